package com.g5e.twinmoonspg.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
