/*
 * Zero-argument Kotlin function that returns a fixed restore-failure message; super(0) declares
 * its arity, and callers reuse the shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RestoreErrorMessage
extends Lambda
implements Function0 {
    public static final RestoreErrorMessage INSTANCE = new RestoreErrorMessage();

    public RestoreErrorMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Failed to restore message display content";
    }
}
