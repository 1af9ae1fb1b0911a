/*
 * register takes the label from the content's id and hands the custom dimensions to analytics. It
 * then schedules one-shot plugins on the broker, each sending a single event made by event().
 */
package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.analytics.PlayerAnalytics
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.trigger.ContentFinished
import de.cyletra.vp2gen.broker.trigger.Percent
import de.cyletra.vp2gen.broker.trigger.PlayerStarted
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State

/**
 * Google Analytics events of the content video: start, 25/50/75 % played, complete, each once and
 * labelled with the video id. The caller registers it only with the user's consent.
 */
object GATracking {
    private const val CATEGORY = "video"
    private val PROGRESS_PERCENTS = intArrayOf(25, 50, 75)

    fun register(playerConfig: PlayerConfig, playerAnalytics: PlayerAnalytics, pluginBroker: PluginBroker) {
        val label = playerConfig.contentVideo.metadata.id
        playerAnalytics.setCustomDimensions(playerConfig.analyticsConfig.commentMap)

        fun event(action: String) = object : AbstractPlugin() {
            override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
                playerAnalytics.sendEvent(CATEGORY, action, label, null)
            }
        }
        // Runs only if content, not an ad, is shown when PlayerStarted is dispatched.
        pluginBroker.schedule(event("start")).once().on(PlayerStarted()).onlyIf(Content())
        for (percent in PROGRESS_PERCENTS) {
            // A once executor stays scheduled until matched, so each event fires at the first
            // content tick at or past its threshold. For 25, that is 30 s into a 120 s video.
            pluginBroker.schedule(event("progress_$percent")).once().on(Percent().atLeast(percent)).onlyIf(Content())
        }
        // No condition: sent on the first ContentFinished, whatever is shown.
        pluginBroker.schedule(event("complete")).once().on(ContentFinished())
    }
}
