/*
 * Defines the contract for an outstream ad view. The host view forwards its lifecycle callbacks
 * (window attach, visibility, window focus, resume and pause) to it, requests an ad with
 * loadAd(SxAdSlot), then starts playback with startAd. Every deprecated loadAd overload only packs
 * its arguments into an SxAdSlot and calls that single abstract loadAd. Ad events come from
 * SxEventProvider, and resources are freed through Releasable.
 */
package tv.zenvotor.smartclientandroid.lib.outstream

import android.net.Uri
import android.view.View
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SxEventProvider

interface AdView : SxEventProvider, Releasable {

    fun onAttachedToWindow()
    fun onVisibilityChanged(changedView: View, visibility: Int)
    fun onWindowFocusChanged(hasWindowFocus: Boolean)
    fun onResume()
    fun onPause()

    fun loadAd(adSlot: SxAdSlot)

    @Deprecated(
        "Use loadAd(SxAdSlot) instead.",
        ReplaceWith("loadAd(adSlot)", "tv.zenvotor.smartclientandroid.lib.outstream.AdView")
    )
    /**
     * This overload has no autoPlay parameter and always builds the slot with autoPlay = true.
     * Each Uri is converted with toString(), and a null opener, closer or bumper stays null rather
     * than becoming a string.
     */
    fun loadAd(ad: Uri, opener: Uri? = null, closer: Uri? = null, bumper: Uri? = null) {
        loadAd(
            SxAdSlot(
                ad.toString(),
                autoPlay = true,
                opener = opener?.toString(),
                closer = closer?.toString(),
                bumper = bumper?.toString()
            )
        )
    }

    @Deprecated(
        "Use loadAd(SxAdSlot) instead.",
        ReplaceWith("loadAd(adSlot)", "tv.zenvotor.smartclientandroid.lib.outstream.AdView")
    )
    /**
     * This overload takes the caller's autoPlay value instead of forcing true, and converts the
     * Uris the same way as the overload above.
     */
    fun loadAd(ad: Uri, autoPlay: Boolean = true, opener: Uri? = null, closer: Uri? = null, bumper: Uri? = null) {
        loadAd(
            SxAdSlot(
                ad.toString(),
                autoPlay = autoPlay,
                opener = opener?.toString(),
                closer = closer?.toString(),
                bumper = bumper?.toString()
            )
        )
    }

    @Deprecated(
        "Use loadAd(SxAdSlot) instead.",
        ReplaceWith("loadAd(adSlot)", "tv.zenvotor.smartclientandroid.lib.outstream.AdView")
    )
    /**
     * String arguments go into the slot unchanged, and autoPlay is fixed to true.
     */
    fun loadAd(ad: String, opener: String? = null, closer: String? = null, bumper: String? = null) {
        loadAd(SxAdSlot(ad, autoPlay = true, opener = opener, closer = closer, bumper = bumper))
    }

    @Deprecated(
        "Use loadAd(SxAdSlot) instead.",
        ReplaceWith("loadAd(adSlot)", "tv.zenvotor.smartclientandroid.lib.outstream.AdView")
    )
    /**
     * This is the String counterpart of the Uri overload with autoPlay, and it passes every
     * argument through as given.
     */
    fun loadAd(ad: String, autoPlay: Boolean = true, opener: String? = null, closer: String? = null, bumper: String? = null) {
        loadAd(
            SxAdSlot(
                ad,
                autoPlay = autoPlay,
                opener = opener,
                closer = closer,
                bumper = bumper
            )
        )
    }

    fun startAd()
    val configuration: SxConfiguration

}
