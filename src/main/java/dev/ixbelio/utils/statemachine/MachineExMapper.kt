/*
 * Keeps conditions keyed by Long id, condition-to-machine bindings, and a last id starting at -1.
 */
package dev.ixbelio.utils.statemachine

import dev.ixbelio.utils.statemachine.conditionelements.ICondition

class MachineExMapper : IMachineExMapper {

    override val conditions = HashMap<Long, ICondition>()

    override val bindings = HashMap<ICondition, IMachineEx>()

    override var lastId = -1L
}
