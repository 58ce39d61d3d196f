/*
 * Holds two boolean flags that start false; pause and activate can only set a flag to true, and
 * nothing resets them.
 */
package com.garraro.ocr.tenc;

public final class ScanToggles
{
    private boolean paused = false;
    private boolean active = false;

    public final boolean isPaused() {
        return this.active;
    }

    public final boolean isActive() {
        return paused;
    }

    public final void pause() {
        this.active = true;
    }

    public final void activate() {
        this.paused = true;
    }

}
