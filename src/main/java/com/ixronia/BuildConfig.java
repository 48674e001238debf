package com.ixronia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
