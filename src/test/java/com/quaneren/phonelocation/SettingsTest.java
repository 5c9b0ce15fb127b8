/*
 * Checks MainActivity's navigation and account screens. This covers the three bottom tabs (label
 * colour, title, which menu item shows, and fragments being hidden and reused) and the text
 * screens reached from the drawer, the help menu and the settings entries. It also covers the
 * settings fragment's saved-history switch, account deletion and logout, and the VIP label plus
 * the payment path without WeChat. Tests log in as ME and launch MainActivity through main(). Some
 * of them swap a SettingFragment into the container directly instead of tapping its tab.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaneren.phonelocation.activity.AgreementAndPrivacyActivity;
import com.quaneren.phonelocation.activity.PayActivity;
import com.quaneren.phonelocation.fragment.SettingFragment;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.constants.FeatureEnum;
import com.quaneren.phonelocation.util.SharePreferenceUtils;
import com.shenzong.sjdwgapy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import stub.StubServer;

public class SettingsTest extends AppTestBase {
    private static final String ME = "13800138000";

    private MainActivity main() {
        login(ME, "pw");
        return launch(MainActivity.class);
    }

    /**
     * Returns the text colour of the label in bottom tab number tab, where 0 is the leftmost. The
     * selected tab's label is expected in colorPrimary and the others in color_a5a5a5.
     */
    private static int color(MainActivity main, int tab) {
        return ((TextView) ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(tab).findViewById(R.id.itemText)).getCurrentTextColor();
    }

    @Test
    public void tabsHighlightTitleMenuAndKeepTheirFragments() {
        MainActivity main = main();
        int primary = main.getResources().getColor(R.color.colorPrimary);
        int grey = main.getResources().getColor(R.color.color_a5a5a5);
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildCount());
        assertEquals(primary, color(main, 0));
        assertEquals("首页", main.getTitle());
        // The menu is built once by hand and later checks read this same object. They pass only if
        // switching tabs changes the items of the menu that was given to onCreateOptionsMenu.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_number).isVisible());
        assertFalse(menu.findItem(R.id.menu_add).isVisible());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tapTab(main, 1);
        assertEquals(grey, color(main, 0));
        assertEquals(primary, color(main, 1));
        assertEquals("好友", main.getTitle());
        assertTrue(menu.findItem(R.id.menu_add).isVisible());
        assertFalse(menu.findItem(R.id.menu_number).isVisible());
        // Leaving a tab hides its fragment rather than removing it.
        assertTrue(home.isHidden());
        tapTab(main, 2);
        assertFalse(menu.findItem(R.id.menu_add).isVisible() || menu.findItem(R.id.menu_number).isVisible());
        tapTab(main, 0);
        assertSame(home, main.getSupportFragmentManager().getFragments().get(0));
        assertFalse(home.isHidden());
        // Exactly three fragments after visiting every tab means each tab made one, and returning
        // to the first tab made none.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Launches the intent the last tap started and checks its class by simple name and that its
     * text holds textPart. It then checks that the up arrow is enabled and that pressing it
     * finishes the screen.
     */
    private void opensTextScreen(String expected, String textPart) {
        Activity screen = launch(nextStarted());
        assertEquals(expected, screen.getClass().getSimpleName());
        assertTrue(text(screen, R.id.tvText).contains(textPart));
        ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void drawerAndHelpItemsOpenTheirTextScreens() {
        MainActivity main = main();
        tap(main, R.id.aboutRelative);
        opensTextScreen("AboutActivity", "手机定位\nV1.0.0");
        tap(main, R.id.protocolRelative);
        opensTextScreen("ProtocolActivity", "征得对方同意");
        tap(main, R.id.usergreenRelative);
        opensTextScreen("AgreementActivity", "位置信息");
        shadowOf(main).clickMenuItem(R.id.menu_number);
        opensTextScreen("SafeHelpActivity", "110");
        // This screen is launched directly, not reached from a tap.
        assertTrue(text(launch(AgreementAndPrivacyActivity.class), R.id.tvText).contains("位置信息"));
    }

    @Test
    public void settingsShowUserAndVersionAndTheirEntriesWork() {
        MainActivity main = main();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commitNow();
        assertEquals(ME, text(main, R.id.tvPhone));
        assertEquals("1.0.0", text(main, R.id.tvVersion));
        tap(main, R.id.radioButton);
        assertTrue((boolean) SharePreferenceUtils.get("is_save_history", false));
        // A fresh fragment still shows the switch checked, so its state is read back from the
        // stored preference rather than kept in the old view.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commitNow();
        assertTrue(((CompoundButton) main.findViewById(R.id.radioButton)).isChecked());
        tap(main, R.id.protocolRelative);
        assertEquals("ProtocolActivity", startedName());
        tap(main, R.id.aboutRelative);
        assertEquals("AboutActivity", startedName());
        tap(main, R.id.rl_logout_user);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // After the confirm dialog, the password pw is entered to go ahead with deleting the
        // account.
        enter("pw");
        // The wait covers the request to StubServer, whose deleteUserBySelf removes ME only when
        // the password matches.
        waitFor(() -> !StubServer.isUser(ME));
        waitFor(() -> "LoginActivity".equals(startedName()));
        // Signs in again so that the plain logout button can be tried next.
        login(ME, "pw");
        tap(main, R.id.btLogout);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("LoginActivity", startedName());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        // The default passed here is true, so a false result means logout stored false for
        // is_read_protocol.
        assertFalse((boolean) SharePreferenceUtils.get("is_read_protocol", true));
    }

    @Test
    public void vipOnlyWithBoughtFeatureAndPayingNeedsWeChat() {
        // Granted before login, because StubServer's login reply lists the user's features.
        StubServer.grantFeature(ME, "LOCATION");
        MainActivity main = main();
        assertNull(dialog());
        main.openDrawerLayout();
        // Opens and slides the drawer before its user-type label is read.
        slide(main);
        assertEquals("Vip用户", text(main, R.id.tvUserType));
        login("13900000010", "pw");
        PayActivity pay = launch(PayActivity.class);
        tap(pay, R.id.btOk);
        // No WeChat is installed under Robolectric, so the purchase stops at this message and
        // LOCATION stays unusable.
        assertEquals("您还未安装微信，无法支付", toast());
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class);
        // The payment entry screen finishes itself at once, and onResp is then called on it
        // directly with a user-cancel result.
        assertTrue(entry.isFinishing());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals("支付已取消", toast());
    }
}
