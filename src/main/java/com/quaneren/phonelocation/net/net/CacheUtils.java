/*
 * Stores the login reply as one JSON string and the credentials as two strings in
 * SharePreferenceUtils. Every getter reads and parses the preferences afresh, so nothing is held
 * in memory and each write is seen by the next read. canUse checks a feature against the stored
 * features list. HttpUtils reads the token from here for every request.
 */
package com.quaneren.phonelocation.net.net;

import com.quaneren.phonelocation.gson.GsonUtil;
import com.quaneren.phonelocation.net.net.constants.FeatureEnum;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last login's data (user, token, remote config, bought features) and the saved credentials
 * that auto-login uses, all kept in preferences.
 */
public class CacheUtils {

    public static LoginData getLoginData() {
        LoginData data = GsonUtil.fromJson((String) SharePreferenceUtils.get("login_data", ""), LoginData.class);
        // A missing or empty stored value parses to null. A fresh LoginData then gives a null user
        // and token, an empty config and no features.
        return data == null ? new LoginData() : data;
    }

    public static void setLoginData(LoginData loginData) {
        SharePreferenceUtils.put("login_data", GsonUtil.toJson(loginData));
    }

    public static boolean canUse(FeatureEnum feature) {
        // Matches by enum name, so canUse(LOCATION) is true when features holds the string
        // LOCATION; before any login it is false.
        return getLoginData().features.contains(feature.name());
    }

    public static UserPassword getUserPassword() {
        // Empty strings are the defaults passed in when nothing was saved.
        return new UserPassword((String) SharePreferenceUtils.get("user_name", ""), (String) SharePreferenceUtils.get("password", ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put("user_name", userName);
        SharePreferenceUtils.put("password", password);
    }

    public static class LoginData {
        private String userName;
        private String token;
        /**
         * The initializer is kept when the JSON omits config, so getConfigBoolean still falls back
         * to its default.
         */
        private Map<String, String> config = new HashMap<>();
        private List<String> features = new ArrayList<>();

        public String getUserName() {
            return userName;
        }

        public String getToken() {
            return token;
        }

        public boolean getConfigBoolean(String key, boolean defaultValue) {
            String value = config.get(key);
            // parseBoolean gives true only for the text true, ignoring case; a stored value of yes
            // gives false, and a missing key gives defaultValue.
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }
    }

    public static class UserPassword {
        private final String userName;
        private final String password;

        public UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
