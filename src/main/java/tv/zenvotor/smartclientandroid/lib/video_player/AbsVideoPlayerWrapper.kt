/*
 * Base player wrapper that keeps media URL, playback state, play-when-ready, position and duration
 * in delegated properties whose change callbacks all call update(). update() bundles the current
 * values into one SxVideoPlayerEvent and publishes it through the events observable, so listeners
 * get a single snapshot. Subclasses can override update() to also act on the player.
 */
package tv.zenvotor.smartclientandroid.lib.video_player

import dev.ixbelio.utils.delegates.OnChanged
import dev.ixbelio.utils.observable.Controllable
import dev.ixbelio.utils.observable.Observable

abstract class AbsVideoPlayerWrapper : SxVideoPlayerWrapper {
    override var mediaUrl: String? by OnChanged<String?>(null) { update() }

    private val playbackStateObservable = Observable<PlaybackState>(PlaybackState.IDLE, onChanged = { update() })
    override var playbackState: PlaybackState by playbackStateObservable

    /**
     * Read each time the Controllable's veto lambda runs, so changing this field takes effect
     * without rebuilding the Controllable.
     */
    var playWhenReadyVeto = false
    private val playWhenReadyControllable = Controllable(
        initialValue = false,
        onSetterValueVetoChanged = { playWhenReadyVeto }
    ) { update() }
    override var playWhenReady: Boolean by playWhenReadyControllable

    private val positionObservable = Observable(0L, onChanged = { update() })
    override var position: Long by positionObservable

    private val durationObservable = Observable(-1L, onChanged = { update() })
    override var duration: Long by durationObservable

    /**
     * Has no change callback, so setting event inside update() does not call update() again.
     */
    private val eventsObservable = Observable(SxVideoPlayerEvent())
    override var event: SxVideoPlayerEvent by eventsObservable

    override fun getPlaybackStateObservable(): Observable<PlaybackState> = playbackStateObservable

    override fun getPlayWhenReadyControllable(): Controllable<Boolean> = playWhenReadyControllable

    override fun getPositionObservable(): Observable<Long> = positionObservable

    override fun getDurationObservable(): Observable<Long> = durationObservable

    override fun getEventsObservable(): Observable<SxVideoPlayerEvent> = eventsObservable

    /**
     * Only stores the URL; any actual loading happens through the update() that the URL change
     * triggers.
     */
    override fun loadAd(url: String) {
        mediaUrl = url
    }

    /**
     * The snapshot leaves out playWhenReady, so its changes publish an event that does not carry
     * the flag.
     */
    open fun update() {
        event = SxVideoPlayerEvent(
            playbackState = playbackState,
            position = position,
            duration = duration,
            mediaUrl = mediaUrl
        )
    }
}
