package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State

/**
 * Work the PluginBroker runs on a trigger; reason is the dispatched trigger.
 */
abstract class AbstractPlugin {
    abstract fun execute(player: VideoPlayer?, state: State?, reason: Any?)
}
