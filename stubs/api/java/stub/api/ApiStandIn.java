/*
 * Stand-in for the app's API server (Globals.BASE_URL), which this machine can't reach. It answers
 * what APIInterface asks from api-data.json, records the downloads and check-ins it is told of,
 * and serves the media files: each one is media.txt repeated to the item's file.size, its first
 * 10240 bytes XOR-coded with the item's password the way StreamServer decodes them.
 * Run alone: java stub.api.ApiStandIn [port]
 */
package stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiStandIn {

    public static final int BYTES_TO_CODE = 10240;
    private static final int BLOCK_SIZE = 63;

    public final JsonObject data;
    /** Each download report and check-in, as "path form-fields". */
    public final List<String> recorded = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> studentIds = new HashMap<>();
    private final HttpServer server;
    public final String origin, baseUrl;

    public ApiStandIn(int port) throws IOException {
        try (InputStream in = resource("api-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        baseUrl = origin + "/api/";
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(standIn.baseUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (path) {
            case "/api/version/app/check":
                json(exchange, version(Integer.parseInt(query.get("version"))));
                return;
            case "/api/package/film":
                json(exchange, packages("film", form.get("field")));
                return;
            case "/api/package/swf":
                json(exchange, packages("swf", form.get("field")));
                return;
            case "/api/g/link":
                JsonArray links = new JsonArray();
                links.add(origin + "/files");
                json(exchange, message(links));
                return;
            case "/api/film/store/download":
                record(path, form);
                json(exchange, item("film", Integer.parseInt(form.get("film_id"))));
                return;
            case "/api/swf/store/download":
                record(path, form);
                json(exchange, item("swf", Integer.parseInt(form.get("swf_id"))));
                return;
            case "/api/g/store/history":
                record(path, form);
                json(exchange, message(history(form.get("system_serial_1"))));
                return;
        }
        String[] parts = path.split("/");
        if (path.startsWith("/files/") && parts.length == 4) {
            JsonObject item = itemByFile(parts[2], parts[3]);
            if (item != null) {
                byte[] content = media(item.getAsJsonObject("file").get("size").getAsInt());
                code(content, item.get("password").getAsString());
                send(exchange, 200, "application/octet-stream", content);
                return;
            }
        } else if (path.startsWith("/stream/") && parts.length == 3) {
            JsonObject item = itemByFile("films", parts[2]);
            if (item != null) {
                send(exchange, 200, "video/mp4", media(item.getAsJsonObject("file").get("size").getAsInt()));
                return;
            }
        } else if (path.startsWith("/thumbnails/")) {
            try (InputStream in = resource("thumbnail.png")) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * XOR-codes the first BYTES_TO_CODE bytes in blocks of 63, byte k of a block with the key's
     * byte counted from its end; coding twice gives the plain bytes back.
     */
    public static void code(byte[] content, String password) {
        byte[] key = password.getBytes(StandardCharsets.UTF_8);
        for (int j = 0; j < Math.min(BYTES_TO_CODE, content.length); j++) {
            content[j] ^= key[key.length - 1 - (j % BLOCK_SIZE % key.length)];
        }
    }

    /** The plain content of a media file of the given size. */
    public static byte[] media(int size) throws IOException {
        byte[] text;
        try (InputStream in = resource("media.txt")) {
            text = in.readAllBytes();
        }
        byte[] content = new byte[size];
        for (int i = 0; i < size; i++) {
            content[i] = text[i % text.length];
        }
        return content;
    }

    private JsonObject version(int versionCode) {
        JsonObject old = null, newest = null;
        for (JsonElement element : data.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            int code = version.get("version_code").getAsInt();
            if (code == versionCode) old = version;
            if (code > versionCode && (newest == null || code > newest.get("version_code").getAsInt())) newest = version;
        }
        JsonObject versions = new JsonObject();
        versions.add("old_version", old);
        versions.add("new_version", newest);
        return message(versions);
    }

    private JsonArray packages(String kind, String field) {
        JsonArray packages = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("field").getAsString().equals(field)) {
                JsonObject pack = element.getAsJsonObject().deepCopy();
                pack.addProperty("thumbnail_url", origin + pack.get("thumbnail_url").getAsString());
                for (JsonElement lesson : pack.getAsJsonArray("lessons")) {
                    for (JsonElement item : lesson.getAsJsonObject().getAsJsonArray(kind + "s")) {
                        JsonElement streamUrl = item.getAsJsonObject().get("stream_url");
                        if (streamUrl != null) item.getAsJsonObject().addProperty("stream_url", origin + streamUrl.getAsString());
                    }
                }
                packages.add(pack);
            }
        }
        return packages;
    }

    private JsonObject item(String kind, int id) {
        for (JsonObject item : items(kind)) {
            if (item.get("id").getAsInt() == id) return item;
        }
        return null;
    }

    private JsonObject itemByFile(String folder, String hash) {
        for (JsonObject item : items(folder.equals("swfs") ? "swf" : "film")) {
            JsonObject file = item.getAsJsonObject("file");
            if (file.get("folder").getAsString().equals(folder) && file.get("hash").getAsString().equals(hash)) return item;
        }
        return null;
    }

    private List<JsonObject> items(String kind) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement pack : data.getAsJsonArray(kind)) {
            for (JsonElement lesson : pack.getAsJsonObject().getAsJsonArray("lessons")) {
                for (JsonElement item : lesson.getAsJsonObject().getAsJsonArray(kind + "s")) {
                    items.add(item.getAsJsonObject());
                }
            }
        }
        return items;
    }

    /** Today's date and the student id of the device, a new one for each device not seen before. */
    private synchronized JsonObject history(String device) {
        Integer studentId = studentIds.get(device);
        if (studentId == null) {
            studentId = data.get("first_student_id").getAsInt() + studentIds.size();
            studentIds.put(device, studentId);
        }
        JsonObject date = new JsonObject();
        date.addProperty("g", LocalDate.now().toString());
        JsonObject history = new JsonObject();
        history.add("date", date);
        history.addProperty("student_id", studentId);
        return history;
    }

    private void record(String path, Map<String, String> form) {
        StringBuilder line = new StringBuilder(path.substring("/api/".length()));
        for (Map.Entry<String, String> field : form.entrySet()) {
            line.append(' ').append(field.getKey()).append('=').append(field.getValue());
        }
        recorded.add(line.toString());
    }

    private static JsonObject message(JsonElement body) {
        JsonObject message = new JsonObject();
        message.addProperty("msg", "ok");
        message.add("data", body);
        return message;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static InputStream resource(String name) {
        return ApiStandIn.class.getResourceAsStream("/" + name);
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
