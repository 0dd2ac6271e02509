package com.dratebex.whoblocksme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page for marketUrl, or webUrl when no app handles it.
 */
public class AdvertisingUtils {
    //// opens the store app at marketUrl, or the store's web page when no app can open it
    public static void openMarketURL(Context context, String marketUrl, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles market links; a failure here is not caught and goes to
            // the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
