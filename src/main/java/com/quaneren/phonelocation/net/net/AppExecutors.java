/*
 * A single shared cached thread pool for blocking network work; it adds threads on demand and
 * reuses idle ones.
 */
package com.quaneren.phonelocation.net.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network calls run here, off the main thread; their results come back through EventBus.
 */
public class AppExecutors {
    private static final ExecutorService NETWORK_IO = Executors.newCachedThreadPool();

    public static void runNetworkIO(Runnable runnable) {
        // Returns at once; the caller must post results back to the main thread itself.
        NETWORK_IO.execute(runnable);
    }
}
