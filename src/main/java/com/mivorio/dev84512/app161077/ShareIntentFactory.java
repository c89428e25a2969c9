package com.mivorio.dev84512.app161077;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

/**
 * Makes the share intents of the apps that take shared text, one per
 * share menu item id.
 */
final class ShareIntentFactory {
    final List<ResolveInfo> targets;
    private final Intent shareIntent;

    private ShareIntentFactory(Context context, Intent shareIntent) {
        this.shareIntent = shareIntent;
        this.targets = context.getPackageManager().queryIntentActivities(shareIntent, 0);
    }

    /**
     * @param shareData the subject and text to share
     */
    static ShareIntentFactory create(Context context, Bundle shareData) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtras(shareData);
        return new ShareIntentFactory(context, intent);
    }

    Intent forItem(int id) {
        if (id < 0 || id >= targets.size()) {
            return null;
        }
        ActivityInfo activity = targets.get(id).activityInfo;
        Intent intent = new Intent(shareIntent);
        intent.setComponent(new ComponentName(activity.packageName, activity.name));
        return intent;
    }
}
