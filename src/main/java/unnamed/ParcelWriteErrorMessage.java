/*
 * Zero-argument Kotlin function that returns a fixed error message for a failed parcel write;
 * callers reuse the single shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParcelWriteErrorMessage
extends Lambda
implements Function0 {
    public static final ParcelWriteErrorMessage INSTANCE = new ParcelWriteErrorMessage();

    public ParcelWriteErrorMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Failed to write in-app message display content to parcel!";
    }
}
