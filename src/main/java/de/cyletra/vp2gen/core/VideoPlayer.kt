package de.cyletra.vp2gen.core

import com.google.android.exoplayer2.ui.PlayerView
import de.cyletra.vp2gen.model.meta.State

/**
 * The player as plugins and controls see it.
 */
interface VideoPlayer {
    /** A new snapshot on every read. */
    val state: State

    /** Shows the video in view, which also reports clicks on the surface. */
    fun setView(view: PlayerView)

    /** Plays, or resumes after pause. */
    fun start()

    fun pause()

    fun seekTo(positionMs: Long)
}
