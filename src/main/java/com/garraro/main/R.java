package com.garraro.main;

public final class R {

    private R() {
    } // prevent instantiation
}
