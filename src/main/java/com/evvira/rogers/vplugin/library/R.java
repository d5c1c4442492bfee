package com.evvira.rogers.vplugin.library;

public final class R {
    private R() {
    }
}
