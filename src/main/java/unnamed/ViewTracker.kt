/*
 * Tracks the current view for event reporting. Each view change closes the previous view context
 * into a summary event, opens a new context and, when a navigation is pending, dispatches it with
 * the new view as its target. All state lives in the injected ViewSummarizer and
 * NavigationTracker. Every mutating entry point submits its steps as one block to flowGovernor,
 * while getCurrentView reads the summarizer directly.
 */
package unnamed

import org.json.JSONObject

internal class ViewTracker(
    private val flowGovernor: FlowGovernor,
    private val timeProvider: TimeProvider,
    private val viewSummarizer: ViewSummarizer,
    private val eventDispatcher: EventDispatcher,
    private val navigationTracker: NavigationTracker
) : ViewContextTracker {

    override fun getCurrentView(): ViewContext? {
        return viewSummarizer.currentViewContext()
    }

    /**
     * Closes the current view without opening a new one. refreshNavigation runs first so the
     * navigation tracker records the view before finishViewSummary closes it.
     */
    override fun startTracking() {
        flowGovernor.submit {
            refreshNavigation()
            finishViewSummary()
        }
    }

    /**
     * Order matters: record the outgoing view, summarize and close it, open the new context, then
     * call dispatchNavigation, which uses the new context as its target.
     */
    override fun createView(viewName: String?, detectedName: String?) {
        flowGovernor.submit {
            refreshNavigation()
            finishViewSummary()
            createViewContext(viewName, detectedName)
            dispatchNavigation()
        }
    }

    private fun createViewContext(
        viewName: String?,
        detectedName: String?
    ) {
        viewSummarizer.createViewContext(viewName, detectedName, timeProvider.now())
        DebugLogger.log("dtxViewContext", "view context for view name=${viewName} detectedName=${detectedName} is created")
    }

    private fun createViewContextFromJson(
        json: JSONObject
    ) {
        viewSummarizer.createViewContextFromJson(json, timeProvider.now())
        DebugLogger.log("dtxViewContext", "view context for view ${json} is created")
    }

    /**
     * Returns early when nothing is pending, when the event was already dispatched, or when it is
     * still incomplete after its target is set. The tracker is reset only after a successful
     * dispatch, so a failed JSON conversion leaves the event in place.
     */
    private fun dispatchNavigation() {
        val navigationEvent = navigationTracker.currentNavigation() ?: return
        if (navigationEvent.isDispatched()) {
            return
        }
        navigationEvent.setTargetView(viewSummarizer.currentViewContext())
        if (!navigationEvent.isComplete()) {
            return
        }
        val json = navigationEvent.toEvent().toJson()
        if (json == null) {
            DebugLogger.log("dtxNavigation", "NavigationEvent could not be converted to JSON")
            return
        }
        eventDispatcher.dispatch(json)
        navigationTracker.reset()
        DebugLogger.log("dtxNavigation", "Navigation event dispatched")
    }

    /**
     * Reports the open view's names to navigationTracker. With no open context, nothing is
     * reported.
     */
    private fun refreshNavigation() {
        viewSummarizer.currentViewContext()?.let { currentView ->
            navigationTracker.trackView(currentView.viewName(), currentView.detectedName(), true)
        }
    }

    /**
     * Same sequence as createView, except the new context is built from the given JSON fields.
     */
    override fun createViewWithFields(fields: JSONObject) {
        flowGovernor.submit {
            refreshNavigation()
            finishViewSummary()
            createViewContextFromJson(fields)
            dispatchNavigation()
        }
    }

    /**
     * Does nothing when no context is open. Otherwise the summary is stamped with
     * timeProvider.now() and dispatched, and the context is closed only after that.
     */
    private fun finishViewSummary() {
        if (viewSummarizer.currentViewContext() == null) {
            return
        }
        val summary: ViewSummary = viewSummarizer.createSummary(timeProvider.now())
        eventDispatcher.dispatch(summary.toJson())
        viewSummarizer.closeViewContext()
        DebugLogger.log("dtxViewContext", "created a view summary and closed the current view context")
    }
}
