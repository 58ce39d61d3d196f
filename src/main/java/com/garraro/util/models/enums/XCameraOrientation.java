/*
 * Plain int codes 0 to 3 for four camera orientations; no annotation restricts parameters to them.
 */
package com.garraro.util.models.enums;

public class XCameraOrientation {

    public static final int PORTRAIT = 0;
    public static final int PORTRAIT_UPSIDE_DOWN = 1;
    public static final int LANDSCAPE_LEFT = 2;
    public static final int LANDSCAPE_RIGHT = 3;

}
