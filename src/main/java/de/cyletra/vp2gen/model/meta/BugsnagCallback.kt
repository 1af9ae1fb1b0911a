package de.cyletra.vp2gen.model.meta

/**
 * Hook for crash reporting of player errors, set in PlayerConfig.ExpertSettings.
 */
interface BugsnagCallback
