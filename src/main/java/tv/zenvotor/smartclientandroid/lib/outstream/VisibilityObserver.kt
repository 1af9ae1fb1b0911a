/*
 * Tracks whether an injected view is shown enough on screen and publishes INACTIVE, VISIBLE or
 * INVISIBLE through an observable. The host reports the main view's visibility and window focus,
 * whether the parent is resumed, and whether observing is wanted. Each such change runs
 * checkObserving and then checkVisibility. Observing means the interval executor is active, and it
 * runs the same two checks. Changes to isVisible are turned into the published state by
 * applyVisibilityState, and release clears the flags so the executor stops.
 */
package tv.zenvotor.smartclientandroid.lib.outstream

import android.graphics.Rect
import android.view.View
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.delegates.OnChanged
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.observable.IObservable
import dev.ixbelio.utils.observable.Observable
import kotlinx.coroutines.sync.Mutex
import org.koin.core.inject
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.utils.Constants
import tv.zenvotor.smartclientandroid.lib.utils.IntervalExecutor

internal class VisibilityObserver(
    koinDi: IKoinDi,
) : IVisibilityObserver, IKoinDi by koinDi, Releasable {

    internal val scope: MainCoroutineScope by inject()

    /**
     * checkObserving runs first so a stopped executor has already forced isVisible false before
     * checkVisibility computes it again from the current flags.
     */
    private val executor = IntervalExecutor(
        interval = Constants.VISIBILITY_OBSERVER_CHECK_INTERVAL,
        scope = scope,
        startImmediate = true
    ) {
        checkObserving()
        checkVisibility()
    }

    private val viewToObserve: View by inject()

    override val visibilityStateObs: IObservable<VisibilityObserverState> =
        Observable(VisibilityObserverState.INACTIVE)

    internal var visibilityState by visibilityStateObs

    override var isVisible: Boolean by OnChanged(true) { newState ->
        applyVisibilityState(newState)
    }

    private fun applyVisibilityState(newState: Boolean) {
        log.v("isVisible=$newState; observingRequested=$observingRequested")
        val before = visibilityState
        // A missing observing request wins over the computed visibility, so a view on screen still
        // reports INACTIVE until observing is requested.
        visibilityState = if (!observingRequested) {
            VisibilityObserverState.INACTIVE
        } else if (newState) {
            VisibilityObserverState.VISIBLE
        } else if (newState && !observingRequested) {
            VisibilityObserverState.INACTIVE
        } else {
            VisibilityObserverState.INVISIBLE
        }
        log.d("before=$before; after=$visibilityState")
    }

    private var mainViewIsVisible by OnChanged(true) { value ->
        log.d("mainViewIsVisible changes to $value #${this.hashCode()}")
        checkObserving()
        checkVisibility()
    }

    private var mainViewHasWindowFocus by OnChanged(true) { value ->
        log.d("mainViewHasWindowFocus changes to $value #${this.hashCode()}")
        checkObserving()
        checkVisibility()
    }

    internal val observingRequestedMutex = Mutex()

    /**
     * Work runs in a coroutine under observingRequestedMutex, so quick toggles are handled one at
     * a time. The state is set directly at the end because isVisible may not change when only the
     * request does. For example, value true with isVisible false gives INVISIBLE.
     */
    override var observingRequested: Boolean by OnChanged(false) { value ->
        this@VisibilityObserver.scope.launchEx(mutex = observingRequestedMutex) {
            log.i("observingRequested changes to $value")
            checkObserving()
            checkVisibility()
            visibilityState = if (value) {
                if (isVisible) VisibilityObserverState.VISIBLE else VisibilityObserverState.INVISIBLE
            } else {
                VisibilityObserverState.INACTIVE
            }
        }
    }

    override var parentResumed: Boolean by OnChanged(false) { value ->
        log.d("parentResumed changes to $value #(${this.hashCode()})")
        checkObserving()
        checkVisibility()
    }

    private var observing: Boolean
        get() {
            return executor.active
        }
        set(newValue) {
            // Acting only on a real change keeps repeated checks from logging and from forcing
            // isVisible false again.
            if (newValue != executor.active) {
                log.d("observing changes to $newValue")
                executor.active = newValue
                if (!newValue) {
                    isVisible = false
                }
            }
        }

    internal fun checkObserving() {
        // All four flags must be true; any one being false stops the executor.
        observing = observingRequested &&
                parentResumed &&
                mainViewIsVisible &&
                mainViewHasWindowFocus
    }

    internal fun checkVisibility() {
        // observingRequested is left out here because applyVisibilityState already maps a missing
        // request to INACTIVE.
        isVisible =
            parentResumed &&
                    mainViewIsVisible &&
                    mainViewHasWindowFocus &&
                    isVisibleToUser(viewToObserve)
    }

    // The view counts as visible only when more than 75% of its height and width are on screen.
    private fun isVisibleToUser(view: View?): Boolean {
        // Example: for a 200x100 view with a 160x80 visible rect, 160 > 150 and 80 > 75 give true.
        // A visible width of exactly 150 fails because the test is strict. A null view counts as
        // not visible.
        if (view != null) {
            val rect = Rect()
            val isVisibleToUser = view.getLocalVisibleRect(rect)

            val heightVisible = rect.bottom - rect.top
            val widthVisible = rect.right - rect.left

            val viewVisibleHeightEnough = heightVisible > view.height * 0.75
            val viewVisibleWidthEnough = widthVisible > view.width * 0.75

            val totalViewVisible =
                isVisibleToUser && viewVisibleHeightEnough && viewVisibleWidthEnough
            return totalViewVisible
        } else return false
    }

    override fun onMainViewChangedVisibility(visibility: Int) {
        // INVISIBLE and GONE both count as not visible.
        mainViewIsVisible = visibility == View.VISIBLE
    }

    override fun onMainViewChangedWindowFocus(hasWindowFocus: Boolean) {
        this.mainViewHasWindowFocus = hasWindowFocus
    }

    override fun release() {
        log.w("release")
        // Clearing parentResumed first makes checkObserving stop the executor, and clearing
        // observingRequested last sets the state to INACTIVE.
        parentResumed = false
        observing = false
        observingRequested = false
    }

}
