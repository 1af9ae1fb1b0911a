/*
 * A check on the player state that gates a scheduled plugin's run.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

interface AbstractCondition {
    fun isMet(currentState: State?): Boolean
}
