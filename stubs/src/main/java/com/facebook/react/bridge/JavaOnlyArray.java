// Stand-in for React Native's JavaOnlyArray (the host cannot run on this JVM): a bridge array over a
// plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> backingList = new ArrayList<>();

    @Override
    public int size() {
        return backingList.size();
    }

    @Override
    public String getString(int index) {
        return (String) backingList.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) backingList.get(index);
    }

    @Override
    public void pushMap(ReadableMap value) {
        backingList.add(value);
    }

    void pushValue(Object value) {
        backingList.add(value);
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
