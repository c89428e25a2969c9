/*
 * Gives the Share action a submenu, rebuilt each time it opens, with one item per activity that
 * takes a plain-text send intent carrying shareData. The activation callback decides whether the
 * submenu is offered, and each item's clicks go to a listener holding this provider.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

import java.util.List;

/**
 * The Share action: a submenu of the apps that take shared text.
 */
public final class ShareActionProvider extends ActionProvider {
    final Context context;
    /**
     * Filled by the caller before the menu opens; its values go into the send intent as extras.
     */
    Bundle shareData = new Bundle();
    ShareEnabledCheck enabledCheck;
    private final ShareActivationCallback activationCallback = new ShareProviderCheck(this);

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return activationCallback.canShowShare();
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Cleared first so reopening the menu does not add the targets twice.
        subMenu.clear();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> targets = ShareIntentFactory.create(context, shareData).targets;
        for (int i = 0; i < targets.size(); i++) {
            ResolveInfo target = targets.get(i);
            // Item id and order are the target's index, so forItem on a factory built from the
            // same data maps the id back to its intent.
            subMenu.add(0, i, i, target.loadLabel(pm))
                    .setIcon(target.loadIcon(pm))
                    .setOnMenuItemClickListener(new ShareMenuItemListener(this));
        }
    }
}
