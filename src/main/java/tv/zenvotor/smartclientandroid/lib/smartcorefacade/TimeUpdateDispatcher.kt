/*
 * Raises a TIME_UPDATE event on the shared EventDispatcher at Constants.TIME_UPDATE_INTERVAL,
 * using AbsIntervalExecutor for scheduling and two named Koin observables for playback position
 * and duration. Because executeAtLeastOneTimeAfterStop is true, one more check runs after
 * deactivation.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.observable.IObservable
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.named
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.utils.AbsIntervalExecutor
import tv.zenvotor.smartclientandroid.lib.utils.Constants

class TimeUpdateDispatcher(
    koinDi: KoinDi
) : AbsIntervalExecutor(
    interval = Constants.TIME_UPDATE_INTERVAL,
    scope = koinDi.get<DefaultCoroutineScope>(),
    executeAtLeastOneTimeAfterStop = true
), IKoinDi by koinDi {

    private val dispatcher by inject<EventDispatcher>()
    private val positionHost by inject<IObservable<Long>>(named("position"))
    private val durationHost by inject<IObservable<Long>>(named("duration"))

    // Only report time updates while the position lies within the known duration.
    override val callback: suspend () -> Unit = {
        if (positionHost.value in 0..durationHost.value) {
            // The base callback bumps executeCounter, so the counter only counts ticks that raised
            // an event.
            super.callback.invoke()
            dispatcher.setEventType(SxEventType.TIME_UPDATE)
        }
    }
}
