/*
 * Runs an instream ad slot on top of the shared slot behavior inherited from SxAdSlotDelegate.
 * Loading a clip first posts an AdClipRequested event to the sequencer's state machine, then runs
 * the inherited load, then passes the URL to the instream player wrapper. After the ad tag loads,
 * SxAdInfo updates drive the overlay's progress and skip controls, decide when the slot counts as
 * complete, and start OMID measurement. onContentRequested invokes the stored unsubscribe handle,
 * hides the overlay and unmutes media.
 */
package tv.zenvotor.smartclientandroid.lib.instream

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.delegates.IOnChangedScope
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.observable.IObservable

import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier

import tv.zenvotor.smartclientandroid.lib.SxSequencer
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamEvent
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SxAdSlotDelegate
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.video_player.SxInstreamVideoPlayerWrapper

internal class InstreamPlayerDelegate(koinDi: IKoinDi) :
    SxAdSlotDelegate(koinDi) {

    internal val sequencer by inject<SxSequencer>()

    override val playerWrapper by inject<SxInstreamVideoPlayerWrapper>()

    private val adInfoObserver: IObservable<SxAdInfo> by inject(TypeQualifier(SxAdInfo::class))

    internal fun onContentRequested() {
        adInfoUnObserve.invoke()
        adOverlayContainer.setVisible(false)
        mediaVolumeController.setMute(false)
    }

    internal override fun onAdTagLoaded(
        usesAutoPlay: Boolean
    ) {
        super.onAdTagLoaded(usesAutoPlay)
        log.i("autoPlay=$usesAutoPlay")
        // The returned handle is the one onContentRequested later invokes to stop these updates.
        adInfoUnObserve = adInfoObserver.observe { onNewEvent(this, it) }

        // Only autoplay starts the slot here, and it does so asynchronously on mainScope after
        // this method returns.
        if(usesAutoPlay) {
            mainScope.launchEx {
                facade.startAdSlot()
            }
        }
    }

    override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean) {
        // The state machine learns of the clip request before the inherited load and the player
        // load run.
        sequencer.stateMachine.setEvent(InstreamEvent.AdClipRequested(url, autoPlay, disableSeeking))
        super.load(url, autoPlay, disableSeeking)
        playerWrapper.loadAd(url)
    }

    override fun onAdSlotComplete() {
        super.onAdSlotComplete()
        adOverlayContainer.setVisible(false)
    }

    override suspend fun seek(offset: Long) {
        playerWrapper.seek(offset).asUnit()
    }

    private fun onNewEvent(scope: IOnChangedScope<SxAdInfo>, value: SxAdInfo) {
        log.i("adInfo=$value")

        // Progress visibility is re-evaluated on every update, whatever its header type, from
        // whether the variant is listed in the config.
        adOverlayContainer.setProgressVisible(
            config.variantsWithProgress.contains(value.variant)
        )
        when (value.header?.type) {
            SxAdInfoEventType.ON_AD_SKIPPABLE_STATE_CHANGE -> {
                adOverlayContainer.setSkipVisible(true)
            }

            SxAdInfoEventType.ON_AD_SKIPPED -> {
                adOverlayContainer.setSkipVisible(false)
                wasSkipped = true

                // A skip completes the slot only if ON_AD_SLOT_COMPLETE has already arrived. For
                // example, the sequence SLOT_COMPLETE then SKIPPED ends here, because that earlier
                // complete event was ignored when no end or skip was yet known.
                if (scope.previousValues.any {
                        it?.header?.type == SxAdInfoEventType.ON_AD_SLOT_COMPLETE
                    }) {
                    onAdSlotComplete()
                }
            }

            SxAdInfoEventType.ON_AD_PLAYBACK_FINISHED -> {
                adOverlayContainer.setSkipVisible(false)
            }

            SxAdInfoEventType.ON_AD_SLOT_COMPLETE -> {
                // Completion is accepted only after playback ended, after a skip, or when the
                // immediately preceding update was ON_AD_TAG_PARSED. Otherwise the skip branch may
                // finish the slot later.
                if (lastNonTimeUpdateEventType == SxEventType.ENDED
                    || wasSkipped
                    || scope.previousValue?.header?.type == SxAdInfoEventType.ON_AD_TAG_PARSED
                ) {
                    onAdSlotComplete()
                }
            }

            SxAdInfoEventType.ON_AD_VERIFICATION_DETECTED -> {
                // Local copies let the null checks smart-cast the values that the coroutine
                // captures.
                val surfaceView = surfaceView
                val overlayContainer = overlayContainer
                if (surfaceView != null && overlayContainer != null) {
                    mainScope.launchEx {
                        omidInitialize(
                            facade = facade,
                            surfaceView = surfaceView,
                            omidView = overlayContainer,
                            config = config,
                            scope = mainScope
                        )
                    }
                }
            }

            else -> {}
        }

        // Every update, including one without a header (null type), is forwarded to OMID after the
        // overlay handling.
        omidNewEvent(value.header?.type)
    }
}
