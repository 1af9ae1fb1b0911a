/*
 * Shows one page of the onboarding pager. newInstance stores a section number in the arguments,
 * and once the view exists that number picks a background from the phone or tablet set, a title
 * and an icon, then the icon is scaled in with a bounce. The fragment stays registered on the
 * default EventBus from onCreate to onDestroy, so each PagerAnimationEvent replays the scale
 * animation on every live page instance. The close button ends onboarding by recording analytics,
 * storing the first-start flag as false and finishing the host activity.
 */
package de.seltato.kochbar.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.domain.store.PreferenceHelper
import de.seltato.kochbar.eventbus.PagerAnimationEvent
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper
import de.seltato.kochbar.util.AnalyticsReportingUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlaceHolderOnBoardingFragment : Fragment() {


    /**
     * The four arrays are parallel: the same section number indexes each one, so the number must
     * lie in 0..3, and a new page needs an entry in all four.
     */
    private var bgsPhone = intArrayOf(R.drawable.onboardingback_chillischote_01, R.drawable.onboardingback_herz_02, R.drawable.onboardingback_liste_03, R.drawable.onboardingback_stern_04)
    private var bgsTablet = intArrayOf(R.drawable.onboardingback_chillischote_01_land, R.drawable.onboardingback_herz_02_land, R.drawable.onboardingback_liste_03_land, R.drawable.onboardingback_stern_04_land)
    private var titles = intArrayOf(R.string.onBoarding_title_01, R.string.onBoarding_title_02, R.string.onBoarding_title_03, R.string.onBoarding_title_04)
    private var animations = intArrayOf(R.drawable.ic_onboarding_chilli, R.drawable.ic_onboarding_heart, R.drawable.ic_onboarding_shopping_list, R.drawable.ic_onboarding_star)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs before super.onViewCreated, which works because getView already returns the
        // inflated layout at this point, and initiateViews reads every widget through it.
        initiateViews()

        view.findViewById<AppCompatImageView>(R.id.onBoarding_btn_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AnalyticsReportingUtil.reportOnboardingWithoutLoging(activity)
                FirebaseAnalyticsHelper.getInstance(activity).onBoardingEnd()
                // Written before finish, so the flag is already stored when the screen goes away.
                PreferenceHelper.setFirstAppStart(activity, false)
                activity?.finish()
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_pager, container, false)
    }

    private fun initiateViews() {

        val args = arguments
        // Without arguments only the circle and the animation are set up, and background, title
        // and icon stay as the layout defines them.
        if (args != null) {
            // Section 2, for example, gives onboardingback_liste_03 on a phone and
            // onboardingback_liste_03_land on any other device.
            if (KochbarApplication.isPhone()) {
                view?.findViewById<ImageView>(R.id.section_img)?.setBackgroundResource(bgsPhone[args.getInt(ARG_SECTION_NUMBER)])
            } else {
                view?.findViewById<ImageView>(R.id.section_img)?.setBackgroundResource(bgsTablet[args.getInt(ARG_SECTION_NUMBER)])
            }
            view?.findViewById<TextView>(R.id.onBoarding_title)?.setText(titles[args.getInt(ARG_SECTION_NUMBER)])
            view?.findViewById<ImageView>(R.id.img_animation)?.setBackgroundResource(animations[args.getInt(ARG_SECTION_NUMBER)])
        }
        view?.findViewById<ImageView>(R.id.img_circle)?.setBackgroundResource(R.drawable.ic_onboarding_circle)
        scaleViewAnimation(view?.findViewById<ImageView>(R.id.img_animation), 0.0f, 1.0f)

    }

    /**
     * Every registered page receives the event, including pages whose view is already gone; the
     * null-checked lookups then make the handler do nothing.
     */
    @Subscribe
    fun pagerAnimationEvent(event: PagerAnimationEvent) {
        // Resource id 0 clears any foreground image; the icon is set as the background, so it
        // stays and is scaled in again from nothing.
        view?.findViewById<ImageView>(R.id.img_animation)?.setImageResource(0)
        scaleViewAnimation(view?.findViewById<ImageView>(R.id.img_animation), 0.0f, 1.0f)
    }

    private fun scaleViewAnimation(view: View?, startScale: Float, endScale: Float) {
        val anim = ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, HALF_FLOAT, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, HALF_FLOAT) // Pivot point of Y scaling
        // Pivot 0.5 relative to self is the view's centre, and the bounce runs for 1000 ms.
        anim.duration = ONE_SECOND
        anim.fillAfter = true // Needed to keep the result of the animation
        anim.interpolator = BounceInterpolator()
        view?.startAnimation(anim)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        private const val ONE_SECOND: Long = 1000
        private const val HALF_FLOAT = 0.5f
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * The pager must pass 0..3 so that the array lookups in initiateViews stay in range.
         */
        fun newInstance(sectionNumber: Int): PlaceHolderOnBoardingFragment {

            val fragment = PlaceHolderOnBoardingFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
