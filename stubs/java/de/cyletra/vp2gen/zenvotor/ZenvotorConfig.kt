// Stand-in for the Zenvotor (SmartClient) instream ad call of the player: it makes no request and
// plays no ad. The player asks for ad slots only when a PlayerConfig carries a ZenvotorConfig.
package de.cyletra.vp2gen.zenvotor

import android.content.Context
import android.net.Uri

data class ZenvotorConfig(
    val adCallConfig: AdCallConfig,
    val context: Context,
    val adViewEnabled: Boolean
) {
    /** The ad clips to play before the content: none. */
    fun requestAdSlots(): List<Uri> = emptyList()
}
