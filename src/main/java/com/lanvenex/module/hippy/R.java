package com.lanvenex.module.hippy;

public final class R {

    private R() {

    }

}
