/*
 * Joins the core's JS interface, its command dispatcher and release into one internal contract. It
 * adds an ad slot delegate and a suspending metadata refresh. It also re-declares the two
 * string-based loadAd overloads as deprecated, and both simply forward to the inherited default
 * implementations.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import java.io.IOException

/**
 * Facade for core commands.
 */
internal interface SmartCoreFacade : SmartCoreJsInterface, CoreCommandDispatcher, Releasable {

    val adSlotDelegate: SxAdSlotDelegate

    suspend fun refreshMetaData(): Boolean

    @Deprecated(
        "Use loadAd(adSlot) instead.",
        ReplaceWith("loadAd(adSlot)", "tv.zenvotor.smartclientandroid.lib.smartcorefacade.CoreCommandDispatcher")
    )
    @Throws(IOException::class)
    override suspend fun loadAd(
        type: String,
        id: String,
        url: String,
        name: String,
        tag: String,
        index: Int
    ) {
        // Forwards unchanged to the inherited implementation.
        super.loadAd(type, id, url, name, tag, index)
    }

    @Deprecated(
        "Use loadAd(adSlot) instead.",
        ReplaceWith("loadAd(adSlot)", "tv.zenvotor.smartclientandroid.lib.smartcorefacade.CoreCommandDispatcher")
    )
    @Throws(IOException::class)
    override suspend fun loadAd(
        type: String,
        flag: Boolean,
        id: String,
        url: String,
        name: String,
        tag: String,
        index: Int
    ) {
        // Same as the other overload, with the extra flag passed through.
        super.loadAd(type, flag, id, url, name, tag, index)
    }
}
