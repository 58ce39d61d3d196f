package unnamed;

import android.content.Context;

/**
 * The token SDK's entry points.
 */
public final class FingerprintLog {
    private FingerprintLog() {
    }

    public static void log(String message, int level) {
        DebugLog.log(message, level);
    }

    /**
     * Receives the outcome of a fingerprint prompt: 0 success, 1 dismissed or failed, -1 a failed
     * try, 2 help, -3 error, 6 the crypto check failed.
     */
    public abstract static class ResultCallback {
        protected final Context context;

        public ResultCallback(Context context) {
            this.context = context;
        }

        public abstract void onResult(int code, String message);
    }
}
