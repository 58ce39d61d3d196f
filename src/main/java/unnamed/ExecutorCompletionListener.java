package unnamed;

import java.util.concurrent.Executor;

/** Passes the failure of a task that was neither successful nor canceled to the listener, on the executor. */
public final class ExecutorCompletionListener
        implements OnCompleteListener {
    public Executor executor;
    public FailureListener listener;
    public final Object lock = new Object();

    public ExecutorCompletionListener(Executor executor, FailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final TaskResult task) {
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
