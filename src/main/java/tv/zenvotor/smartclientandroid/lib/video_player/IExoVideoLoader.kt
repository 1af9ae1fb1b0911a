/*
 * Plays a media URL on the held ExoPlayer by building a progressive media source, preparing the
 * player with it and optionally seeking to a saved window and position. It then sets autoplay and
 * shows the on-screen controller only when seeking is allowed. The loader takes its player and
 * view from the wrapped holder.
 */
package tv.zenvotor.smartclientandroid.lib.video_player

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import dev.ixbelio.utils.log.log

interface IExoVideoLoader : IExoHolder {
    fun loadMedia(
        mediaUrl: String,
        initPosition: Long? = null,
        initWindowIndex: Int? = null,
        autoPlay: Boolean = true,
        disableSeeking: Boolean = true
    )

    class ExoVideoLoader(playerHolder: IExoHolder) : IExoVideoLoader, IExoHolder by playerHolder {
        companion object {
            private fun createDataSourceFactory(
                context: Context,
                userAgent: String = "somePublishersUserAgent"
            ) = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, userAgent),
                DefaultBandwidthMeter.Builder(context).build()
            )
        }

        // Built once from the view's context and reused for every load.
        private val dataSourceFactory: DataSource.Factory = createDataSourceFactory(playerView.context)

        override fun loadMedia(mediaUrl: String, initPosition: Long?, initWindowIndex: Int?, autoPlay: Boolean, disableSeeking: Boolean) {
            log.i(
                "videoUri=$mediaUrl; disableSeeking=$disableSeeking; initPosition=$initPosition; initWindowIndex=$initWindowIndex; player#=${player.hashCode()}"
            )
            val source = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(mediaUrl))
            player.apply {
                // Calls prepare(source, resetPosition, resetState): the position is reset only
                // when no start position is given, and the state is always reset.
                prepare(source, initPosition == null, true)

                // Given a window index, the seek targets that window; otherwise it targets the
                // current one. Example: initPosition 5000 with no index calls seekTo(5000).
                initPosition?.let { conv ->
                    initWindowIndex?.let { player.seekTo(it, conv) }
                        ?: player.seekTo(conv)
                }
                playWhenReady =autoPlay
            }
            // The controller is the only seeking UI here, so hiding it blocks user seeking.
            playerView.useController = !disableSeeking
        }
    }
}
