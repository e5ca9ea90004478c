/*
 * Stands in for the app's backend, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver, gson) answering the URLs of res/xml/firebase.xml from its data file
 * (stubs/server/data.json) and from what was uploaded while it runs (kept in memory only).
 *
 *   GET  /note_category            -> [{id, name}]
 *   POST /note_list  id=<category> -> [{id, name, size, download}] of that category, newest first
 *   POST /note_list  like=<text>   -> the same for every wordbook whose name contains the text
 *   GET  /note_list_detail?id=<id> -> [{word, balem, mean}]; unknown id: 404 {code, message}
 *   POST /note_upload (JSON {note:{name, email}, data:[{word, balem, mean}]})
 *                                  -> stores a new wordbook in the data's "uploadCategory"
 *   POST /note_download id=<id>    -> raises its download count; unknown id: 404
 *   POST /search     word=<w>      -> {code:200, data:{words:[entry]}} or {code:404, data:{words:[]}}
 *   GET  /balem/<word>.mp3         -> for the words listed in the data's "sound", a silent MP3
 *                                     built in code (see silentMp3), else 404
 *
 * Start by hand: java -cp <classes>:<gson jar> server.VocaServer [port (18089)] [data file].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class VocaServer {

    public static final int DEFAULT_PORT = 18089;
    /** The data file, relative to the working directory (the project root). */
    private static final String DATA_FILE = "stubs/server/data.json";

    private final HttpServer http;
    private final JsonArray categories;
    private final int uploadCategory;
    /** Every wordbook, data file's first, then the uploaded ones; each keeps its words. */
    private final List<JsonObject> notes = new ArrayList<>();
    private final Map<String, JsonObject> dictionary = new HashMap<>();
    private final Set<String> sound = new HashSet<>();
    private int nextId;

    /** Loads stubs/server/data.json and serves it on localhost:port. */
    public static VocaServer start(int port) throws IOException {
        return start(port, new File(DATA_FILE));
    }

    public static VocaServer start(int port, File dataFile) throws IOException {
        VocaServer server = new VocaServer(port, dataFile);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : DATA_FILE);
        start(port, data);
        System.out.println("VocaServer (stand-in backend) on http://localhost:" + port + " with "
                + data.getPath() + "; Ctrl+C stops it");
    }

    private VocaServer(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        uploadCategory = data.get("uploadCategory").getAsInt();
        for (JsonElement e : data.getAsJsonArray("notes")) {
            JsonObject note = e.getAsJsonObject();
            notes.add(note);
            nextId = Math.max(nextId, note.get("id").getAsInt());
        }
        nextId++;
        for (JsonElement e : data.getAsJsonArray("dictionary")) {
            JsonObject entry = e.getAsJsonObject();
            dictionary.put(key(entry.get("word").getAsString()), entry);
        }
        for (JsonElement e : data.getAsJsonArray("sound")) {
            sound.add(key(e.getAsString()));
        }

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                dispatch(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 400, reply(400, String.valueOf(e.getMessage())));
            } finally {
                exchange.close();
            }
        });
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/note_category")) {
            send(exchange, 200, categories);
        } else if (path.equals("/note_list")) {
            noteList(exchange, form(exchange));
        } else if (path.equals("/note_list_detail") || path.equals("/note_download")) {
            JsonObject note = findNote(form(exchange).get("id"));
            if (note == null) {
                send(exchange, 404, reply(404, "no such wordbook"));
            } else if (path.equals("/note_download")) {
                note.addProperty("download", note.get("download").getAsInt() + 1);
                send(exchange, 200, reply(200, "download counted"));
            } else {
                send(exchange, 200, note.getAsJsonArray("words"));
            }
        } else if (path.equals("/note_upload")) {
            upload(exchange);
        } else if (path.equals("/search")) {
            search(exchange, form(exchange).get("word"));
        } else if (path.startsWith("/balem/") && path.endsWith(".mp3")) {
            String word = path.substring("/balem/".length(), path.length() - ".mp3".length());
            if (sound.contains(key(word))) {
                sendBytes(exchange, 200, "audio/mpeg", silentMp3(word));
            } else {
                send(exchange, 404, reply(404, "no sound for " + word));
            }
        } else {
            send(exchange, 404, reply(404, "unknown path " + path));
        }
    }

    /** Lists by a non-empty "like" (name contains it, any case) or else by category "id". */
    private void noteList(HttpExchange exchange, Map<String, String> form) throws IOException {
        String like = form.get("like");
        int category = -1;
        if (like == null || like.isEmpty()) {
            like = null;
            category = parseInt(form.get("id"));
        }
        JsonArray list = new JsonArray();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject note = notes.get(i);
            String name = note.get("name").getAsString();
            boolean match = like != null
                    ? key(name).contains(key(like))
                    : note.get("category").getAsInt() == category;
            if (match) {
                JsonObject row = new JsonObject();
                row.addProperty("id", note.get("id").getAsInt());
                row.addProperty("name", name);
                row.addProperty("size", note.getAsJsonArray("words").size());
                row.addProperty("download", note.get("download").getAsInt());
                list.add(row);
            }
        }
        send(exchange, 200, list);
    }

    private void upload(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject noteIn = body.getAsJsonObject("note");
        JsonObject note = new JsonObject();
        note.addProperty("id", nextId++);
        note.addProperty("category", uploadCategory);
        note.addProperty("name", noteIn.get("name").getAsString());
        note.add("email", noteIn.get("email"));
        note.addProperty("download", 0);
        note.add("words", body.getAsJsonArray("data"));
        notes.add(note);
        send(exchange, 200, reply(200, "uploaded"));
    }

    private void search(HttpExchange exchange, String word) throws IOException {
        JsonObject entry = word == null ? null : dictionary.get(key(word));
        JsonArray words = new JsonArray();
        if (entry != null) {
            words.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("words", words);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", entry != null ? 200 : 404);
        reply.add("data", data);
        send(exchange, 200, reply);
    }

    private JsonObject findNote(String id) {
        int wanted = parseInt(id);
        for (JsonObject note : notes) {
            if (note.get("id").getAsInt() == wanted) return note;
        }
        return null;
    }

    /**
     * A silent MPEG-1 Layer III file: an ID3v2.4 tag whose title (TIT2, UTF-8) is the word, then
     * 20 frames of header FF FB 10 C4 (no CRC, 32 kbit/s, 44.1 kHz, no padding, mono) whose side
     * information and main data are all zero, which decodes to silence. 144*32000/44100 = 104
     * bytes per frame.
     */
    static byte[] silentMp3(String word) {
        byte[] title = word.getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(21 + title.length + 20 * 104);
        out.put(new byte[]{'I', 'D', '3', 4, 0, 0}).putInt(syncsafe(11 + title.length))
                .put(new byte[]{'T', 'I', 'T', '2'}).putInt(syncsafe(1 + title.length))
                .put(new byte[]{0, 0, 3}).put(title);
        for (int i = 0; i < 20; i++) {
            out.put(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC4}).position(out.position() + 100);
        }
        return out.array();
    }

    /** n in four bytes of seven bits each, as ID3v2 sizes are written. */
    private static int syncsafe(int n) {
        return (n >> 21 & 0x7F) << 24 | (n >> 14 & 0x7F) << 16 | (n >> 7 & 0x7F) << 8 | n & 0x7F;
    }

    /** The query's fields, then a form body's (application/x-www-form-urlencoded). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        if ("POST".equals(exchange.getRequestMethod())) {
            parseForm(new String(readBody(exchange), StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parseForm(String raw, Map<String, String> fields) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String key(String s) {
        return s.trim().toLowerCase(Locale.ROOT);
    }
}
