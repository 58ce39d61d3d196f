/*
 * Acts only on tasks that finished without success and without cancellation, handing the task's
 * exception to the failure listener on the executor. The listener is read under lock when the
 * runnable runs, not when the task completes. If the listener is set to null in between, the
 * failure is dropped.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/** Passes the failure of a task that was neither successful nor canceled to the listener, on the executor. */
public final class ExecutorCompletionListener
        implements OnCompleteListener {
    public Executor executor;
    public OnFailureListener listener;
    public final Object lock = new Object();

    public ExecutorCompletionListener(Executor executor, OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }
}
