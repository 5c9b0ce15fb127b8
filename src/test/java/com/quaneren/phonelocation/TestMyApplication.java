/*
 * Puts SoLoader in test mode before the app's own onCreate runs, making native loads no-ops.
 */
package com.quaneren.phonelocation;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this up by name: Fresco's native loader has no library folder on the host.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
