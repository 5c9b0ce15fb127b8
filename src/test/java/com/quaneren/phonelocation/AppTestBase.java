/*
 * Base for the Robolectric tests of the app. Before each test it starts and resets StubServer and
 * drops the default EventBus. launch builds and sets up activities and keeps their controllers so
 * that After can pause, stop and destroy any still alive. Requests run on background threads and
 * post their results to the main thread, so the helpers advance the main looper (waitFor, idleFor,
 * settle, tap, click). Results are read back through Robolectric shadows: toasts, dialogs and
 * started intents.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.quaneren.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stub.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in (reset for each test); destroys
 * every activity a test launched, so none stays subscribed to the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every controller that launch built, in order; only destroyActivities reads it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * A new event bus for each test: Robolectric drops a test's queued main-thread posts, which
     * would leave the old bus's poster waiting for them.
     */
    @Before
    public void startServerAndBus() throws ReflectiveOperationException {
        StubServer.start();
        // Clears whatever earlier tests stored on the server.
        StubServer.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static defaultInstance to null makes the next EventBus.getDefault build a
        // fresh bus.
        bus.set(null, null);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Activities already destroyed are skipped rather than taken through the lifecycle
            // again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            // The class is taken from the intent's component, so an intent the app started (from
            // nextStarted) can be launched as it is, extras included; setup runs create, start and
            // resume.
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of forcing every caller to declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; background calls get up to 5 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time, because background requests run in real time, not
        // looper time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each turn advances the looper by 10 ms, running delayed posts due by then, and
            // sleeps 10 ms so background threads progress too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the awaited result queued behind it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in through the app's own login call, as a user who has read the agreement. */
    protected static void login(String phone, String password) {
        // Marks the agreement as read, so the welcome screen skips its dialog. Blanking login_data
        // means the wait below can only succeed on this login's data.
        SharePreferenceUtils.put("is_read_protocol", true);
        SharePreferenceUtils.put("login_data", "");
        WelecomeInterface.Login(phone, password);
        // Waits until both the cached login data and the cached password come from this login.
        waitFor(() -> phone.equals(CacheUtils.getLoginData().getUserName()) && password.equals(CacheUtils.getUserPassword().getPassword()));
    }

    protected static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call takes one started activity and
        // null means none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedName() {
        Intent intent = nextStarted();
        // Keeps only the simple name: the regex strips everything up to the last dot, e.g.
        // "com.quaneren.phonelocation.MainActivity" becomes "MainActivity".
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The newest dialog still showing, progress dialogs left out. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so a dialog opened on top of another is found first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof android.app.ProgressDialog)) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static String message(Dialog dialog) {
        // Only framework AlertDialogs are accepted; a missing message comes back as "null".
        return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }

    protected static void click(Dialog dialog, int button) {
        // Framework and support-library AlertDialogs are both handled; any other Dialog throws
        // ClassCastException.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // Runs what the button's handler posted before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background calls that nothing waits for on screen reach the server. */
    protected static void settle() {
        try {
            // A fixed half second of real time; there is no condition to wait on.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide, which moves on when it is drawn, to its end. */
    protected static void slide(MainActivity main) {
        // Twenty steps of 50 ms give the slide one second of looper time, redrawing after each
        // step.
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            main.findViewById(R.id.drawerLayout).computeScroll();
        }
    }

    protected static void tapTab(MainActivity main, int index) {
        ((android.view.ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest dialog's field and presses its OK button. */
    protected static void enter(String text) {
        Dialog dialog = dialog();
        ((android.widget.EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        click(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    protected static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
