/*
 * Drives login, registration, auto-login, logout, account deletion and token expiry through the
 * real activities against StubServer. Each test starts from a reset server. Where a logged-in user
 * is needed, it first logs in through AppTestBase.login. It then checks toasts, the activities
 * started, the cached credentials and the saved preferences.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.quaneren.phonelocation.activity.AgreementAndPrivacyActivity;
import com.quaneren.phonelocation.activity.InterfaceManager.FriendInterface;
import com.quaneren.phonelocation.activity.LoginActivity;
import com.quaneren.phonelocation.activity.WelcomeActivity;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.common.dto.FriendListDto;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;

import stub.StubServer;

public class AccountTest extends AppTestBase {
    private static final String ME = "13800138000";

    /**
     * The login request runs in the background, so callers wait for its effects instead of
     * checking them right after the tap.
     */
    private LoginActivity loginWith(String phone, String password) {
        LoginActivity activity = launch(LoginActivity.class);
        type(activity, R.id.etPhone, phone);
        type(activity, R.id.etPassword, password);
        tap(activity, R.id.btLogin);
        return activity;
    }

    @Test
    public void emptyFieldGetsToastAndNoRequest() {
        LoginActivity activity = loginWith(ME, "");
        assertEquals("请输入手机号和密码", toast());
        // Waiting lets any stray background request reach the server, so the check that the number
        // was never registered means something.
        settle();
        assertFalse(StubServer.isUser(ME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newNumberCreatesAccountThenAgreementThenMain() {
        LoginActivity activity = loginWith(ME, "pw");
        // The login screen finishes only once the server has answered; an unknown number is
        // registered by that same login.
        waitFor(activity::isFinishing);
        assertTrue(StubServer.isUser(ME));
        assertEquals("pw", CacheUtils.getUserPassword().getPassword());
        // The agreement screen comes next because loginWith, unlike login, never sets
        // is_read_protocol.
        AgreementAndPrivacyActivity agreement = launch(nextStarted());
        tap(agreement, R.id.btOk);
        assertEquals("MainActivity", startedName());
        // Read back with a Boolean default, because put stored it as a Boolean.
        assertTrue((boolean) SharePreferenceUtils.get("is_read_protocol", false));
    }

    @Test
    public void wrongPasswordIsRefusedWithToast() {
        // Registers the account first, so the second attempt is a wrong password rather than a new
        // account.
        login(ME, "pw");
        LoginActivity activity = loginWith(ME, "bad");
        waitFor(() -> toast() != null && toast().contains("密码错误"));
        assertFalse(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void autoLoginOpensMainAndReportsDeviceOnce() {
        login(ME, "pw");
        launch(WelcomeActivity.class);
        waitFor(() -> "MainActivity".equals(startedName()));
        // A second start also reaches MainActivity, yet the server still counts one device user,
        // so the device is reported once.
        launch(WelcomeActivity.class);
        waitFor(() -> "MainActivity".equals(startedName()));
        assertEquals(1, StubServer.deviceUsers());
    }

    @Test
    public void refusedSavedCredentialsOpenLogin() {
        login(ME, "pw");
        // Only the local copy of the password changes, so the server refuses the auto-login.
        CacheUtils.setUserNamePassword(ME, "bad");
        launch(WelcomeActivity.class);
        waitFor(() -> "LoginActivity".equals(startedName()));
    }

    @Test
    public void drawerShowsUserPlainTypeAndVersionAndNoRequestDialog() {
        login(ME, "pw");
        MainActivity main = launch(MainActivity.class);
        main.openDrawerLayout();
        // The drawer moves only when computeScroll runs, so slide drives it; idleFor then gives
        // the user-info request time to fill the drawer.
        slide(main);
        idleFor(2000);
        assertEquals(ME, text(main, R.id.tvName));
        assertEquals("普通用户", text(main, R.id.tvUserType));
        assertEquals("1.0.0", text(main, R.id.tvVersion));
        assertNull(dialog());
    }

    @Test
    public void logoutClearsLoginAndNextStartDoesNotAutoLogin() {
        login(ME, "pw");
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.btLogout);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals("LoginActivity", startedName());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        // Logout stores IS_FIRST_SAVE as true; the next welcome start shows its dialog again and,
        // after consent, goes to login rather than logging in.
        assertTrue((boolean) SharePreferenceUtils.get("IS_FIRST_SAVE", false));
        launch(WelcomeActivity.class);
        assertTrue(dialog().isShowing());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        idleFor(1500);
        assertEquals("LoginActivity", startedName());
    }

    @Test
    public void deleteAccountChecksPasswordThenDeletesAndLogsOut() {
        login(ME, "pw");
        MainActivity main = launch(MainActivity.class);
        // Tries an empty, a wrong and the right password in turn. After each try it waits until
        // the account exists exactly while the password is not "pw", so only the third try deletes
        // it.
        for (String password : new String[]{"", "bad", "pw"}) {
            tap(main, R.id.rl_logout_user);
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
            enter(password);
            settle();
            waitFor(() -> StubServer.isUser(ME) != password.equals("pw"));
        }
        // The empty try is still the latest toast, so neither the wrong nor the right password
        // showed one.
        assertEquals("密码不能为空", toast());
        waitFor(() -> "LoginActivity".equals(startedName()));
        assertEquals("", CacheUtils.getUserPassword().getPassword());
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredTokenShowsToast() {
        login(ME, "pw");
        launch(MainActivity.class);
        StubServer.expireTokens();
        // A friend-list request made with the expired token is what produces the expiry toast.
        FriendInterface.friendList(new FriendListDto());
        waitFor(() -> "登录失效，请退出重新登录！".equals(toast()));
    }
}
