/*
 * Static helpers built on the application context from MyApplication: the app label, the version
 * name, manifest meta-data and a market link. MyApplication.getContext must return a context
 * before any helper except goMarket is called.
 */
package com.quaneren.phonelocation.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quaneren.phonelocation.MyApplication;

public class PublicUtil {

    public static String getAppName() {
        Context context = MyApplication.getContext();
        // The label is resolved through the package manager, so a label given as a string resource
        // comes back localized.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package lookup fails.
            return "";
        }
    }

    /**
     * A meta-data value from the manifest's application tag, or null when it is missing.
     */
    public static String metadata(String key) {
        Context context = MyApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns any stored type into text, so integer meta-data 10 comes back
            // as the string 10.
            return info.metaData == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens this app's page in the market; without a market app a toast says so.
     */
    public static void goMarket(Activity activity) {
        try {
            // Any installed store app can handle the market scheme; this app's package name is
            // used as the details id.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            T.showShort(activity, "您的手机没有安装应用市场");
        }
    }
}
