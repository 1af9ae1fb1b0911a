// Stand-in for the INFOnline measurement SDK (de.infonline.lib, not served): IOLSession.
// Kotlin, because callers use sendLoggedEvents() both on the class and on a session.
package de.infonline.lib

import android.content.Context

/**
 * One session per type. Logged events are kept in [loggedEvents] instead of being sent.
 */
class IOLSession private constructor() {

    val loggedEvents: MutableList<IOLEvent> = java.util.Collections.synchronizedList(ArrayList())
    var offerIdentifier: String? = null
        private set
    var isActive = false
        private set

    fun initIOLSession(context: Context, offerIdentifier: String?, debug: Boolean) {
        this.offerIdentifier = offerIdentifier
        isActive = true
    }

    fun logEvent(event: IOLEvent) {
        loggedEvents.add(event)
    }

    fun sendLoggedEvents() {
        // nothing leaves the device
    }

    fun terminateSession() {
        isActive = false
    }

    companion object {
        private val sessions = HashMap<IOLSessionType, IOLSession>()

        @JvmStatic
        fun init(context: Context) {
        }

        fun sendLoggedEvents() {
            synchronized(sessions) { sessions.values.toList() }.forEach { it.sendLoggedEvents() }
        }

        @JvmStatic
        fun getSessionForType(type: IOLSessionType): IOLSession =
            synchronized(sessions) { sessions.getOrPut(type) { IOLSession() } }
    }
}
