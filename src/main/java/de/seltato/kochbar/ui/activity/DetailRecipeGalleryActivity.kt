/*
 * Shows a full-screen gallery of recipe images inside a fragment that is built from the intent's
 * extras (image list, start index, recipe URL, video flag). The activity listens on the EventBus
 * for image taps. A tap on a video posts an event to start playback, and any other tap toggles
 * immersive full-screen mode. A system-UI listener fades the toolbar in and out to match. EventBus
 * registration and the A4S tracking calls are paired across the lifecycle: register in onCreate
 * and unregister in onDestroy, start in onResume and stop in onPause.
 */
package de.seltato.kochbar.ui.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ad4screen.sdk.A4S
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.eventbus.RecipeImageTapEvent
import de.seltato.kochbar.eventbus.StartVideoEvent
import de.seltato.kochbar.model.RecipeImage
import de.seltato.kochbar.ui.fragment.DetailImageGalleryFragment
import kotlinx.android.synthetic.main.activity_detail_recipe_gallery.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DetailRecipeGalleryActivity : AppCompatActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // Returning false leaves the share item unconsumed, so it can be dispatched further,
            // for example to the fragment's own menu handling.
            R.id.action_share -> return false
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Finishes with a slide animation instead of the default transition. The toolbar's home button
     * uses this same path.
     */
    override fun onBackPressed() {
        this.finish()
        overridePendingTransition(R.anim.enter_left, R.anim.exit_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The orientation is requested before the layout is inflated.
        setScreenOrientation()

        setContentView(R.layout.activity_detail_recipe_gallery)
        // Registration must happen before any tap events arrive. It is undone in onDestroy, so the
        // bus does not keep holding this activity.
        EventBus.getDefault().register(this)

        title = "Bildergalerie"
        setSupportActionBar(image_gallery_toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        val intent = intent
        val images = intent.extras?.getSerializable("IMAGES") as List<RecipeImage>
        val intent2 = intent
        val extras2 = intent2.extras
        // Each extra falls back to a default when the extras bundle is missing: index 0, an empty
        // recipe URL and no video.
        var index = 0
        if (extras2 != null) {
            index = extras2.getInt("IMG_INDEX", 0)
        }
        val intent3 = intent
        val extras3 = intent3.extras
        var recipeUrl = ""
        if (extras3 != null) {
            recipeUrl = extras3.getString("RECIPE_URL", "") ?: ""
        }
        val intent4 = intent
        val extras4 = intent4.extras
        var hasVideo = false
        if (extras4 != null) {
            hasVideo = extras4.getBoolean("HAS_VIDEO", false)
        }

        val window = window
        window.decorView
                .setOnSystemUiVisibilityChangeListener { window.findViewById<Toolbar>(R.id.image_gallery_toolbar)!!.animate().alpha((if (isSystemUiShown) 1 else 0).toFloat()) }

        val fragment = DetailImageGalleryFragment.newInstance(images, index, recipeUrl, hasVideo)
        replaceFragment(fragment, R.id.container_content)
    }

    private fun setScreenOrientation() {
        // Below Android O (API 26) phones are locked to portrait and other devices to sensor
        // landscape. From O onward no orientation is requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = if (KochbarApplication.isPhone()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    @Subscribe
    fun handleOnTapImageEvent(onTapImageEvent: RecipeImageTapEvent) {
        // A video tap hands playback to whoever subscribes to StartVideoEvent. Any other tap flips
        // the full-screen state, so two taps bring the UI back.
        if (onTapImageEvent.isVideo) {
            EventBus.getDefault().post(StartVideoEvent())
        } else {
            showSystemUi(!isSystemUiShown)
        }
    }

    private val isSystemUiShown: Boolean
        get() {
            val window = window
            val decorView = window.decorView
            // Reads only the FULLSCREEN bit: the UI counts as shown when that bit is clear. For
            // example, the flag set that showSystemUi(false) applies includes FULLSCREEN, so this
            // returns false afterwards.
            return decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0
        }

    fun showSystemUi(enable: Boolean) {
        val window = window
        val decorView = window.decorView
        if (enable) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            // These flags hide both the status and navigation bars while LAYOUT_STABLE and the
            // LAYOUT_ flags keep the content laid out as if the bars were present, so images do
            // not jump. IMMERSIVE keeps the bars hidden until the user swipes from an edge.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_image_gallery, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens a transaction, applies the given add or replace step and commits it.
     */
    private inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }


    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { add(frameId, fragment) }
    }

    /**
     * Replacing rather than adding means the container holds only this gallery fragment.
     */
    private fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
        val fragmentManager = supportFragmentManager
        fragmentManager.inTransaction { replace(frameId, fragment) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // A4S.startActivity and stopActivity are called in matching onResume and onPause pairs.
        A4S.get(this).startActivity(this)
    }

    override fun onPause() {
        super.onPause()
        A4S.get(this).stopActivity(this)
    }
}
