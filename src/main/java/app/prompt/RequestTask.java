package app.prompt;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.callbacks.PromptResponseListener;

/**
 * The app's HTTP client: posts the JSON body to the backend base URL + path and hands the reply
 * text, or the exception, to the listener on the main thread. The base URL is the setting
 * "backend.url", which points at this machine. The full URL is written into url.
 */
public final class RequestTask implements Runnable {
    public final String path;
    public final int timeout;
    public final String body;
    public final StringBuilder url;
    public final PromptResponseListener listener;

    public RequestTask(String path, int timeout, String body, StringBuilder url, PromptResponseListener listener) {
        this.path = path;
        this.timeout = timeout;
        this.body = body;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String response = null;
        Exception exception = null;
        try {
            url.append(System.getProperty("backend.url", "http://localhost:8787/")).append(path);
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // timeout is in seconds
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // An error status throws here and reaches the listener as the exception.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                response = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            exception = e;
        }
        final String reply = response;
        final Exception error = exception;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(reply, error));
    }
}
