package de.cyletra.vp2gen.broker.trigger.controls

import de.cyletra.vp2gen.broker.EventDispatcher
import de.cyletra.vp2gen.broker.trigger.AbstractTrigger
import de.cyletra.vp2gen.model.meta.State

/** A control of the media controller was used; matches the same control type. */
class ControlClicked(val controlType: EventDispatcher.ControlType) : AbstractTrigger() {
    override fun matches(dispatched: AbstractTrigger, state: State?): Boolean =
        dispatched is ControlClicked && dispatched.controlType == controlType
}
