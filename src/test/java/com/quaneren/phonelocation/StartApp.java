/*
 * Runs the app from its real entry point. It starts StubServer and resolves the manifest's
 * launcher intent to its activity class. It then brings that activity up with Robolectric's setup
 * and prints the tvName and tvVersionName texts, plus the message of any dialog still showing.
 */
package com.quaneren.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * The README's start command: the backend stand-in runs, and the host launches the manifest's
 * launcher activity, as a phone does, then tells which screen and dialog are showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Screen: " + type.getSimpleName() + " showing \"" + ((TextView) activity.findViewById(R.id.tvName)).getText()
                + " " + ((TextView) activity.findViewById(R.id.tvVersionName)).getText() + "\"");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or already dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getSimpleName() + " \"" + ((TextView) dialog.findViewById(android.R.id.message)).getText() + "\"");
        }
    }
}
