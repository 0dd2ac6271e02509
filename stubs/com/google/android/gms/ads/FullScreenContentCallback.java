/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls. No ad network is contacted; ads are plain placeholders marked "Ad".
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /**
     * Abstract here; in the SDK these methods are optional no-ops.
     */
    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdImpression();

    public abstract void onAdShowedFullScreenContent();
}
