package unnamed;

import android.net.Uri;

import java.net.URI;

public final class UriUtil {
    private UriUtil() {
    }

    /** Resolves a reference against a base URI; with either one empty, the other is the result. */
    public static String resolve(String baseUri, String referenceUri) {
        if (baseUri == null || baseUri.isEmpty()) {
            return referenceUri;
        }
        if (referenceUri.isEmpty()) {
            return baseUri;
        }
        return URI.create(baseUri).resolve(referenceUri).toString();
    }

    public static Uri resolveToUri(String baseUri, String referenceUri) {
        return Uri.parse(resolve(baseUri, referenceUri));
    }
}
