/*
 * Adapts an app-supplied SxInstreamPlayerDelegate to the SxInstreamVideoPlayerWrapper contract
 * used by the sequencer. The views, coroutine scope and sequencer come from Koin through the
 * injected di. A repeating coroutine copies sequencer state and delegate progress into the
 * base-class fields. Playback, ad and seek commands are launched on the shared scope toward the
 * delegate, and sequencer callbacks pass straight through.
 */
package tv.zenvotor.smartclientandroid.lib.instream

import android.view.View
import android.view.ViewGroup
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.observable.Controllable
import org.koin.core.inject
import tv.zenvotor.smartclientandroid.lib.SxSequencer
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.utils.Constants
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.oneOf
import tv.zenvotor.smartclientandroid.lib.video_player.AbsVideoPlayerWrapper
import tv.zenvotor.smartclientandroid.lib.video_player.PlaybackState
import tv.zenvotor.smartclientandroid.lib.video_player.SxInstreamVideoPlayerWrapper

@Suppress("unused")
internal class SequencerVideoPlayerWrapper(
    private val delegate: SxInstreamPlayerDelegate,
    di: IKoinDi
): AbsVideoPlayerWrapper(), IKoinDi by di, SxInstreamVideoPlayerWrapper {

    override val surfaceView: View by inject()
    override val overlayContainer: ViewGroup  by inject()
    private val scope: MainCoroutineScope by inject()
    private val sequencer: SxSequencer by inject()

    init {
        // Periodically mirror the sequencer state and the delegate's playback progress.
        scope.launchEx(interval = Constants.TIME_UPDATE_INTERVAL) {
            playbackState = sequencer.playbackState
            // ENDED counts as ready along with PLAYING and BUFFERING; because playWhenReady is
            // backed by playWhenReadyControllable, this polled value is written through it.
            playWhenReady = playbackState.oneOf(
                PlaybackState.PLAYING,
                PlaybackState.BUFFERING,
                PlaybackState.ENDED
            )
            // A null position falls back to 0 and a null duration to -1, so the base class always
            // gets a number.
            position = delegate.currentVideoPosition ?: 0
            duration = delegate.currentVideoDuration ?: -1
        }
    }

    /**
     * The callback launches a coroutine to reach the suspending delegate, so changing
     * playWhenReady never blocks the caller.
     */
    override val playWhenReadyControllable = Controllable(false) { playWhenReady ->
        scope.launchEx {
            delegate.setPlaybackActive(active = playWhenReady)
        }
    }

    override var playWhenReady: Boolean by playWhenReadyControllable

    override suspend fun loadContent() {
        delegate.showContent()
    }

    /**
     * Returns immediately; asUnit drops the launched coroutine's result so the override returns
     * Unit, and the ad starts asynchronously.
     */
    override fun loadAd(url: String) {
        scope.launchEx {
            delegate.showAd(videoUrl = url)
        }.asUnit()
    }

    override fun seek(offset: Long) {
        scope.launchEx {
            delegate.seek(offset = offset)
        }.asUnit()
    }

    /**
     * Lets the delegate choose which ad slots survive a content seek; the delegate's default keeps
     * remainingAdSlots unchanged.
     */
    override suspend fun onContentVideoSought(
        remainingAdSlots: List<SxSequencerAdSlot>,
        removedAdSlots: List<SxSequencerAdSlot>
    ): List<SxSequencerAdSlot> = delegate.onContentVideoSought(
        remainingAdSlots = remainingAdSlots,
        removedAdSlots = removedAdSlots
    )

    override suspend fun sequenceFinished() {
        delegate.sequenceFinished()
    }

    override fun release() {
        // NOP
    }
}
