/*
 * Checks the first launch. The welcome screen has no action bar, shows the app name and version,
 * and opens the privacy dialog. Refusing the dialog closes the screen. Agreeing stores the consent
 * flag and, with no saved credentials, moves on to login after a delay.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quaneren.phonelocation.activity.WelcomeActivity;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsWelcomeAndPrivacyDialogAndRejectCloses() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        assertNull(activity.getSupportActionBar());
        assertEquals("手机定位", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertTrue(message(dialog).contains("位置信息"));
        // The negative button is the refusal, and the welcome activity finishes at once.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentStoresItAndOpensLoginWithoutSavedCredentials() {
        launch(WelcomeActivity.class);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue((boolean) SharePreferenceUtils.get("is_read_protocol", false));
        // The next screen is posted with a delay on the main looper; 1.5 s of looper time runs
        // past it.
        idleFor(1500);
        assertEquals("LoginActivity", startedName());
    }
}
