/*
 * Runs a suspend callback on a coroutine scope while active is true. Each write to active goes
 * through activeObservable, which either starts a job launched with the interval or cancels it and
 * optionally launches one last callback run. It then calls onActiveStateChanged. The base callback
 * only counts runs.
 */
package tv.zenvotor.smartclientandroid.lib.utils

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.CoroutineScopeEx
import dev.ixbelio.utils.observable.Observable
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.Job

abstract class AbsIntervalExecutor(
    override val interval: IDurationEx,
    val scope: CoroutineScopeEx,
    protected val executeAtLeastOneTimeAfterStop: Boolean
) : IIntervalExecutor {

    /**
     * Only the job started by the latest activation is kept here. The one-off run after a stop is
     * not stored, so release cannot cancel it.
     */
    private var job: Job? = null
    internal val executeCounterObservable = Observable(0)
    protected var executeCounter by executeCounterObservable
        private set

    protected open val activeObservable: Observable<Boolean> = Observable(false) { active ->
        if (active) {
            job = scope.launchEx(interval = interval) {
                callback()
            }
        } else {
            job?.cancel()
            // This run is launched after the cancel, so it still happens even though the interval
            // job is stopped.
            if (executeAtLeastOneTimeAfterStop) {
                scope.launchEx {
                    callback()
                }
            }
        }
        onActiveStateChanged()
    }

    override var active by activeObservable

    override val onActiveStateChanged: () -> Unit = {}

    override val callback: suspend () -> Unit = {
        executeCounter++
    }

    /**
     * Cancels the job without changing active, so onActiveStateChanged is not called and no final
     * run is launched.
     */
    override fun release() {
        job?.cancel()
    }
}
