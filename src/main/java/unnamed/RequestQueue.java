/*
 * Accepts requests, numbers them and routes each one to a cache queue or a network queue, where
 * worker threads created by start pick them up. Both queues are PriorityBlockingQueues, so workers
 * take requests in the requests' own ordering rather than in arrival order. currentRequests tracks
 * each request from add until finish, under its own lock. Call start after construction; start
 * first calls stop, so repeated starts quit the previous workers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
	public final Set currentRequests = new HashSet();
	public final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue();
	public final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
	public final List finishedListeners = new ArrayList();
	public final List eventListeners = new ArrayList();
	public final ResponseCache cache;
	public final HttpNetwork network;
	public final DeliveryTarget delivery;
	public final NetworkWorker[] dispatchers;
	public CacheWorker cacheDispatcher;
	public final AtomicInteger sequenceGenerator = new AtomicInteger();

	public RequestQueue(ResponseCache cache, HttpNetwork network, int threadPoolSize) {
		// Delivery goes through a HandlerDelivery bound to the main looper.
		this(cache, network, threadPoolSize, new HandlerDelivery(new Handler(Looper.getMainLooper())));
	}

	public RequestQueue(ResponseCache cache, HttpNetwork network) {
		// Defaults to four network workers.
		this(cache, network, 4);
	}

	public RequestQueue(ResponseCache cache, HttpNetwork network, int threadPoolSize, DeliveryTarget delivery) {
		this.cache = cache;
		this.network = network;
		// Only the array is sized here, because workers are created in start; a pool size of 0
		// leaves only the cache worker running.
		this.dispatchers = new NetworkWorker[threadPoolSize];
		this.delivery = delivery;
	}

	public QueuedRequest add(QueuedRequest request) {
		request.setRequestQueue(this);
		synchronized (this.currentRequests) {
			this.currentRequests.add(request);
		}

		// incrementAndGet is atomic and returns 1 for the first request, so concurrent adds still
		// receive distinct, increasing numbers.
		request.setSequence(this.getSequenceNumber());
		request.addMarker("add-to-queue");
		// Event type 0 marks the add, and finish sends 5.
		this.sendEvent(request, 0);
		this.enqueue(request);
		return request;
	}

	public void finish(QueuedRequest request) {
		synchronized (this.currentRequests) {
			this.currentRequests.remove(request);
		}

		synchronized (this.finishedListeners) {
			Iterator iterator = this.finishedListeners.iterator();
			if (iterator.hasNext()) {
				ListenerCasts.cast(iterator.next());
				throw null;
			}
		}

		this.sendEvent(request, 5);
	}

	public int getSequenceNumber() {
		return this.sequenceGenerator.incrementAndGet();
	}

	public void sendEvent(QueuedRequest request, int eventType) {
		synchronized (this.eventListeners) {
			Iterator iterator = this.eventListeners.iterator();
			if (iterator.hasNext()) {
				ListenerCasts.cast(iterator.next());
				throw null;
			}
		}
	}

	public void enqueue(QueuedRequest request) {
		// Requests that ask for caching go to the cache worker first, and all others go straight
		// to the network workers.
		if (request.shouldCache()) {
			this.cacheQueue.add(request);
		} else {
			this.addToNetworkQueue(request);
		}
	}

	public void addToNetworkQueue(QueuedRequest request) {
		this.networkQueue.add(request);
	}

	public void start() {
		this.stop();
		// The cache worker also receives the network queue, and every network worker shares that
		// one network queue, cache and delivery.
		this.cacheDispatcher = new CacheWorker(this.cacheQueue, this.networkQueue, this.cache, this.delivery);
		this.cacheDispatcher.start();

		for (int i = 0; i < this.dispatchers.length; ++i) {
			NetworkWorker networkDispatcher = new NetworkWorker(this.networkQueue, this.network, this.cache, this.delivery);
			this.dispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}

	}

	public void stop() {
		if (this.cacheDispatcher != null) {
			this.cacheDispatcher.quit();
		}

		for (NetworkWorker mDispatcher : this.dispatchers) {
			// Entries stay null until the first start, hence the check; workers that have quit
			// remain in the array until start replaces them.
			if (mDispatcher != null) {
				mDispatcher.quit();
			}
		}

	}
}
