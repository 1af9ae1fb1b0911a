/*
 * Wraps the outstream ad player in a ConstraintLayout that can be declared in XML. At construction
 * the OUTSTREAM configuration is merged with the layout attributes, and the merged result later
 * seeds an AdViewDelegate that is created lazily on first use. Window, visibility and focus
 * callbacks, ad commands, listeners and ad state reads are all forwarded to that delegate, with
 * the base class handling each callback first.
 */
package tv.zenvotor.smartclientandroid.lib

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import dev.ixbelio.utils.delegates.IOnChangedScope

import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfo
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAdSlot
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.outstream.AdView
import tv.zenvotor.smartclientandroid.lib.outstream.AdViewDelegate
import tv.zenvotor.smartclientandroid.lib.outstream.ConfigurationAttributeSetMerger
import tv.zenvotor.smartclientandroid.lib.outstream.MergedConfiguration
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.utils.name
import tv.zenvotor.smartclientandroid.lib.utils.Log

open class SxAdView @JvmOverloads constructor(
    context: Context,
    private val  attrs:AttributeSet? = null,
    defStyleAttr:Int = 0
) : ConstraintLayout(context,attrs,defStyleAttr),AdView,Releasable{

    /**
     * Declared above mergedConfiguration because property initializers run in order; moved below
     * it, this would still be null when the merge reads it.
     */
    override val configuration = SxConfiguration.OUTSTREAM

    private val mergedConfiguration: MergedConfiguration =
        ConfigurationAttributeSetMerger(context,attrs,configuration).mergeConfiguration()

    init {
        Log.v("${SxAdView::class.name} init")
    }

    /**
     * Lazy, so the delegate is built on first access, such as attachment to a window or a loadAd
     * call, after all constructor initializers have run.
     */
    private val delegate by lazy {
        AdViewDelegate.create(this, mergedConfiguration)
    }

    /**
     * Reading this forces the delegate to be created, and the cast throws ClassCastException if
     * the delegate is not an IKoinDi.
     */
    val di get() = delegate as IKoinDi

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        delegate.onAttachedToWindow()
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        delegate.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        delegate.onWindowFocusChanged(hasWindowFocus)
    }

    override fun loadAd(adSlot: SxAdSlot) = delegate.loadAd(adSlot)

    override fun startAd() = delegate.startAd()

    override fun onResume() = delegate.onResume()

    override fun onPause() = delegate.onPause()

    override fun addAdInfoListener(listener: IOnChangedScope<SxAdInfo>.(SxAdInfo) -> Unit) = delegate.addAdInfoListener(listener)

    override fun addPublicAdListener(listener: IOnChangedScope<SxPublicAd>.(SxPublicAd) -> Unit) = delegate.addPublicAdListener(listener)

    override fun addPublicAdSlotListener(listener: IOnChangedScope<SxPublicAdSlot>.(SxPublicAdSlot) -> Unit) = delegate.addPublicAdSlotListener(listener)

    override val adInfo: SxAdInfo get() = delegate.adInfo

    override val publicAd: SxPublicAd get() = delegate.publicAd

    override val publicAdSlot: SxPublicAdSlot get() = delegate.publicAdSlot

    /**
     * Only forwards to the delegate; if nothing has touched the delegate yet, this call is what
     * creates it.
     */
    override fun release() = delegate.release()
}
