/*
 * DRM settings; by default unprotected, with no schema UUID.
 */
package de.cyletra.vp2gen.model.meta

import java.util.UUID

data class DrmConfig(
    val isDrmProtected: Boolean = false,
    val isStrictDrm1080p: Boolean = false,
    val drmProtectionSchema: UUID? = null
)
