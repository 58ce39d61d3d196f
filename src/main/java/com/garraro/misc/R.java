package com.garraro.misc;

public final class R {

    private R() {} // prevent instantiation
}
