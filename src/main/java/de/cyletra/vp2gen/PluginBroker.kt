package de.cyletra.vp2gen

import de.cyletra.vp2gen.broker.condition.AbstractCondition
import de.cyletra.vp2gen.broker.trigger.AbstractTrigger
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.plugin.AbstractPlugin
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs scheduled plugins when the player dispatches their trigger and all their conditions are met:
 * `schedule(plugin).recurring().on(trigger).onlyIf(conditions…)`.
 */
class PluginBroker {

    val registeredExecutors: MutableList<Executor> = CopyOnWriteArrayList()

    fun schedule(plugin: AbstractPlugin): Executor = Executor(plugin).also { registeredExecutors.add(it) }

    /**
     * An executor runs on the ON or AFTER dispatch of its trigger; BEFORE announces an event that has
     * not happened yet and runs none. Conditions are checked in order and stop at the first unmet one,
     * so a counting condition counts only calls in which the conditions before it are met.
     */
    fun execute(time: When.ConditionTime, trigger: AbstractTrigger, player: VideoPlayer?, state: State?) {
        if (time == When.ConditionTime.BEFORE) return
        for (executor in registeredExecutors) {
            val awaited = executor.trigger ?: continue
            if (!awaited.matches(trigger, state) || !executor.conditions.all { it.isMet(state) }) continue
            if (executor.isOnce) registeredExecutors.remove(executor)
            executor.plugin.execute(player, state, trigger)
        }
    }

    fun terminate() {
        registeredExecutors.clear()
    }

    class When {
        enum class ConditionTime { BEFORE, ON, AFTER }
    }

    /**
     * Runs its plugin every time (recurring, the default) or only the first time (once).
     */
    class Executor(val plugin: AbstractPlugin) {
        var trigger: AbstractTrigger? = null
            private set
        var conditions: List<AbstractCondition> = emptyList()
            private set
        var isOnce = false
            private set

        fun recurring() = apply { isOnce = false }

        fun once() = apply { isOnce = true }

        fun on(trigger: AbstractTrigger) = apply { this.trigger = trigger }

        fun onlyIf(vararg conditions: AbstractCondition) = apply { this.conditions = conditions.toList() }
    }
}
