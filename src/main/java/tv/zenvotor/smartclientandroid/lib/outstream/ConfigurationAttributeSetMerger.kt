/*
 * Merges the SxAdView XML attributes into an existing SxConfiguration, and reads an optional ad
 * slot from the same attributes. The constructor obtains a TypedArray at once. mergeConfiguration
 * writes every attribute that is set into the passed configuration object, then rebuilds its
 * layout configuration and reads the ad tag. It recycles the array at its end, so it must be
 * called at most once per instance.
 */
package tv.zenvotor.smartclientandroid.lib.outstream

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import tv.zenvotor.smartclientandroid.lib.R
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxOnEndBehaviour
import tv.zenvotor.smartclientandroid.lib.dto.toRatio
import tv.zenvotor.smartclientandroid.lib.dto.toSizeParameter
import tv.zenvotor.smartclientandroid.lib.utils.nullIfBlank

/**
 * [ConfigurationAttributeSetMerger] loads [SxConfiguration] from [attrs]
 * Every value provided via [SxConfiguration] will be overridden by [attrs] if they are defined there
 */
class ConfigurationAttributeSetMerger(
    private val context: Context,
    attrs: AttributeSet?,
    private val configuration: SxConfiguration,
) {
    /**
     * When attrs is null, no attribute is set, so each getter returns its default and every field
     * keeps its configured value.
     */
    private val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SxAdView)
    fun mergeConfiguration(): MergedConfiguration {
        // This is the same object as configuration, not a copy. Assignments change the caller's
        // instance, and defaults read further down already see earlier writes.
        val sxConfiguration = configuration
        with(typedArray) {
            // An absent attribute returns the configured id, which is written back unchanged. A
            // result of 0, the id that means no resource, leaves the field alone.
            getResourceId(R.styleable.SxAdView_title, configuration.title).notZero { sxConfiguration.title = it }
            getResourceId(R.styleable.SxAdView_titleStyle, configuration.titleStyle).notZero { sxConfiguration.titleStyle = it }
            sxConfiguration.showMuteToggleButton = getBoolean(R.styleable.SxAdView_showMuteToggleButton, configuration.showMuteToggleButton)
            // Both unmuteIcon and unmuteIconStyle write unmuteIconStyle, so the second read wins.
            // With unmuteIcon=A and unmuteIconStyle=B the field ends as B. With only unmuteIcon=A,
            // the second read defaults to the just written A and keeps it. The mute pair below
            // works the same way.
            getResourceId(R.styleable.SxAdView_unmuteIcon, configuration.unmuteIconStyle).notZero { sxConfiguration.unmuteIconStyle = it }
            getResourceId(R.styleable.SxAdView_unmuteIconStyle, configuration.unmuteIconStyle).notZero { sxConfiguration.unmuteIconStyle = it }
            getResourceId(R.styleable.SxAdView_muteIcon, configuration.muteIconStyle).notZero { sxConfiguration.muteIconStyle = it }
            getResourceId(R.styleable.SxAdView_muteIconStyle, configuration.muteIconStyle).notZero { sxConfiguration.muteIconStyle = it }
            sxConfiguration.initialMuted = getBoolean(R.styleable.SxAdView_initialMuted, configuration.initialMuted)
            // An absent attribute yields -1, and any value other than 1, 2 or 3 maps to null.
            val sxOnEndBehaviour = when (getInt(R.styleable.SxAdView_onEndAction, -1)) {
                1 -> SxOnEndBehaviour.NOTHING
                2 -> SxOnEndBehaviour.COLLAPSE
                3 -> SxOnEndBehaviour.REPEAT_BUTTON
                else -> null
            }
            // A null from the mapping keeps the configured behaviour.
            sxConfiguration.onEndBehaviour = sxOnEndBehaviour ?: this@ConfigurationAttributeSetMerger.configuration.onEndBehaviour
            getResourceId(R.styleable.SxAdView_repeatButtonStyle, configuration.repeatButtonStyle).notZero { sxConfiguration.repeatButtonStyle = it }
            sxConfiguration.showPlaybackProgress = getBoolean(R.styleable.SxAdView_showProgressBar, configuration.showPlaybackProgress)
            getResourceId(R.styleable.SxAdView_progressBarStyle, configuration.progressBarStyle).notZero { sxConfiguration.progressBarStyle = it }
            sxConfiguration.allowAdSkipping = getBoolean(R.styleable.SxAdView_allowAdSkipping, configuration.allowAdSkipping)
            getResourceId(R.styleable.SxAdView_skipButtonText, configuration.skipButtonText).notZero { sxConfiguration.skipButtonText = it }
            getResourceId(R.styleable.SxAdView_skipButtonStyle, configuration.skipButtonStyle).notZero { sxConfiguration.skipButtonStyle = it }
            getResourceId(R.styleable.SxAdView_clickThroughDialogTitle, configuration.clickThroughDialogTitle).notZero { sxConfiguration.clickThroughDialogTitle = it }
            getResourceId(R.styleable.SxAdView_clickThroughDialogMessage, configuration.clickThroughDialogMessage).notZero { sxConfiguration.clickThroughDialogMessage = it }
            getResourceId(R.styleable.SxAdView_clickThroughDialogPositiveAnswer, configuration.clickThroughDialogPositiveAnswer).notZero { sxConfiguration.clickThroughDialogPositiveAnswer = it }
            getResourceId(R.styleable.SxAdView_clickThroughDialogNegativeAnswer, configuration.clickThroughDialogNegativeAnswer).notZero { sxConfiguration.clickThroughDialogNegativeAnswer = it }

            // A missing or blank string, or a null from toSizeParameter, keeps the configured
            // width. The height below follows the same rule.
            val width = getString(R.styleable.SxAdView_constraintWidth)
                ?.nullIfBlank()
                ?.toSizeParameter(context)
                ?: configuration.layoutConfiguration.width
            val height = getString(R.styleable.SxAdView_constraintHeight)
                ?.nullIfBlank()
                ?.toSizeParameter(context)
                ?: configuration.layoutConfiguration.height
            // The -1 default for a missing attribute goes through toRatio. A null result keeps the
            // configured orientation.
            val orientation = getInt(R.styleable.SxAdView_constraintOrientation, -1)
                .toRatio()
                ?: configuration.layoutConfiguration.orientation
            // A missing attribute keeps the configured ratio.
            val ratio = getString(R.styleable.SxAdView_dimensionRatio)
                ?: configuration.layoutConfiguration.ratio
            // A new layout object replaces the old one. Its custom value is carried over
            // unchanged, because no attribute sets it.
            sxConfiguration.layoutConfiguration = SxLayoutConfiguration(width, height, orientation, ratio, configuration.layoutConfiguration.custom)
        }

        // The ad slot has to be read before recycle, because the array can't be used after it.
        val adRequestXml = loadAdSlotIfProvidedViaXml()
        typedArray.recycle()
        return MergedConfiguration(sxConfiguration, adRequestXml)
    }

    /**
     * Returns null when adTag is missing or blank. Otherwise it returns an AdRequestXml in which
     * opener, closer and bumper may each be null.
     */
    private fun loadAdSlotIfProvidedViaXml() = typedArray.run {
        getString(R.styleable.SxAdView_adTag)
            ?.nullIfBlank()
            ?.let { tag ->
                AdRequestXml(
                    tag,
                    getString(R.styleable.SxAdView_opener),
                    getString(R.styleable.SxAdView_closer),
                    getString(R.styleable.SxAdView_bumper),
                )
            }
    }

    /**
     * Runs block only for a non-zero id, so a resource lookup that found nothing never overwrites
     * a field.
     */
    private fun Int.notZero(block: (Int) -> Unit) {
        if (this != 0) {
            block(this)
        }
    }
}
