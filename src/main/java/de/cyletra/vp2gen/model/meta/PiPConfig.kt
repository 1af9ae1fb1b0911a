package de.cyletra.vp2gen.model.meta

/**
 * Picture-in-picture settings; the player has none yet.
 */
class PiPConfig
