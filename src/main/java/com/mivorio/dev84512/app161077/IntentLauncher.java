package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens URLs in the apps that take them.
 */
public final class IntentLauncher {

    /**
     * Opens the URL in whatever app handles it.
     *
     * @throws ActivityNotFoundException when no app can open it
     */
    public static void launchUrl(final Context context, final String url) {
        context.startActivity(viewIntent(context, url));
    }

    /**
     * Opens the URL in a browser.
     *
     * @throws ActivityNotFoundException when no browser can open it
     */
    public static void launchBrowser(final Context context, final String url) {
        final Intent intent = viewIntent(context, url);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }

    private static Intent viewIntent(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
