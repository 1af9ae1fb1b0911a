/*
 * Inverts a condition, so a null state failing Content passes Not(Content()).
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

class Not(private val condition: AbstractCondition) : AbstractCondition {
    override fun isMet(currentState: State?) = !condition.isMet(currentState)
}
