package com.garraro.data;

public final class R {
    private R() {}
}
