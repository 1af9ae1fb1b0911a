package de.cyletra.vp2gen.broker.trigger

import de.cyletra.vp2gen.model.meta.State

/**
 * Dispatched every tick and at the end of playback. Scheduled with atLeast, it matches while the
 * played share of the video (State.percent) is at least that many percent; without, at every tick.
 */
class Percent : AbstractTrigger() {
    private var minimum = 0

    fun atLeast(percent: Int) = apply { minimum = percent }

    override fun matches(dispatched: AbstractTrigger, state: State?): Boolean =
        super.matches(dispatched, state) && (minimum == 0 || (state != null && state.percent >= minimum))
}
