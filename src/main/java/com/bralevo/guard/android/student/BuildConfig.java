package com.bralevo.guard.android.student;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
