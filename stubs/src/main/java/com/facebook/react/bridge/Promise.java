// Stand-in for React Native's Promise (the host cannot run on this JVM): how a native method settles
// the JS side's promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    /** A rejection with only a message takes React Native's unspecified-error code. */
    default void reject(String message) {
        reject("EUNSPECIFIED", message);
    }
}
