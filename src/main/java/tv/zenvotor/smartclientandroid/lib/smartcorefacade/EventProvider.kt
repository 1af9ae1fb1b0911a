/*
 * Exposes three Koin-registered observables, for ad info, public ads and public ad slots, through
 * the SxEventProvider contract. Each one is resolved lazily by inject on first use and is told
 * apart from the others only by a TypeQualifier on its payload class. The getters read the
 * observable's current value, and the listener methods adapt a two-argument callback to observe.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import dev.ixbelio.utils.delegates.IOnChangedScope
import dev.ixbelio.utils.observable.IObservable
import org.koin.core.inject
import org.koin.core.qualifier.TypeQualifier
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAdSlot

/**
 * The [EventProvider] is a implementation of the [SxEventProvider].
 *
 * @property adInfoObserver [IObservable] for [SxAdInfo] instances.
 * @property publicAdObserver [IObservable] for [SxPublicAd] instances.
 * @property publicAdSlotObserver [IObservable] for [SxPublicAdSlot] instances.
 */
class EventProvider(di: IKoinDi) : SxEventProvider, IKoinDi by di {

    /**
     * The qualifier must match the one used when the observable was registered, otherwise Koin
     * fails on first access.
     */
    private val adInfoObserver: IObservable<SxAdInfo> by inject(TypeQualifier(SxAdInfo::class))
    private val publicAdObserver: IObservable<SxPublicAd> by inject(TypeQualifier(SxPublicAd::class))
    private val publicAdSlotObserver: IObservable<SxPublicAdSlot> by inject(TypeQualifier(SxPublicAdSlot::class))

    override fun getAdInfo(): SxAdInfo =
        adInfoObserver.value

    override fun getPublicAd(): SxPublicAd =
        publicAdObserver.value

    override fun getPublicAdSlot(): SxPublicAdSlot =
        publicAdSlotObserver.value

    /**
     * Inside the observe block the change scope is the receiver, so this is passed as the
     * listener's first argument; the () -> Unit handed back is the one observe returns.
     */
    override fun addAdInfoListener(
        listener: (IOnChangedScope<SxAdInfo>, SxAdInfo) -> Unit
    ): () -> Unit = adInfoObserver.observe { listener(this, it) }

    override fun addPublicAdListener(
        listener: (IOnChangedScope<SxPublicAd>, SxPublicAd) -> Unit
    ): () -> Unit = publicAdObserver.observe { listener(this, it) }

    override fun addPublicAdSlotListener(
        listener: (IOnChangedScope<SxPublicAdSlot>, SxPublicAdSlot) -> Unit
    ): () -> Unit = publicAdSlotObserver.observe { listener(this, it) }
}
