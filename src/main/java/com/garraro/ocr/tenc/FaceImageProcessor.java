/*
 * Pads frames before face detection and cuts the largest detected face out of a bitmap. cropFace
 * wraps the bitmap as a frame and sends it through detect, which may copy the frame's rows into a
 * larger zero-filled buffer before handing it to the detector built in the constructor.
 * isOperational, release and setFocus pass straight to that same detector.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

import unnamed.DX;
import unnamed.Wg0;
import unnamed.Xg0;
import unnamed.hp0;

public final class FaceImageProcessor extends DX {
  private Xg0 detector;

  public final Bitmap cropFace(Bitmap source) {
    try {
      // The bitmap goes through this class's own detect, so the padding rules there apply to crops
      // as well.
      SparseArray faces = this.detect(new hp0.a().b(source).a());

      int largestW = 0;
      int largestH = 0;
      Bitmap result = null;

      for (int idx = 0; idx < faces.size(); ++idx) {
        Wg0 face = (Wg0)faces.valueAt(idx);
        // The crop starts 10 pixels left of and above the point from c() and measures d() plus 20
        // by a() plus 40; a point (100, 50) with d() 200 and a() 250 gives a 220x290 crop at (90,
        // 40).
        int cropW = (int)face.d() + 20;
        int cropH = (int)face.a() + 40;

        // A face replaces the kept crop only if it is larger in both directions, so after a
        // 220x290 crop a 300x250 one is skipped.
        if (cropW > largestW && cropH > largestH) {
          int left = (int)face.c().x - 10;
          int top = (int)face.c().y - 10;
          // A box running past the bitmap's edges makes createBitmap throw, and the catch returns
          // null in place of any crop.
          result = Bitmap.createBitmap(source, left, top, cropW, cropH);
          largestW = result.getWidth();
          largestH = result.getHeight();
        }
      }

      this.detector.release();
      return result;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  /**
   * Copies each of the height rows of width bytes into a targetW-by-height buffer; padding 100x200
   * to 147 writes row r at offset r*147 and leaves columns 100 to 146 zero.
   */
  private static hp0 padImage(hp0 original, int targetW) {
    hp0.b meta = original.c();

    int width = meta.f();
    int height = meta.b();
    Log.i("FaceStaticImageProcessor", "Padded image from: " + width + "x" + height + " to " + targetW + "x" + height);

    ByteBuffer srcBuffer = original.b();
    int srcOffset = srcBuffer.arrayOffset();
    byte[] srcArray = srcBuffer.array();

    ByteBuffer paddedBuffer = ByteBuffer.allocate(targetW * height);
    int dstOffset = paddedBuffer.arrayOffset();
    byte[] dstArray = paddedBuffer.array();

    Arrays.fill(dstArray, (byte)0);

    for (int row = 0; row < height; ++row) {
      System.arraycopy(srcArray, row * width + srcOffset, dstArray, row * targetW + dstOffset, width);
    }

    return (new hp0.a()).d(paddedBuffer, targetW, height, 17).c(meta.c()).e(meta.d()).f(meta.e()).a();
  }
  public FaceImageProcessor(Activity ctx) {
    this.detector = (new Xg0.a(ctx)).b(1).c(false).a();
  }

  // Pads frames with zero bytes when their scaled width or height falls under 147 pixels
  @Override
  public final SparseArray detect(hp0 frame) {
    int width = frame.c().f();
    int height = frame.c().b();

    // Height is checked first, and width matters only when height is 1280 or less. Height 2000 and
    // width 400 give scale 3.125 and scaled width 128, under 147, so the frame is padded to
    // ceil(459.375) = 460 columns.
    if (height > 1280) {
      double scale = (double) height / 640.0D;
      double scaledW = Math.floor((double) width / scale);

      if (scaledW < 147.0D) {
        int paddedW = (int)Math.ceil(147.0D * scale);
        frame = padImage(frame, paddedW);
      }
    } else if (width > 1280) {
      double scale = (double) width / 640.0D;
      double scaledH = Math.floor((double) height / scale);

      // Here rows are added at the bottom: width 2560 and height 500 give scale 4 and scaled
      // height 125, so 588 rows are allocated and rows 500 to 587 stay zero.
      if (scaledH < 147.0D) {
        int paddedH = (int)Math.ceil(147.0D * scale);
        hp0.b meta = frame.c();

        int frameW = meta.f();
        int frameH = meta.b();
        Log.i("FaceStaticImageProcessor", "Padded image from: " + frameW + "x" + frameH + " to " + frameW + "x" + paddedH);

        ByteBuffer srcBuffer = frame.b();
        int srcOffset = srcBuffer.arrayOffset();
        byte[] srcArray = srcBuffer.array();

        ByteBuffer paddedBuffer = ByteBuffer.allocate(frameW * paddedH);
        int padOffset = paddedBuffer.arrayOffset();
        byte[] padArray = paddedBuffer.array();

        Arrays.fill(padArray, (byte)0);

        for (int row = 0; row < frameH; ++row) {
          System.arraycopy(srcArray, row * frameW + srcOffset, padArray, row * frameW + padOffset, frameW);
        }

        hp0 padded = (new hp0.a()).d(paddedBuffer, frameW, paddedH, 17).c(meta.c()).e(meta.d()).f(meta.e()).a();
        frame = padded;
      }
    } else if (width < 147) {
      // Frames within 1280 in both directions get width padding only, straight to 147 columns.
      frame = padImage(frame, 147);
    }

    return this.detector.detect(frame);
  }

  @Override
  public final boolean isOperational() {
    return this.detector.isOperational();
  }

  @Override
  public final void release() {
    this.detector.release();
  }

  @Override
  public final boolean setFocus(int focus) {
    return this.detector.setFocus(focus);
  }
}
