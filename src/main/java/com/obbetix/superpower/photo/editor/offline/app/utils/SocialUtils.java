package com.obbetix.superpower.photo.editor.offline.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obbetix.superpower.photo.editor.offline.app.R;

/**
 * Opens store and web pages in a viewer app.
 */
public class SocialUtils {
    private static final String STORE_DEVELOPER = "https://play.google.com/store/apps/developer?id=";
    private static final String STORE_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the store's list of this publisher's apps (publisher_name).
     */
    public static void moreAppsPlayStore(Activity activity) {
        view(activity, STORE_DEVELOPER + Uri.encode(activity.getString(R.string.publisher_name)));
    }

    /**
     * Opens the privacy policy address (privacy_policy_url).
     */
    public static void privacyPolicy(Activity activity) {
        view(activity, activity.getString(R.string.privacy_policy_url));
    }

    /**
     * Opens the store page of the given package.
     */
    public static void openApp(Activity activity, String packageName) {
        view(activity, STORE_DETAILS + packageName);
    }

    private static void view(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
