package com.garraro.util.listener;

import android.graphics.Bitmap;

/** The outcome of a face match: the face image and its reference first, then the result. */
public interface GarraroFaceCallback {
    void faceMatchMetaResult(Bitmap face, String reference);

    void faceMatchResult(boolean matched, double score, String message);
}
