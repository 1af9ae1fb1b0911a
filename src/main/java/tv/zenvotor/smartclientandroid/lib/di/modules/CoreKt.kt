/*
 * Registers the SDK's core objects as Koin singletons. Koin builds each one the first time it is
 * resolved and then shares it for the life of the container. Most constructors take an IKoinDi or
 * KoinDi that is itself resolved from the graph. Several interfaces are bound by casting an
 * already registered concrete single, not by building a new object. So one facade, one web view
 * controller and one volume controller each fill more than one role.
 */
package tv.zenvotor.smartclientandroid.lib.di.modules

import android.content.Context
import android.media.AudioManager
import android.view.View
import org.koin.dsl.module
import tv.zenvotor.smartclientandroid.lib.SxAdSlotController
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.outstream.VisibilityObserver
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.ClickThroughHandler
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.CoreCommandDispatcher
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.EventDispatcher
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.EventRequester
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.IClickThroughHandler
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.IMuteToggle
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.IVolumeState
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.IWebViewHolder
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.JavaScriptProxy
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.MediaVolumeController
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SmartCoreFacade
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SmartCoreFacadeImpl
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SmartCoreJsInterface
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.SxAdOverlayContainer
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.TimeUpdateDispatcher
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.WebViewController
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.WebViewHolder
import tv.zenvotor.smartclientandroid.lib.utils.BrowserHelper
import tv.zenvotor.smartclientandroid.lib.utils.TrackerRecorder

val coreModule = module {
    // The Context comes from the hosting View, so resolving it fails unless a View is bound in the
    // same graph. That also holds for anything that needs the Context, such as AudioManager or
    // BrowserHelper.
    single<Context> { (get<View>()).context }
    single<SmartCoreFacadeImpl> { SmartCoreFacadeImpl(get<IKoinDi>()) }
    // Casting the registered implementation, rather than constructing a new one, keeps the facade
    // and the JavaScript interface on the same object and state.
    single<SmartCoreFacade> { get<SmartCoreFacadeImpl>() as SmartCoreFacade }
    single<SmartCoreJsInterface> { get<SmartCoreFacadeImpl>() as SmartCoreJsInterface }
    single<TrackerRecorder> { TrackerRecorder() }
    single<SxAdSlotController> { SxAdSlotController(get<KoinDi>()) }
    single<WebViewHolder> { WebViewHolder(get<IKoinDi>()) }
    single<IWebViewHolder> { get<WebViewHolder>() as IWebViewHolder }
    single<WebViewController> { WebViewController(get<IKoinDi>()) }
    // The command dispatcher, the JavaScript proxy and the event dispatcher all resolve to this
    // one WebViewController instance.
    single<CoreCommandDispatcher> { get<WebViewController>() as CoreCommandDispatcher }
    single<JavaScriptProxy> { get<WebViewController>() as JavaScriptProxy }
    single<EventDispatcher> { get<WebViewController>() as EventDispatcher }
    single<SxAdOverlayContainer> { SxAdOverlayContainer(get<IKoinDi>()) }
    single<EventRequester> { EventRequester(get<KoinDi>()) }
    single<TimeUpdateDispatcher> { TimeUpdateDispatcher(get<KoinDi>()) }
    single<VisibilityObserver> { VisibilityObserver(get<IKoinDi>()) }
    // The audio service is fetched once from the View's Context and then cached as a single.
    single<AudioManager> {
        get<Context>().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    single<MediaVolumeController> { MediaVolumeController.create(get<IKoinDi>()) }
    // Mute toggling and volume-state queries share the one instance that
    // MediaVolumeController.create produced.
    single<IMuteToggle> { get<MediaVolumeController>() as IMuteToggle }
    single<IVolumeState> { get<MediaVolumeController>() as IVolumeState }
    single<BrowserHelper> { BrowserHelper(get<Context>()) }
    single<IClickThroughHandler> { ClickThroughHandler(get<KoinDi>()) }
}
