/*
 * Posts form-encoded parameters to a URL and parses the reply as JSON. postParams URL-encodes each
 * value in UTF-8 and joins the key=value pairs with &. It opens an HttpURLConnection with
 * AppConfig.timeoutMs as its timeouts, writes the body, reads the whole response and parses it
 * into a JSONObject. The fields hold per-call state that each call overwrites, so calls on one
 * instance must not overlap.
 */
package app.ads;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPoster {
    public JSONObject result = null;
    public DataOutputStream outputStream;
    public StringBuilder responseBuilder;
    public HttpURLConnection connection;
    public StringBuilder paramBuilder;
    public String encodedParams;

    /**
     * Form-encodes params, POSTs them to url and returns the response parsed as JSON. A failed
     * request or a body that isn't JSON returns null.
     */
    public JSONObject postParams(String url, HashMap<String, String> params) {
        // result is reset so that a failed call never returns the JSON left over from an earlier
        // call.
        result = null;
        paramBuilder = new StringBuilder();
        int paramCount = 0;
        String key, value;
        Set<?> paramKeys = params.keySet();
        // Pairs follow HashMap iteration order, which is unspecified. Only values are encoded, not
        // keys: {"a": "x y"} becomes "a=x+y".
        for (Object aParamKeys : paramKeys) {
            key = (String) aParamKeys;
            try {
                // The & goes before every pair but the first: {"a": "1", "b": "2"} gives
                // "a=1&b=2", in iteration order.
                if (paramCount != 0) {
                    paramBuilder.append("&");
                }
                // A null value makes URLEncoder.encode throw NullPointerException, which is not
                // caught here.
                value = params.get(key);
                paramBuilder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paramCount++;
        }
        try {
            URL destination = new URL(url);
            connection = (HttpURLConnection) destination.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            int timeoutMs = AppConfig.timeoutMs;
            connection.setReadTimeout(timeoutMs);
            connection.setConnectTimeout(timeoutMs);
            connection.connect();
            encodedParams = paramBuilder.toString();
            outputStream = new DataOutputStream(connection.getOutputStream());
            // writeBytes writes the low byte of each char. The encoded values stay intact because
            // URL encoding yields ASCII only.
            outputStream.writeBytes(encodedParams);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        try {
            // getInputStream throws IOException for HTTP error statuses such as 404 or 500, so
            // those also leave result null.
            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            responseBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so a multi-line JSON body is joined into one line
                // before parsing.
                responseBuilder.append(line);
            }
            Log.d("JSON Parser", "result: " + responseBuilder.toString());
            try {
                // The body must be a JSON object; a top-level array or plain text throws
                // JSONException and result stays null.
                result = new JSONObject(responseBuilder.toString());
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.disconnect();
        return result;
    }
}
