package com.lanlelor.puppyracing.looney.bunnyrunner.rabbitrun;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
