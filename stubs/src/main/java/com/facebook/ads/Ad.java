package com.facebook.ads;

/** Stand-in for Facebook Audience Network's ad type. */
public interface Ad {
}
