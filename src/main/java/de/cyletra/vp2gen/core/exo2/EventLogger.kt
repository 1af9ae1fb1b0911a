/*
 * Receives ExoPlayer callbacks from the player, the audio and video renderers, the media sources,
 * DRM sessions and metadata output, and handles each the same way: it turns the callback into a
 * domain event or error, hands it to the StatePropagator, and writes a Timber line. Some callbacks
 * only log, some only propagate, and a few do nothing. The shared state is small. The construction
 * time feeds every session-time string. Two reusable Timeline.Window/Period objects serve the
 * timeline dump. The last seen window index lets onPositionDiscontinuity tell the
 * ConcatenatingMediaSourceListener when playback has moved to another window. Formatting helpers
 * in the companion turn library constants into short log strings.
 */
package de.cyletra.vp2gen.core.exo2

import android.media.MediaCodec
import android.os.SystemClock
import android.view.Surface

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoRendererEventListener

import de.cyletra.vp2gen.interfaces.ConcatenatingMediaSourceListener
import de.cyletra.vp2gen.model.meta.PlayerError
import de.cyletra.vp2gen.model.meta.error.DrmSessionManagerError
import de.cyletra.vp2gen.model.meta.error.LoadingError
import de.cyletra.vp2gen.model.meta.event.AudioDecoderInitialized
import de.cyletra.vp2gen.model.meta.event.AudioDisabled
import de.cyletra.vp2gen.model.meta.event.AudioEnabledEvent
import de.cyletra.vp2gen.model.meta.event.AudioInputFormatChanged
import de.cyletra.vp2gen.model.meta.event.AudioSessionIdChanged
import de.cyletra.vp2gen.model.meta.event.DownstreamFormatChangedEvent
import de.cyletra.vp2gen.model.meta.event.DrmKeysLoadedEvent
import de.cyletra.vp2gen.model.meta.event.FramesDroppedEvent
import de.cyletra.vp2gen.model.meta.event.LoadingCanceledEvent
import de.cyletra.vp2gen.model.meta.event.LoadingCompletedEvent
import de.cyletra.vp2gen.model.meta.event.LoadingStartedEvent
import de.cyletra.vp2gen.model.meta.event.PlayerEvent
import de.cyletra.vp2gen.model.meta.event.PlayerStateChangedEvent
import de.cyletra.vp2gen.model.meta.event.UpstreamDiscardedEvent
import de.cyletra.vp2gen.model.meta.event.VideoDecoderInitialized
import de.cyletra.vp2gen.model.meta.event.VideoDisabled
import de.cyletra.vp2gen.model.meta.event.VideoEnabled
import de.cyletra.vp2gen.model.meta.event.VideoInputFormatChanged
import de.cyletra.vp2gen.model.meta.event.VideoSizeChangedEvent

import java.io.IOException
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.min

import timber.log.Timber

/**
 * Logs player events using [Timber] and propagates them via the [StatePropagator].
 */
