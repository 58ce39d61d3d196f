/*
 * Records which scan steps have happened, all false on creation. frontDone, frontStored,
 * backStored and finished can only be turned on through mark methods, while backDone, faceDone and
 * faceComparable take setters; IdScanner.updateFlow resets progress by replacing the whole
 * instance rather than clearing flags.
 */
package com.garraro.ocr.tenc;

public final class StepState {

  public final boolean isBackStored() {
    return this.backStored;
  }

  public final boolean isFrontStored() {
    return this.frontStored;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final void setFaceComparable(boolean value) {
    this.faceComparable = value;
  }

  public final void setBackDone(boolean value) {
    this.backDone = value;
  }

  public final void setFaceDone(boolean value) {
    this.faceDone = value;
  }

  public final boolean isFaceComparable() {
    return this.faceComparable;
  }

  public final boolean isFrontDone() {
    return this.frontDone;
  }

  public final boolean isBackDone() {
    return this.backDone;
  }

  public final boolean isFaceDone() {
    return this.faceDone;
  }

  public final void markFinished() {
    this.finished = true;
  }

      /**
       * The explicit false values match Java's defaults, so a fresh instance means no step is
       * done.
       */
      private boolean faceDone = false;
    private boolean frontDone = false;
    private boolean backDone = false;
    private boolean faceComparable = false;
    private boolean frontStored = false;
    private boolean backStored = false;
    private boolean finished = false;
  public final void markFrontDone() {
    this.frontDone = true;
  }

  public final void markBackStored() { this.backStored = true; }
  public final void markFrontStored() { this.frontStored = true; }
}
