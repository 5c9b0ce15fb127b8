/*
 * Start-up runs in a fixed order. The context is stored first so the static utils work, then
 * Fresco starts before any drawee view can inflate. Next the bundled phone.db is copied if absent,
 * and only then does activity tracking begin. The activity list gains each activity when it is
 * created and loses it when it is destroyed, so exitApp sees exactly the activities still alive.
 */
package com.quaneren.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app context for the static utils and the list of open activities for exitApp, starts
 * Fresco, and puts the number database where NumberAddressDao opens it.
 */
public class MyApplication extends Application {
    private static Context context;
    private static final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    /**
     * Finishes every activity open now, on the main thread, whichever thread calls.
     */
    public static void exitApp() {
        // exitApp works on a copy, so the removals that follow each finish never change the list
        // while it is being iterated.
        final List<Activity> open = new ArrayList<>(activities);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Activity activity : open) {
                activity.finish();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so getContext() is already set for code run by the later
        // steps.
        context = getApplicationContext();
        Fresco.initialize(this);
        // The copy runs synchronously on the main thread inside onCreate, so a first launch waits
        // for the whole file.
        copyPhoneDb();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void copyPhoneDb() {
        File db = new File(String.format("/data/data/%s/files/phone.db", getPackageName()));
        // An existing file is kept as it is, so a newer phone.db in the assets never replaces one
        // already copied.
        if (db.exists()) {
            return;
        }
        // The parent directory may not exist yet on a first launch, so it is created before the
        // file is opened.
        db.getParentFile().mkdirs();
        try (InputStream in = getAssets().open("phone.db"); OutputStream out = new FileOutputStream(db)) {
            // The file is copied in 4 KB chunks; the last read may fill only part of the buffer,
            // which is why write uses len.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("MyApplication", "phone.db not copied", e);
            // A partly written file is removed. Otherwise the exists check would keep the
            // truncated copy forever; with it removed, the copy is retried on the next start.
            db.delete();
        }
    }
}
