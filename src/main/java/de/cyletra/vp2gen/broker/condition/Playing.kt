/*
 * Met only for a non-null state whose isPlaying is true.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

class Playing : AbstractCondition {
    override fun isMet(currentState: State?) = currentState?.isPlaying == true
}
