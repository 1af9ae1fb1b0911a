/*
 * Requests events on a timer: AbsIntervalExecutor gets the EVENT_REQUESTER_INTERVAL constant, the
 * DefaultCoroutineScope taken from Koin and a false flag, and runs callback on that schedule.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import org.koin.core.get
import org.koin.core.inject
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.utils.AbsIntervalExecutor
import tv.zenvotor.smartclientandroid.lib.utils.Constants

/**
 * A [AbsIntervalExecutor] implementation that is used to request events.
 */
class EventRequester(koinDi: KoinDi) : AbsIntervalExecutor(
    Constants.EVENT_REQUESTER_INTERVAL,
    koinDi.get<DefaultCoroutineScope>(),
    false
), IKoinDi by koinDi {

    private val facade: SmartCoreFacadeImpl by inject()

    /**
     * Hands requestEvent to scope.launchEx instead of calling it directly inside the suspend
     * callback.
     */
    override val callback: suspend () -> Unit = {
        scope.launchEx {
            facade.requestEvent()
        }
    }
}
