// Stand-in for React Native's EventDispatcher (the host cannot run on this JVM): hands each UI event
// to the listeners added.
package com.facebook.react.uimanager.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.EventDispatchListener;
import unnamed.SurfaceEvent;

public class EventDispatcher {
    private final List<EventDispatchListener> listeners = new CopyOnWriteArrayList<>();

    public void dispatchEvent(SurfaceEvent event) {
        for (EventDispatchListener listener : listeners) {
            listener.onEventDispatch(event);
        }
    }

    public void addListener(EventDispatchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventDispatchListener listener) {
        listeners.remove(listener);
    }
}
