package com.pelvatix.autodesktop;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
