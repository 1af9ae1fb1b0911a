package de.cyletra.vp2gen.broker.trigger

import de.cyletra.vp2gen.model.meta.State

/**
 * A player event. A scheduled trigger matches a dispatched one of the same kind; subclasses narrow
 * that by the state.
 */
abstract class AbstractTrigger {
    open fun matches(dispatched: AbstractTrigger, state: State?): Boolean = dispatched.javaClass == javaClass
}
