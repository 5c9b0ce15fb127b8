// Stand-in for the JPush push client (the push service isn't rebuilt): remembers init and the alias.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static boolean inited;
    private static String alias;

    public static void init(Context context) {
        inited = true;
    }

    /**
     * Only stores the alias; the real SDK registers it remotely.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static boolean isInited() {
        return inited;
    }

    public static String getAlias() {
        return alias;
    }
}
