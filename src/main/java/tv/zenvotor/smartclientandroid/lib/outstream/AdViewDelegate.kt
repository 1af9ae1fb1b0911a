/*
 * Implements AdView by forwarding work to collaborators resolved from a Koin container.
 * SxAdSlotController loads, starts and releases ads, VisibilityObserver tracks visibility and
 * resume state, and events come from a container-provided SxEventProvider. The create factory
 * inflates the player layout into a container, builds that controller's container, and wraps it in
 * a new delegate. When a delegate is attached to a window, it loads an ad by itself if an XML ad
 * request with a non-blank tag was supplied.
 */
package tv.zenvotor.smartclientandroid.lib.outstream

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.PlayerView
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.get
import org.koin.core.inject
import tv.zenvotor.smartclientandroid.lib.R
import tv.zenvotor.smartclientandroid.lib.SxAdSlotController
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.modules.OutstreamParams
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SxEventProvider
import tv.zenvotor.smartclientandroid.lib.utils.asUnit

class AdViewDelegate(
    di: IKoinDi,
    private val adRequestXml: AdRequestXml?,
) : AdView, SxEventProvider by di.get<SxEventProvider>(),
    IKoinDi by di {

    override val configuration: SxConfiguration by inject()
    private val scope: MainCoroutineScope = get()
    private val controller: SxAdSlotController by inject()
    /**
     * The observer is resolved lazily, on the first visibility, focus, resume or pause callback.
     */
    private val visibilityObserver: VisibilityObserver by lazy { get<VisibilityObserver>() }

    /**
     * A load happens only when adRequestXml is present and its adTag string is not blank. autoPlay
     * is left to the SxAdSlot default, and asUnit turns the let result into Unit so that the
     * expression body matches the interface.
     */
    override fun onAttachedToWindow() = adRequestXml?.let {
        if (it.adTag.toString().isNotBlank()) {
            loadAd(
                SxAdSlot(
                    it.adTag.toString(),
                    opener = it.opener?.toString(),
                    closer = it.closer?.toString(),
                    bumper = it.bumper?.toString()
                )
            )
        }
    }.asUnit()

    override fun onVisibilityChanged(changedView: View, visibility: Int) =
        visibilityObserver.onMainViewChangedVisibility(visibility).asUnit()

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) =
        visibilityObserver.onMainViewChangedWindowFocus(hasWindowFocus).asUnit()

    override fun onResume() {
        visibilityObserver.setParentResumed(true)
    }

    override fun onPause() {
        visibilityObserver.setParentResumed(false)
    }

    override fun loadAd(adSlot: SxAdSlot) {
        // launch returns right away, so loadAd returns before controller.loadAd has run or
        // finished, and it reports no result to the caller.
        scope.launch {
            println("AdViewDelegate.loadAd()")
            controller.loadAd(adSlot)
        }.asUnit()
    }

    override fun startAd() = controller.startAd()

    override fun release() = controller.release()

    companion object {
        // inflate is called with attachToRoot = true, so it returns the container itself, and
        // findViewById searches the whole container for the player view. The resulting container
        // is cast to IKoinDi to build the delegate.
        fun create(
            container: ViewGroup,
            config: MergedConfiguration,
        ) = SxAdSlotController.create(
            OutstreamParams(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.view_outstream_player, container, true)
                    .findViewById<PlayerView>(R.id.playerView),
                config.configuration
            )
        ).let { di ->
            AdViewDelegate(di as IKoinDi, config.adRequestXml)
        }
    }

}
