// Stand-in for the monitoring agent (proprietary, not served): the steps of an activity's start.
package unnamed;

public enum StartupEvent {
    ACTIVITY_CREATE_START,
    ACTIVITY_CREATE_END,
    ACTIVITY_START_START,
    ACTIVITY_START_END,
    ACTIVITY_RESUME_START,
    ACTIVITY_RESUME_END
}
