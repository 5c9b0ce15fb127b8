/*
 * getService builds a dynamic proxy for a service interface. Every call becomes a blocking JSON
 * POST whose path is the method name, and the reply is parsed into the method's generic return
 * type, so each method must return an ApiResult and take at most one argument. post adds the
 * cached token as a header when there is one. A TOKEN_EXPIRED reply posts a TokenEvent before the
 * result is returned, so callers still see the code.
 */
package com.quaneren.phonelocation.net.net;

import com.quaneren.phonelocation.bean.eventbus.TokenEvent;
import com.quaneren.phonelocation.gson.GsonUtil;
import com.quaneren.phonelocation.util.PublicUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * Makes the backend's service interfaces: each call posts its argument as JSON to the base URL
 * (manifest meta-data BASE_URL) plus the method name, with the login token, and parses the reply
 * into the method's return type. A failed connection gives an ApiResult with NETWORK_ERROR.
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            // Only the first argument is sent. A method with no argument, such as payOrder, sends
            // an empty JSON object.
            String body = args == null ? "{}" : GsonUtil.toJson(args[0]);
            ApiResult<?> result;
            try {
                // The method name is appended without a separator, so BASE_URL must end with a
                // slash for login to post to base/login. The generic return type lets Gson fill
                // data as, for example, LoginData.
                result = GsonUtil.fromJson(post(PublicUtil.metadata("BASE_URL") + method.getName(), body), method.getGenericReturnType());
            } catch (IOException e) {
                // HTTP error statuses land here too, because getInputStream throws for them;
                // TOKEN_EXPIRED must therefore arrive as a code in a successful body.
                result = new ApiResult<>(ApiResult.NETWORK_ERROR, "网络错误");
            }
            if (result.getCode() == ApiResult.TOKEN_EXPIRED) {
                // Posted from the calling worker thread; subscribers switch threads themselves.
                EventBus.getDefault().post(new TokenEvent());
            }
            return result;
        });
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Read from preferences on every request, so a new login applies from the next call.
        String token = CacheUtils.getLoginData().getToken();
        if (token != null) {
            conn.setRequestProperty("token", token);
        }
        // The body is written and the stream closed before any read, which sends the request.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.getBytes("utf-8"));
        }
        try (InputStream is = conn.getInputStream()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len;
            // Reads in 1 KB chunks until the end of the stream and decodes once at the end, so
            // multi-byte characters split across chunks stay intact.
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            return baos.toString("utf-8");
        }
    }
}
