/*
 * Fetches a URL with a plain GET and returns the body as a UTF-8 string. It returns null when the
 * status is not 200 or when an IOException occurs.
 */
package com.quaneren.phonelocation.help;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String getPageString(String peopleListUrl) {
        try {
            URL url = new URL(peopleListUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                try (InputStream is = conn.getInputStream()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Copies the stream in 1024-byte chunks until read returns -1. The whole
                    // buffer is then decoded at once, so a multibyte character split across two
                    // chunks stays intact.
                    byte[] data = new byte[1024];
                    int len = 0;
                    while ((len = is.read(data)) != -1) {
                        baos.write(data, 0, len);
                        baos.flush();
                    }
                    return baos.toString("utf-8");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
