package server;

import com.valrato.cc.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * How the SMS, push and chat stand-ins reach the replacement app server: one POST to
 * ApiConfig.host + path, answered with a JSON object. The read timeout leaves room for the
 * server's long polls (20 s).
 */
public final class Client {
    private Client() {
    }

    public static JSONObject post(String path, String contentType, String body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.host + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    public static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        return post(path, "application/json; charset=utf-8", body.toString());
    }
}
