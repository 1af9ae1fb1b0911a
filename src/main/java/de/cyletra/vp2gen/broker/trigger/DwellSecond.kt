package de.cyletra.vp2gen.broker.trigger

import de.cyletra.vp2gen.model.meta.State

/**
 * Dispatched every tick. Scheduled with anyOf, it matches only at those counts of seconds in which
 * content was playing (State.dwellSeconds); without, at every tick.
 */
class DwellSecond : AbstractTrigger() {
    private var seconds: Set<Int> = emptySet()

    fun anyOf(vararg seconds: Int) = apply { this.seconds = seconds.toSet() }

    override fun matches(dispatched: AbstractTrigger, state: State?): Boolean =
        super.matches(dispatched, state) && (seconds.isEmpty() || state?.dwellSeconds in seconds)
}
