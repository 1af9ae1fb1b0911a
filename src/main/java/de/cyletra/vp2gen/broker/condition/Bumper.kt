package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/** The video shown is a bumper, the short clip around an ad break. */
class Bumper : AbstractCondition {
    override fun isMet(currentState: State?) = currentState?.videoType == State.VideoType.BUMPER
}
