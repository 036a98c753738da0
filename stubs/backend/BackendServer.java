// Stand-in for the app's web backend (cargpt/*, supergpt/*): a small HTTP server on localhost, port from the setting backend.port (default 8787).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's cargpt and supergpt calls from memory on the loopback address. Replies are
 * built from the request text, each image is a one-colour PNG, and the gallery and image map last
 * only as long as the process.
 */
public final class BackendServer {
    private static final Logger LOG = Logger.getLogger("backend");
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    // Every generated image, oldest first: the gallery, and the PNGs it serves under /images/<Id>.png
    private final List<JsonObject> gallery = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("backend.port", 8787));
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer backend = new BackendServer(server);
        server.createContext("/", backend::handle);
        server.start();
        LOG.info("backend stand-in listening on http://localhost:" + server.getAddress().getPort() + "/");
        return backend;
    }

    public final void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            LOG.info(exchange.getRequestMethod() + " " + path + " " + body);
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                byte[] png = image(path.substring("/images/".length(), path.length() - ".png".length()));
                send(exchange, png == null ? 404 : 200, png == null ? "text/plain" : "image/png", png == null ? "no such image".getBytes(StandardCharsets.UTF_8) : png);
                return;
            }
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String baseUrl = "http://" + (host != null ? host : "localhost:" + server.getAddress().getPort()) + "/";
            switch (path) {
                case "/cargpt/sendPrompt":
                    send(exchange, 200, "application/json", sendPrompt(request).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/cargpt/generateImage":
                    send(exchange, 200, "application/json", generateImage(request, baseUrl).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/supergpt/checkGracePeriodOrCancellation":
                    // A subscription without a purchase token on file cannot be verified: treated as lapsed.
                    send(exchange, 200, "text/plain", String.valueOf(string(request, "proUserToken").isEmpty()).getBytes(StandardCharsets.UTF_8));
                    break;
                case "/supergpt/getGalleryImages":
                    send(exchange, 200, "application/json", galleryPage(request).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject sendPrompt(JsonObject request) {
        String text = string(request, "text").trim();
        if (text.isEmpty()) {
            throw new IllegalArgumentException("text is missing");
        }
        // The reply only echoes the text with its word count; the text is trimmed first, so "a  b"
        // splits to 2 words.
        int words = text.split("\\s+").length;
        JsonObject reply = new JsonObject();
        reply.addProperty("textResponse", "You said: \"" + text + "\" (" + words + (words == 1 ? " word" : " words") + ").");
        reply.addProperty("imagePrompt", "An illustration of " + text);
        return reply;
    }

    private synchronized JsonObject generateImage(JsonObject request, String baseUrl) {
        String imagePrompt = string(request, "imagePrompt").trim();
        if (imagePrompt.isEmpty()) {
            imagePrompt = string(request, "text").trim();
        }
        if (imagePrompt.isEmpty()) {
            throw new IllegalArgumentException("text and imagePrompt are missing");
        }
        String style = string(request, "style");
        if (!style.isEmpty() && !style.equals("Original")) {
            imagePrompt = imagePrompt + ", " + style;
        }
        int id = gallery.size() + 1;
        // The same prompt, style and quality always give the same colour, since the colour comes
        // from the string's hash.
        images.put(String.valueOf(id), png((imagePrompt + string(request, "quality")).hashCode()));
        JsonObject item = new JsonObject();
        item.addProperty("Id", id);
        item.addProperty("url", baseUrl + "images/" + id + ".png");
        item.addProperty("Caption", imagePrompt);
        gallery.add(item);
        JsonObject reply = new JsonObject();
        reply.addProperty("imageUrl", baseUrl + "images/" + id + ".png");
        reply.addProperty("imagePrompt", imagePrompt);
        // A made-up wait from 1 to 3; a 10-character prompt gives 1 + 10 % 3 = 2.
        reply.addProperty("eta", 1 + imagePrompt.length() % 3);
        return reply;
    }

    // Newest first; page counts from 1; past the end, an empty array.
    private synchronized JsonArray galleryPage(JsonObject request) {
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int limit = request.has("limit") ? request.get("limit").getAsInt() : PAGE_SIZE;
        JsonArray items = new JsonArray();
        // Example: with 25 items, page 2 and limit 10, the loop starts at index 14 and stops after
        // index 5, giving Ids 15 down to 6.
        for (int i = gallery.size() - 1 - (page - 1) * limit; i >= 0 && items.size() < limit; i--) {
            items.add(gallery.get(i));
        }
        return items;
    }

    // A generated image by its number; any other name (the art styles' samples) gets a solid PNG of its own colour.
    private synchronized byte[] image(String name) {
        if (name.matches("\\d+")) {
            return images.get(name);
        }
        return png(name.hashCode());
    }

    private static String string(JsonObject request, String field) {
        JsonElement value = request.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // A 64x64 PNG of one colour (the low 24 bits of rgb).
    private static byte[] png(int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            pixels.write(0);
            for (int x = 0; x < 64; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(pixels.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
