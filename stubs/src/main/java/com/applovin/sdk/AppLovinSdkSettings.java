package com.applovin.sdk;

/** Stand-in for AppLovin's user settings; it carries nothing. */
public class AppLovinSdkSettings {
}
