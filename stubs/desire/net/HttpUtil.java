// Stand-in for the desire utility library's HttpUtil, on HttpURLConnection: GET with a query and
// form POST; mode 1 returns the body, mode 16 also hands it to the callback; an IOException gives null.
package desire.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    public static int TIME_OUT = 20000;
    private static String charset = "UTF-8";
    private static int responseMode = 1;
    private static onResponse response;

    public interface onResponse {
        void onResult(String result);
    }

    public static void setCharset(String name) {
        charset = name;
    }

    public static void setResponseMode(int mode) {
        responseMode = mode;
    }

    public static void setResponse(onResponse callback) {
        response = callback;
    }

    public static String get(String url, Map<String, String> params) {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return send(url, null, null);
    }

    public static String postData(String url, Map<String, String> params, onResponse callback) {
        return send(url, encode(params), callback);
    }

    private static String send(String url, String body, onResponse callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(charset));
                out.close();
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while (in != null && (n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            String result = buf.toString(charset);
            onResponse handler = callback != null ? callback : response;
            if (responseMode == 16 && handler != null) {
                handler.onResult(result);
            }
            return result;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
