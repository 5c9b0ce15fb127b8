// Stand-in for the maker's other module (com.quaneren.ad), which isn't served: a plain HTTP GET.
package com.quaneren.ad.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class HttpUtil {
    public static String getHttp(String url) throws IOException {
        URL u;
        try {
            u = new URL(new URI(url).toASCIIString());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " for " + u);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
