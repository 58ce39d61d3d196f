// Stand-in for the monitoring agent's view-tracking collaborators of ViewTracker (the agent is
// proprietary and not served): serial submission, the clock, view contexts and their summaries,
// navigation between views, and a dispatcher that keeps the events it would send to the server.
package unnamed

import org.json.JSONObject
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Tracks the view the user is on. */
interface ViewContextTracker {
    fun getCurrentView(): ViewContext?
    fun startTracking()
    fun createView(viewName: String?, detectedName: String?)
    fun createViewWithFields(fields: JSONObject)
}

/** Runs submitted steps one at a time, in order. */
class FlowGovernor(private val executor: Executor = Executors.newSingleThreadExecutor()) {
    fun submit(step: () -> Unit) = executor.execute(step)
}

open class TimeProvider {
    open fun now(): Long = System.currentTimeMillis()
}

/** An open view: its name, the name detected for it, and when it opened. */
class ViewContext(private val viewName: String?, private val detectedName: String?, val startTime: Long) {
    fun viewName(): String? = viewName

    fun detectedName(): String? = detectedName
}

/** How long a view was open. */
class ViewSummary(private val view: ViewContext, private val endTime: Long) {
    fun toJson(): JSONObject = JSONObject().put("type", "view_summary").put("name", view.viewName())
        .put("start", view.startTime).put("duration", endTime - view.startTime)
}

/** Keeps the open view. */
class ViewSummarizer {
    private var current: ViewContext? = null

    fun currentViewContext(): ViewContext? = current

    fun createViewContext(viewName: String?, detectedName: String?, time: Long) {
        current = ViewContext(viewName, detectedName, time)
    }

    /** A view named by the fields "name" and "detectedName". */
    fun createViewContextFromJson(json: JSONObject, time: Long) =
        createViewContext(json.optString("name", null), json.optString("detectedName", null), time)

    fun createSummary(time: Long): ViewSummary = ViewSummary(current!!, time)

    fun closeViewContext() {
        current = null
    }
}

/** A move from one view to another; complete once both are known. */
class NavigationEvent(private val sourceName: String?) {
    private var target: ViewContext? = null
    internal var dispatched = false

    fun isDispatched(): Boolean = dispatched

    fun setTargetView(view: ViewContext?) {
        target = view
    }

    fun isComplete(): Boolean = sourceName != null && target != null

    fun toEvent(): Event = Event(sourceName, target?.viewName())

    class Event(private val from: String?, private val to: String?) {
        fun toJson(): JSONObject? = JSONObject().put("type", "navigation").put("from", from).put("to", to)
    }
}

/** The navigation under way, from the last view that was left. */
class NavigationTracker {
    private var current: NavigationEvent? = null

    fun currentNavigation(): NavigationEvent? = current

    /** Starts a navigation away from a view (by its name, else the detected one). */
    fun trackView(viewName: String?, detectedName: String?, isSource: Boolean) {
        if (isSource) {
            current = NavigationEvent(viewName ?: detectedName)
        }
    }

    /** The navigation was sent: it is over. */
    fun reset() {
        current?.dispatched = true
        current = null
    }
}

/** Keeps the events that the agent would send to its server, in order. */
class EventDispatcher {
    val sent = mutableListOf<JSONObject>()

    fun dispatch(event: JSONObject) {
        sent += event
    }
}
