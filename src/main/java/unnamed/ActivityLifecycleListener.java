/*
 * Routes activity lifecycle callbacks to three collaborators. Each pre and post callback for
 * created, started and resumed becomes a StartupEvent for AppStartupTracker. Start, pause and stop
 * go to VisibilityManager, and resume and pause go to CurrentViewTracker. Pre callbacks record the
 * matching *_START event and post callbacks the *_END event, so each phase is bracketed by a pair.
 * Every callback rejects a null activity before forwarding anything.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleListener extends ActivityLifecycleCallbacks {
    public final AppStartupTracker appStartupManager;
    public final VisibilityManager visibilityManager;
    public final CurrentViewTracker currentViewTracker;

    /**
     * Rejects null collaborators before storing them. The fields are final, so one listener keeps
     * the same three targets for its whole life.
     */
    public ActivityLifecycleListener(
            AppStartupTracker appStartupManager,
            VisibilityManager visibilityManager,
            CurrentViewTracker currentViewTracker) {
        Intrinsics.checkNotNullParameter(appStartupManager, "appStartupManager");
        Intrinsics.checkNotNullParameter(visibilityManager, "visibilityManager");
        Intrinsics.checkNotNullParameter(currentViewTracker, "currentViewTracker");
        this.appStartupManager = appStartupManager;
        this.visibilityManager = visibilityManager;
        this.currentViewTracker = currentViewTracker;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentViewTracker.onPause();
        this.visibilityManager.onPause(ActivityIds.of(activity));
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appStartupManager.record(StartupEvent.ACTIVITY_CREATE_END);
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appStartupManager.record(StartupEvent.ACTIVITY_RESUME_END);
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appStartupManager.record(StartupEvent.ACTIVITY_START_END);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appStartupManager.record(StartupEvent.ACTIVITY_CREATE_START);
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appStartupManager.record(StartupEvent.ACTIVITY_RESUME_START);
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appStartupManager.record(StartupEvent.ACTIVITY_START_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentViewTracker.onResume(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Start, pause and stop all key the visibility manager by ActivityIds.of(activity), so one
        // activity must map to the same id across these calls.
        this.visibilityManager.onStart(ActivityIds.of(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Passing isChangingConfigurations lets the visibility manager tell a stop caused by a
        // configuration change, such as rotation, from any other stop.
        this.visibilityManager.onStop(
                ActivityIds.of(activity), activity.isChangingConfigurations());
    }
}
