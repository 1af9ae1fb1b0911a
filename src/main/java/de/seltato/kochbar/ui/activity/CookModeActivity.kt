/*
 * Shows a recipe's cook mode as two tabs, steps and ingredients, over a view pager whose swiping
 * is turned off. The recipe arrives as a serializable intent extra and is handed to the adapter
 * that builds the pages. Selecting a tab moves the pager and sends a report for the tab shown,
 * while pager changes move the tab indicator back. On non-phone devices each tab gets extra side
 * margins.
 */
package de.seltato.kochbar.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.tabs.TabLayout
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.model.Recipe
import de.seltato.kochbar.ui.CustomViewPager
import de.seltato.kochbar.ui.adapter.CookModeAdapter
import de.seltato.kochbar.util.IVWReportingUtil
import kotlinx.android.synthetic.main.activity_cook_mode.*

class CookModeActivity : KochbarAppActivity() {
    // Null when the intent has no extras or the extra is not a Recipe. In that case the adapter
    // and the reports receive null.
    var passedRecipe: Recipe? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setContentView(R.layout.activity_cook_mode)

        cook_mode_tab_layout.addTab(cook_mode_tab_layout.newTab().setText(R.string.steps))
        cook_mode_tab_layout.addTab(cook_mode_tab_layout.newTab().setText(R.string.ingredients))

        // The margins can only be set after both tabs exist, because setTabMargin walks the
        // current tab views.
        if (!KochbarApplication.isPhone()) {
            setTabMargin(cook_mode_tab_layout)
        }

        val intent = intent
        val extras = intent?.extras
        passedRecipe = if (intent != null && extras != null) {
            // The safe cast turns a missing or wrongly typed extra into null instead of throwing.
            // The key literal matches BUNDLE_RECIPE_KEY.
            extras.getSerializable("passedRecipeCookMode") as? Recipe
        } else {
            null
        }

        setSupportActionBar(cook_mode_toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.title = resources.getString(R.string.cook_mode)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        val fragmentManager = supportFragmentManager
        // The adapter is given the tab count, which is 2 here, so the pages it serves stay in step
        // with the tabs added above.
        val adapter = CookModeAdapter(fragmentManager, cook_mode_tab_layout.tabCount,
            passedRecipe)
        cook_mode_view_pager.adapter = adapter
        // With only two pages, a limit of 3 keeps both pages alive, so switching tabs does not
        // rebuild either fragment.
        cook_mode_view_pager.offscreenPageLimit = OFFSCREEN_COUNT
        (cook_mode_view_pager as CustomViewPager).setPagingEnabled(false)
        // Pager changes move the tab indicator, and the tab listener below moves the pager.
        // Together they keep tab and page in step even though swiping is off.
        cook_mode_view_pager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(cook_mode_tab_layout)
        )
        cook_mode_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                cook_mode_view_pager.currentItem = tab.position
                // Position 0 is the steps tab and any other position is ingredients. This follows
                // the order in which the tabs were added.
                if (tab.position == 0) {
                    IVWReportingUtil.reportCookMode(applicationContext, passedRecipe)
                } else {
                    IVWReportingUtil.reportCookModeIngredients(applicationContext, passedRecipe)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    // The TabLayout's first child is the strip that holds one view per tab. Each tab view gets
    // TAB_MARGIN on its left and right and none on top or bottom.
    private fun setTabMargin(tabLayout: TabLayout) {
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            val viewGroup = tabLayout.getChildAt(0) as ViewGroup
            val tab = viewGroup.getChildAt(i)
            val marginLayoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            // setMargins takes pixels, so TAB_MARGIN = 3 adds 3 px per side, which is 6 px between
            // two neighbouring tabs.
            marginLayoutParams.setMargins(
                TAB_MARGIN,
                0, TAB_MARGIN,
                0
            )
            tab.requestLayout()
        }
    }

    companion object {
        const val BUNDLE_RECIPE_KEY = "passedRecipeCookMode"
        const val OFFSCREEN_COUNT = 3
        const val TAB_MARGIN = 3
    }


}
