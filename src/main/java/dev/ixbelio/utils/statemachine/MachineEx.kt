package dev.ixbelio.utils.statemachine

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.CoroutineScopeEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.misc.asUnit
import dev.ixbelio.utils.statemachine.conditionelements.Event
import dev.ixbelio.utils.statemachine.conditionelements.IComboElement
import dev.ixbelio.utils.statemachine.conditionelements.IState
import dev.ixbelio.utils.statemachine.conditionelements.UsedAs
import dev.ixbelio.utils.statemachine.conditionelements.combo
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

open class MachineEx(
    private val initialState: IState,
    override val scope: CoroutineScopeEx = DefaultCoroutineScope(),
    private val previousChangesCacheSize: Int = 128,
    private val mapper: IMachineExMapper = MachineExMapper(),
    debugLevel: Companion.DebugLevel = Companion.DebugLevel.ERROR,
    builder: suspend MachineDsl.() -> Unit,
) : MachineDsl(mapper) {

    //region private data
    private lateinit var currentEvent: IComboElement
    private val previousChanges: MutableList<OnStateChanged> = mutableListOf()

    /** signals that all submitted events were processed */
    private val finishedProcessingEvent: Channel<Boolean> = Channel(Channel.CONFLATED)

    private val eventMutex = Mutex()

    /** a channel used to queue the upcoming events */
    private val eventChannel = Channel<IComboElement>(Channel.BUFFERED)
    override var state = initialState.combo

    //endregion

    //region debugging

    companion object {

        internal var debugLevel: DebugLevel = DebugLevel.ERROR
            private set

        enum class DebugLevel {
            ERROR,
            INFO,
            DEBUG
        }
    }
    //endregion

    //region setter & getter

    override var event: IComboElement
        get() = currentEvent
        set(value) {
            // Counted before the send is launched, so isProcessingActive turns true at once and a
            // waiter started right after cannot return early.
            submittedEventCount.incrementAndGet()
            // The mutex keeps the launched sends in submission order.
            scope.launchEx(mutex = eventMutex) {
                eventChannel.send(value)
            }
        }

    private val submittedEventCount = AtomicInteger(0)
    private val processedEventCount = AtomicInteger(0)
    private val isProcessingActive: Boolean
        get() {
            val sent = submittedEventCount.get()
            val processed = processedEventCount.get()

            return sent != processed
        }
    //endregion

    init {
        // Shared by all instances, so the last constructed machine sets it.
        MachineEx.debugLevel = debugLevel

        // set the initial state without a change
        applyNewState(
            initialState.combo,
            initialState.combo,
            object : Event() {}.combo
        )

        // Events submitted while the builder runs wait in the buffered channel.
        scope.launchEx {

            // first the machine needs to be build (so all needed functions are known)
            builder()

            // second start the receiving of new events and process these events
            for (event in eventChannel) {
                processEvent(event)
            }
        }
    }

    private suspend fun processEvent(event: IComboElement) {

        currentEvent = event
        event.setUsedAs(UsedAs.RUNTIME)

        val stateBeforeProcessing = state
        // State stays unchanged when the mapper finds no match, but the event still counts as
        // processed.
        mapper.findStateForEvent(event, stateBeforeProcessing, previousChanges)?.also { newState ->
            applyNewState(newState, stateBeforeProcessing, event)
        }

        processedEventCount.incrementAndGet()
        if (!isProcessingActive) {

            // finishedProcessingEvent is conflated, so a signal nobody waits for is kept once and
            // replaced by later ones; the send never suspends.
            scope.launch {
                finishedProcessingEvent.send(true)
            }
        }
    }

    private fun applyNewState(
        newState: IComboElement,
        stateBeforeProcessing: IComboElement,
        event: IComboElement
    ) {

        // State is set before the callbacks, so they already see it; they run in the order leave,
        // fire, enter.
        state = newState
        val changed = OnStateChanged(event, stateBeforeProcessing, newState)


        // call leaving state
        stateBeforeProcessing.state?.activeStateChanged(changed, false)

        // call event fired
        event.event?.fired(changed)

        // call active state
        newState.state?.activeStateChanged(changed, true)

        // store arguments for later usage (without change of time)
        previousChanges.add(0, changed)

        // check for cleanup
        if (previousChanges.size > previousChangesCacheSize) {
            // The list is newest-first, so the last entry is the oldest.
            previousChanges.remove(previousChanges.last())
        }
    }

    override suspend fun suspendUtilProcessingFinished() {

        // A signal may come from an earlier batch, so the counts are checked again after each one.
        while (isProcessingActive) {
            finishedProcessingEvent.receive()
        }
    }

    override fun clearPreviousChanges() = previousChanges.clear()

    override fun release() {
        scope.cancel().asUnit()
    }
}
