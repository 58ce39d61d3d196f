/*
 * Final step of the face-match chain. It receives the result of saving the match outcome. On
 * success it hands the caller the stored bitmap with its reference, then the match flag and score
 * captured when SelfieUploadCallback built it.
 */
package com.garraro.live.server;

import com.garraro.data.EmptyScanListener;

final class FaceMatchCommitCallback extends EmptyScanListener {

    final FaceMatchProcessor processor;

    final String reference;

    final boolean matched;

    final double score;

    public FaceMatchCommitCallback(FaceMatchProcessor processor, String reference, boolean matched, double score) {
        this.processor = processor;
        this.reference = reference;
        this.matched = matched;
        this.score = score;
    }

    @Override
    public final void onError(String onError) {
        // On failure the caller never sees the computed match result, only error 315. Part 1 of
        // the "|"-split message extends the processor's reference for debugging.
        String[] message = onError.split("\\|");
        if (message.length > 1) {
            FaceMatchProcessor.setReference(processor, String.format("%s\n%s", FaceMatchProcessor.getReference(processor), message[1]));
        }
        FaceMatchProcessor.reportFailure(processor, "315-Unable to commit Face Match Result to Server." + "\n" + message[0]);
    }

    @Override
    public final void onComplete() {
        FaceMatchProcessor.getCallback(processor).faceMatchMetaResult(FaceMatchProcessor.getBitmap(processor), reference);
        FaceMatchProcessor.getCallback(processor).faceMatchResult(matched, score, "");
    }
}
