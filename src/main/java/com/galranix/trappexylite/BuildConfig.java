package com.galranix.trappexylite;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
