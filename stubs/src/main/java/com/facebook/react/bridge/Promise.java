// Stand-in for React Native's Promise (the host cannot run on this JVM): how a native method settles
// the JS side's promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    /** Rejects with a code, a message and a map of details (may be null). */
    void reject(String code, String message, WritableMap userInfo);

    default void reject(String code, String message) {
        reject(code, message, null);
    }

    default void reject(String code, Throwable throwable) {
        reject(code, throwable.getMessage(), null);
    }

    /** A rejection with only a message takes React Native's unspecified-error code. */
    default void reject(String message) {
        reject("EUNSPECIFIED", message, null);
    }
}
