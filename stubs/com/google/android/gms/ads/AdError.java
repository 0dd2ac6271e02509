/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls. No ad network is contacted; ads are plain placeholders marked "Ad".
 */
package com.google.android.gms.ads;

/**
 * Empty here; the SDK's AdError has a code and a message.
 */
public class AdError {
}
