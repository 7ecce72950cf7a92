package com.telbefen.mystcubewall2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
