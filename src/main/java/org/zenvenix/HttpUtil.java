/*
 * Sends a UTF-8 form body by HTTP POST and reads the whole response body back as a UTF-8 string.
 */
package org.zenvenix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form data to the order server.
 */
public class HttpUtil {

    /** Posts params as a form body and returns the answer's text, or "" when the server can't be reached. */
    public static String doPost(String url, String params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing and closing the body before getInputStream completes the request that the
            // answer is read from.
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("utf-8"));
            out.close();
            // getInputStream throws an IOException for an error status too, so such answers also
            // end in the empty string below.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, copying only len bytes each time so
            // a short last chunk adds no stale bytes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                answer.write(buffer, 0, len);
            }
            in.close();
            return answer.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure returns the empty string, which a caller cannot tell apart from an
            // empty body.
            return "";
        }
    }
}
