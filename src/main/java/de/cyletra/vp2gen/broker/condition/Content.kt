package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/** The video shown is the content, not an ad or a bumper. */
class Content : AbstractCondition {
    override fun isMet(currentState: State?) = currentState?.videoType == State.VideoType.CONTENT
}
