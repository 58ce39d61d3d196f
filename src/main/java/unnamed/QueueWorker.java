package unnamed;

import java.util.concurrent.BlockingQueue;

/** A worker thread of a RequestQueue: takes requests from its queue, one at a time, until it quits. */
abstract class QueueWorker extends Thread {
    private final BlockingQueue<QueuedRequest> queue;
    private volatile boolean quit;

    QueueWorker(BlockingQueue<QueuedRequest> queue) {
        this.queue = queue;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    abstract void handle(QueuedRequest request);

    @Override
    public void run() {
        while (!quit) {
            QueuedRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                continue; // quit() interrupts the wait.
            }
            handle(request);
        }
    }
}
