package unnamed

import com.urbanairship.b
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AnalyticsEventEmitter(
    private val privacyManager: b,
    private val enabled: Boolean
) {

    /**
     * Private flow that the emitters controls
     */
    private val eventFlow = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = Integer.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun track(event: Event) {
        // Events are dropped unless the emitter is enabled and the privacy manager check passes.
        if (enabled && privacyManager.k(b.c.f)) {
            // With an unbounded extra buffer and DROP_OLDEST, tryEmit never suspends or fails.
            // With replay 0, events emitted with no subscribers are lost.
            eventFlow.tryEmit(event)
        }
    }

    /**
     * Exposed sharedEvents flow subscribers can receive the shared events from.
     */
    val sharedEvents = eventFlow.asSharedFlow()

    /**
     * Event class.
     */
    sealed class Event {

        /**
         * Event when tracking a screen view.
         *
         * @param screen name of the screen.
         */
        data class Screen(
            val screen: String
        ) : Event()

        /**
         * Event for a generic analytics event.
         *
         * @property eventType type.
         * @property data event data.
         * @property value optional value.
         */
        data class Analytics(
            val eventType: EventType,
            val data: EventData,
            val value: Double? = null
        ) : Event()
    }
}
