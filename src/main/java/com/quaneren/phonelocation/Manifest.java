/*
 * Holds the push-message permission name as a string constant for other code to reference.
 */
package com.quaneren.phonelocation;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.shenzong.sjdwgapy.permission.JPUSH_MESSAGE";
    }
}