class EventLogger(
    private val trackSelector: MappingTrackSelector,
    private val propagator: StatePropagator,
    private val simpleExoPlayer: SimpleExoPlayer?,
    private val concatinatingListener: ConcatenatingMediaSourceListener
) : AnalyticsListener, Player.EventListener, AudioRendererEventListener, VideoRendererEventListener,
    MediaSourceEventListener, DefaultDrmSessionEventListener, MetadataOutput {

    /**
     * Window index recorded at the previous position discontinuity. It starts at 0, so a first
     * discontinuity that stays in window 0 triggers no notification.
     */
    private var lastWindowIndex = 0
    /**
     * Scratch object that timeline.getWindow overwrites on every loop pass in onTimelineChanged,
     * so one instance serves all windows.
     */
    private val window: Timeline.Window = Timeline.Window()
    /**
     * Scratch object that timeline.getPeriod overwrites in the same way for each period.
     */
    private val period: Timeline.Period = Timeline.Period()
    /**
     * Taken from the monotonic elapsedRealtime clock, so session times are not affected by
     * wall-clock changes.
     */
    private val startTimeMs: Long = SystemClock.elapsedRealtime()

    /**
     * @return time since creation in seconds
     */
    private val sessionTimeString: String
        get() = getTimeString(SystemClock.elapsedRealtime() - startTimeMs)

    // Player.EventListener

    override fun onLoadingChanged(isLoading: Boolean) {
        // The loading flag only selects the event type. These events carry no byte counts or media
        // times, unlike the ones built in onLoadStarted and onLoadCompleted.
        if (isLoading) {
            propagator.propagateEventState(LoadingStartedEvent())
        } else {
            propagator.propagateEventState(LoadingCompletedEvent())
        }
        Timber.tag(TAG).d("loading [$isLoading]")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        // The event carries neither playWhenReady nor the state, so receivers must ask the player
        // for them.
        propagator.propagateEventState(PlayerStateChangedEvent())
        // For example, READY with playWhenReady true at 12500 ms since creation logs "state
        // [12.50, true, R".
        Timber.d("state [$sessionTimeString, $playWhenReady, ${getStateString(state)}")
    }

    override fun onRepeatModeChanged(i: Int) {
        Timber.tag(TAG).d("onRepeatModeChanged [$i]")
    }

    override fun onShuffleModeEnabledChanged(b: Boolean) {
        Timber.tag(TAG).d("onShuffleModeEnabledChanged: $b")
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        // Speed and pitch are rounded to two decimals. String.format uses the default locale here,
        // so the decimal separator can differ from the Locale.US times.
        Timber.tag(TAG)
            .d("playbackParameters %s", String.format("[speed=%.2f, pitch=%.2f]", playbackParameters.speed, playbackParameters.pitch))
    }

    override fun onSeekProcessed() {
        Timber.tag(TAG).d("onSeekProcessed")
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // Logs a bounded summary of the new timeline. The reason argument is not used.
        val periodCount = timeline.periodCount
        val windowCount = timeline.windowCount
        Timber.tag(TAG).d("sourceInfo [periodCount=$periodCount, windowCount=$windowCount")
        // At most MAX_TIMELINE_ITEM_LINES (3) entries are printed. With 5 periods, 3 period lines
        // are logged and then a single "...".
        for (i in 0 until min(periodCount, MAX_TIMELINE_ITEM_LINES)) {
            timeline.getPeriod(i, period)
            // durationMs can be C.TIME_UNSET for unknown lengths, which getTimeString renders as
            // "?".
            Timber.tag(TAG).d("  period [${getTimeString(period.durationMs)}]")
        }
        if (periodCount > MAX_TIMELINE_ITEM_LINES) {
            Timber.tag(TAG).d("  ...")
        }
        for (i in 0 until min(windowCount, MAX_TIMELINE_ITEM_LINES)) {
            timeline.getWindow(i, window)
            // Each window line shows its duration, whether it is seekable, and whether it is
            // dynamic.
            Timber.tag(TAG).d("  window [${getTimeString(window.durationMs)}, ${window.isSeekable}, ${window.isDynamic}]")
        }
        if (windowCount > MAX_TIMELINE_ITEM_LINES) {
            Timber.tag(TAG).d("  ...")
        }
        Timber.tag(TAG).d("]")
    }

    override fun onPlayerError(exoPlaybackException: ExoPlaybackException) {
        // The error message source depends on the exception type, and each branch reads only the
        // accessor that matches its type.
        var error: PlayerError
        when (exoPlaybackException.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                error = PlayerError(exoPlaybackException.sourceException.message, exoPlaybackException)
            }
            ExoPlaybackException.TYPE_RENDERER -> {
                error = PlayerError(exoPlaybackException.rendererException.message, exoPlaybackException)
            }
            ExoPlaybackException.TYPE_UNEXPECTED -> {
                val cause = exoPlaybackException.unexpectedException
                error = PlayerError(cause.message, exoPlaybackException)

                // Only MediaCodec codec or crypto failures are marked visible here. No branch
                // changes visibility for any other error.
                if (cause is MediaCodec.CodecException || (cause is MediaCodec.CryptoException)) {
                    error.setVisible(true)
                }
            }
            else -> {
                // Fallback for other types: the cause's message is preferred, and the exception's
                // own message is used only when there is no cause.
                val message = if (exoPlaybackException.cause != null) {
                    exoPlaybackException.cause?.message
                } else {
                    exoPlaybackException.message
                }
                error = PlayerError(message, exoPlaybackException)
            }
        }
        // The domain error is propagated together with the original exception, then logged with
        // its stack trace and the session time.
        propagator.propagateErrorState(error, exoPlaybackException)
        Timber.tag(TAG).e(exoPlaybackException, "playerFailed [$sessionTimeString]")
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // This is null when no player was supplied.
        val index = simpleExoPlayer?.currentWindowIndex
        // Int is compared with Int? here, so a null index always counts as a change. Example:
        // moving from window 1 to window 2 reports 1 as finished and then stores 2, while a seek
        // inside window 2 reports nothing.
        if (lastWindowIndex != index) {
            concatinatingListener.concatenatedMediasourcePlayoutFinished(lastWindowIndex)
        }
        // A missing index is stored as 0.
        lastWindowIndex = index ?: 0
        // Only the numeric discontinuity reason is logged.
        Timber.tag(TAG).d("T: $reason")
    }

    override fun onTracksChanged(ignored: TrackGroupArray, trackSelections: TrackSelectionArray) {
        // This is null until the selector has mapped tracks to renderers. In that case only an
        // error line is logged and nothing is propagated.
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            Timber.tag(TAG).d("Tracks []")
            Timber.tag(TAG).e("ERROR: Tracks cant be loaded!")
            return
        }
        Timber.tag(TAG).d("Tracks [")
        // Log tracks associated to renderers.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
            // The selection array is indexed by renderer, and a renderer with no selection yields
            // null.
            val trackSelection = trackSelections.get(rendererIndex)
            // Renderers with no track groups produce no output at all.
            if (rendererTrackGroups.length > 0) {
                Timber.tag(TAG).d("  Renderer:" + rendererIndex + " [")
                for (groupIndex in 0 until rendererTrackGroups.length) {
                    val trackGroup = rendererTrackGroups[groupIndex]
                    // Adaptive support is queried without allowing cross-MIME adaptation. Groups
                    // with fewer than two tracks show N/A whatever the support value.
                    val adaptiveSupport = getAdaptiveSupportString(
                        trackGroup.length,
                        mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false)
                    )
                    Timber.tag(TAG).d("    Group:$groupIndex, adaptive_supported=$adaptiveSupport [")
                    for (trackIndex in 0 until trackGroup.length) {
                        // "[X]" appears only when the renderer's selection targets this exact
                        // group and contains this track index.
                        val status: String = getTrackStatusString(trackSelection, trackGroup, trackIndex)
                        val formatSupport: String = getFormatSupportString(
                            mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex)
                        )
                        Timber.tag(TAG).d(
                            "      %s Track:%s, %s, supported=%s",
                            status, trackIndex, Format.toLogString(trackGroup.getFormat(trackIndex)), formatSupport
                        )
                    }
                    Timber.tag(TAG).d("    ]")
                }
                // Log metadata for at most one of the tracks selected for the renderer.
                if (trackSelection != null) {
                    // Scans the selected formats in order and prints the metadata of the first one
                    // that has any, then stops.
                    for (selectionIndex in 0 until trackSelection.length()) {
                        val metadata = trackSelection.getFormat(selectionIndex).metadata
                        if (metadata != null) {
                            Timber.tag(TAG).d("    Metadata [")
                            printMetadata(metadata, "      ")
                            Timber.tag(TAG).d("    ]")
                            break
                        }
                    }
                }
                Timber.tag(TAG).d("  ]")
            }
        }
        // Log tracks not associated with a renderer.
        val unassociatedTrackGroups = mappedTrackInfo.unmappedTrackGroups
        if (unassociatedTrackGroups.length > 0) {
            Timber.tag(TAG).d("  Renderer:None [")
            for (groupIndex in 0 until unassociatedTrackGroups.length) {
                Timber.tag(TAG).d("    Group:$groupIndex [")
                val trackGroup = unassociatedTrackGroups[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    // Unmapped tracks can never be selected, so they are always shown as "[ ]"
                    // with supported=NO.
                    val status = getTrackStatusString(false)
                    val formatSupport = getFormatSupportString(RendererCapabilities.FORMAT_UNSUPPORTED_TYPE)
                    Timber.tag(TAG).d(
                        "      %s Track:%s, %s, supported=%s",
                        status, trackIndex, Format.toLogString(trackGroup.getFormat(trackIndex)), formatSupport
                    )
                }
                Timber.tag(TAG).d("    ]")
            }
            Timber.tag(TAG).d("  ]")
        }
        Timber.tag(TAG).d("]")
    }

    // MetadataOutput

    override fun onMetadata(metadata: Metadata) {
        Timber.tag(TAG).d("onMetadata [")
        printMetadata(metadata, "  ")
        Timber.tag(TAG).d("]")
    }

    // AudioRendererEventListener

    override fun onAudioEnabled(counters: DecoderCounters) {
        // The decoder counters are not forwarded, and the event carries no data.
        propagator.propagateEventState(AudioEnabledEvent())
        Timber.tag(TAG).d("audioEnabled [$sessionTimeString]")
    }

    override fun onAudioSessionId(audioSessionId: Int) {
        // The new session id is logged but not put into the event.
        propagator.propagateEventState(AudioSessionIdChanged())
        Timber.tag(TAG).d("audioSessionId [$audioSessionId]")
    }

    override fun onAudioDecoderInitialized(
        decoderName: String, elapsedRealtimeMs: Long,
        initializationDurationMs: Long
    ) {
        // The decoder name appears only in the log. The timing arguments are neither logged nor
        // propagated.
        propagator.propagateEventState(AudioDecoderInitialized())
        Timber.tag(TAG).d("audioDecoderInitialized [$sessionTimeString, $decoderName]")
    }

    override fun onAudioInputFormatChanged(format: Format) {
        // Unlike the video counterpart, this event does not carry the new Format.
        propagator.propagateEventState(AudioInputFormatChanged())
        Timber.tag(TAG).d("audioFormatChanged [%s, %s]", sessionTimeString, Format.toLogString(format))
    }

    override fun onAudioSinkUnderrun(i: Int, l: Long, l1: Long) {
        // Underruns are only logged, with their three raw arguments.
        Timber.tag(TAG).d("onAudioSinkUnderrun [i: $i l: $l l1: $l1]")
    }

    override fun onAudioDisabled(counters: DecoderCounters) {
        propagator.propagateEventState(AudioDisabled())
        Timber.tag(TAG).d("audioDisabled [$sessionTimeString]")
    }

    // VideoRendererEventListener

    override fun onVideoEnabled(counters: DecoderCounters) {
        propagator.propagateEventState(VideoEnabled())
        Timber.tag(TAG).d("videoEnabled [$sessionTimeString]")
    }

    override fun onVideoDecoderInitialized(
        decoderName: String, elapsedRealtimeMs: Long,
        initializationDurationMs: Long
    ) {
        propagator.propagateEventState(VideoDecoderInitialized())
        Timber.tag(TAG).d("videoDecoderInitialized [$sessionTimeString, $decoderName]")
    }

    override fun onVideoInputFormatChanged(format: Format) {
        // This is the only input-format event that forwards the Format itself.
        propagator.propagateEventState(VideoInputFormatChanged(format))
        Timber.tag(TAG).d("videoFormatChanged [%s, %s]", sessionTimeString, Format.toLogString(format))
    }

    override fun onVideoDisabled(counters: DecoderCounters) {
        propagator.propagateEventState(VideoDisabled())
        Timber.tag(TAG).d("videoDisabled [$sessionTimeString]")
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        // Both the dropped-frame count and the elapsed time since the last report are copied into
        // the event.
        val event = FramesDroppedEvent()
        event.frameCount = count
        event.elapsed = elapsedMs
        propagator.propagateEventState(event)
        Timber.tag(TAG).d("droppedFrames [$sessionTimeString, $count]")
    }

    override fun onVideoSizeChanged(
        width: Int, height: Int, unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // All four size values are forwarded, and nothing is logged for this callback.
        val event = VideoSizeChangedEvent()
        event.width = width
        event.height = height
        event.unappliedRotationDegrees = unappliedRotationDegrees
        event.pixelWidthHeightRatio = pixelWidthHeightRatio
        propagator.propagateEventState(event)
    }

    override fun onRenderedFirstFrame(surface: Surface?) {
        // Do nothing.
    }

    // DefaultDrmSessionEventListener

    override fun onDrmSessionManagerError(e: Exception) {
        // The DRM failure is wrapped with the exception's message and propagated alongside the
        // exception itself.
        propagator.propagateErrorState(DrmSessionManagerError(e.message), e)
        printInternalError("drmSessionManagerError", e)
    }

    override fun onDrmKeysRestored() {
        // Key restore and removal are only logged. Only key loading, below, is propagated.
        Timber.tag(TAG).d("drmKeysRestored [$sessionTimeString]")
    }

    override fun onDrmKeysRemoved() {
        Timber.tag(TAG).d("drmKeysRemoved [$sessionTimeString]")
    }

    override fun onDrmKeysLoaded() {
        propagator.propagateEventState(DrmKeysLoadedEvent())
        Timber.tag(TAG).d("drmKeysLoaded [$sessionTimeString]")
    }

    // MediaSourceEventListener

    override fun onMediaPeriodCreated(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId) {
        // Do nothing.
    }

    override fun onMediaPeriodReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId) {
        // Do nothing.
    }

    override fun onLoadStarted(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // Same event type as onLoadingChanged uses, but filled with the media time range of the
        // load.
        val event = LoadingStartedEvent()
        event.mediaStartTimeMs = mediaLoadData.mediaStartTimeMs
        event.mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
        propagator.propagateEventState(event)
    }

    override fun onLoadCompleted(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        val event = LoadingCompletedEvent()
        // Copies the byte count and timing figures from the load info, and the media range from
        // the load data.
        event.bytesLoaded = loadEventInfo.bytesLoaded
        event.mediaStartTimeMs = mediaLoadData.mediaStartTimeMs
        event.mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
        event.elapsedRealtimeMs = loadEventInfo.elapsedRealtimeMs
        event.loadDurationMs = loadEventInfo.loadDurationMs
        propagator.propagateEventState(event)
    }

    override fun onLoadCanceled(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // A canceled load is only logged through the event's toString. Nothing is propagated.
        val event = LoadingCanceledEvent()
        event.bytesLoaded = loadEventInfo.bytesLoaded
        Timber.tag(TAG).d(event.toString())
    }

    override fun onLoadError(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData,
        error: IOException, wasCanceled: Boolean
    ) {
        // The error is propagated regardless of wasCanceled, and the IOException is passed along
        // with its message.
        val loadingError = LoadingError(error.message)
        propagator.propagateErrorState(loadingError, error)
        printInternalError("loadError", error)
    }

    override fun onReadingStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId) {
        // Do nothing.
    }

    override fun onUpstreamDiscarded(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // Forwards the media time range of the data that was discarded.
        val event = UpstreamDiscardedEvent()
        event.mediaStartTimeMs = mediaLoadData.mediaStartTimeMs
        event.mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
        propagator.propagateEventState(event)
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // The event time is the start time of the new media data, and the trigger is the
        // track-selection reason.
        val event = DownstreamFormatChangedEvent()
        event.mediaTimeMs = mediaLoadData.mediaStartTimeMs
        event.trigger = mediaLoadData.trackSelectionReason
        // Video events also carry the new format. Audio events are sent without one, and other
        // track types are dropped.
        if (mediaLoadData.trackType == TRACK_TYPE_VIDEO) {
            event.format = mediaLoadData.trackFormat
            propagator.propagateEventState(event)
        } else if (mediaLoadData.trackType == TRACK_TYPE_AUDIO) {
            propagator.propagateEventState(event)
        }
    }

    // Internal methods
    private fun printInternalError(type: String, e: Exception) {
        // Logs at error level with the stack trace, the session time and the caller's label.
        Timber.tag(TAG).e(e, "internalError [$sessionTimeString, $type]")
    }

    /**
     * Logs one line per metadata entry, each led by the given prefix. onTracksChanged and
     * onMetadata use it with different indents.
     */
    fun printMetadata(metadata: Metadata, prefix: String) {
        for (i in 0 until metadata.length()) {
            val entry = metadata[i]
            // The specific ID3 frame classes must come before the generic Id3Frame branch, which
            // would otherwise catch them. Entries of any other type are skipped silently.
            when (entry) {
                is TextInformationFrame -> {
                    Timber.tag(TAG).d("%s%s", prefix, String.format("%s: value=%s", entry.id, entry.value))
                }
                is UrlLinkFrame -> {
                    Timber.tag(TAG).d("%s%s", prefix, String.format("%s: url=%s", entry.id, entry.url))
                }
                is PrivFrame -> {
                    Timber.tag(TAG).d("%s%s", prefix, String.format("%s: owner=%s", entry.id, entry.owner))
                }
                is GeobFrame -> {
                    Timber.tag(TAG).d(
                        "%s%s", prefix,
                        String.format("%s: mimeType=%s, filename=%s, description=%s", entry.id, entry.mimeType, entry.filename, entry.description)
                    )
                }
                is ApicFrame -> {
                    Timber.tag(TAG).d(
                        "%s%s", prefix,
                        String.format("%s: mimeType=%s, description=%s", entry.id, entry.mimeType, entry.description)
                    )
                }
                is CommentFrame -> {
                    Timber.tag(TAG).d(
                        "%s%s", prefix,
                        String.format("%s: language=%s, description=%s", entry.id, entry.language, entry.description)
                    )
                }
                is Id3Frame -> {
                    // Frames of other ID3 types show only their id.
                    Timber.tag(TAG).d("%s%s", prefix, String.format("%s", entry.id))
                }
                is EventMessage -> {
                    // Emsg entries print their scheme, id and value. The id uses %d because it is
                    // an integer.
                    Timber.tag(TAG).d(
                        "%s%s", prefix,
                        String.format("EMSG: scheme=%s, id=%d, value=%s", entry.schemeIdUri, entry.id, entry.value)
                    )
                }
                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by all methods except onPlayerStateChanged, which logs with Timber's
         * default tag.
         */
        private var TAG = "EventLogger"
        /**
         * Per-list cap for the period and window lines in onTimelineChanged.
         */
        private var MAX_TIMELINE_ITEM_LINES = 3
        /**
         * Locale.US fixes '.' as the decimal separator. Combined with the settings below, 1234567
         * ms formats as "1234.57".
         */
        private val TIME_FORMAT: NumberFormat = NumberFormat.getInstance(Locale.US)
        private var TRACK_TYPE_VIDEO = C.TRACK_TYPE_VIDEO
        private const val TRACK_TYPE_AUDIO = C.TRACK_TYPE_AUDIO

        init {
            // Exactly two fraction digits and no grouping separators, so 1000 ms always prints as
            // "1.00".
            TIME_FORMAT.minimumFractionDigits = 2
            TIME_FORMAT.maximumFractionDigits = 2
            TIME_FORMAT.isGroupingUsed = false
        }

        private fun getTimeString(timeMs: Long): String {
            // Converts milliseconds to seconds with float division. For example, 1500 prints as
            // "1.50", and C.TIME_UNSET prints as "?".
            return if (timeMs == C.TIME_UNSET) "?" else TIME_FORMAT.format((timeMs / 1000f).toDouble())
        }

        private fun getTrackStatusString(selection: TrackSelection?, group: TrackGroup, trackIndex: Int): String {
            // indexOf returns -1 when the track is not part of the selection.
            return getTrackStatusString(selection != null && selection.trackGroup == group && selection.indexOf(trackIndex) != -1)
        }

        private fun getTrackStatusString(enabled: Boolean): String {
            return if (enabled) "[X]" else "[ ]"
        }

        private fun getAdaptiveSupportString(trackCount: Int, adaptiveSupport: Int): String {
            // Maps the renderer's adaptive support constant to a label. Unknown values map to "?".
            return if (trackCount < 2) "N/A" else when (adaptiveSupport) {
                RendererCapabilities.ADAPTIVE_SEAMLESS -> "YES"
                RendererCapabilities.ADAPTIVE_NOT_SEAMLESS -> "YES_NOT_SEAMLESS"
                RendererCapabilities.ADAPTIVE_NOT_SUPPORTED -> "NO"
                else -> "?"
            }
        }

        private fun getFormatSupportString(formatSupport: Int): String {
            // Maps the track support constant to a label. Any value outside the four listed maps
            // to "?".
            when (formatSupport) {
                RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES -> return "NO_EXCEEDS_CAPABILITIES"
                RendererCapabilities.FORMAT_HANDLED -> return "YES"
                RendererCapabilities.FORMAT_UNSUPPORTED_SUBTYPE -> return "NO_UNSUPPORTED_TYPE"
                RendererCapabilities.FORMAT_UNSUPPORTED_TYPE -> return "NO"
                else -> return "?"
            }
        }

        private fun getStateString(state: Int): String {
            return when (state) {
                // One-letter player state codes used in the state log line. Unknown states show
                // "?".
                Player.STATE_BUFFERING -> "B"
                Player.STATE_ENDED -> "E"
                Player.STATE_IDLE -> "I"
                Player.STATE_READY -> "R"
                else -> "?"
            }
        }
    }
}
