// Stands in, on this machine's loopback, for the three servers the app talks to: the farm-notes backend
// (sync tasks, sync catalog, the record collections, images, the user's farms), its sign-in service
// (bearer tokens for the users in users.json) and the forecast.io-style weather service (see Weather).
// Everything is held in memory. By hand: java localserver.LocalServer [port] [users.json];
// from tests: LocalServer server = LocalServer.start(0); server.url(); server.stop();
package localserver;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {

    public static final String DEFAULT_USERS = "stubs/localserver/users.json";

    /** The app's Registry keys; true = record type, whose URL holds "record/". */
    private static final Map<String, Boolean> KEYS = new LinkedHashMap<>();
    static {
        for (String k : ("feed chemical chemicalcatalog fertiliser breed storage sensor user category pasture landmark"
                + " task farmbounds markerlocation").split(" ")) KEYS.put(k, false);
        for (String k : ("pregnancy pregnancysheep calving medical sale bought weight rainfall movement micron score"
                + " death shear crutching feedrecord comment cultivation seedrecord harvest improvement pasturemovement"
                + " wormtest pasturegrowthrate feedonoffer feedonoffertarget").split(" ")) KEYS.put(k, true);
    }
    private static final Set<String> PICTURE_TYPES = Set.of("user", "livestock", "pasture", "task", "storage", "comment");
    private static final Pattern COLLECTION = Pattern.compile("/api/v(\\d+)/(record/)?([a-z]+)");
    private static final Pattern IMAGES = Pattern.compile("/tabletupload/([^/]+)/([a-z]+)(/fetch)?");
    private static final String SYNC_SUM_AND_COUNT = "com.obnetec.domain.model.record.SyncSumAndCount";

    static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS)
            .disable(JsonParser.Feature.AUTO_CLOSE_SOURCE); // the body is drained before answering
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonNode users;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();          // token -> e-mail
    private final Map<String, JsonNode> syncTasks = new ConcurrentHashMap<>();     // uuid -> SyncTask
    private final Map<String, Map<String, Map<String, JsonNode>>> items = new ConcurrentHashMap<>(); // pic -> key -> uuid -> item
    private final Map<String, Map<String, Image>> images = new ConcurrentHashMap<>(); // pic/type -> fileName -> image

    private static final class Image {
        final byte[] bytes;
        final long lastModified;

        Image(byte[] bytes, long lastModified) {
            this.bytes = bytes;
            this.lastModified = lastModified;
        }
    }

    private LocalServer(int port, File usersFile) throws IOException {
        users = JSON.readTree(usersFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on the given port (0 = a free one) with the users of stubs/localserver/users.json. */
    public static LocalServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_USERS));
    }

    public static LocalServer start(int port, File usersFile) throws IOException {
        return new LocalServer(port, usersFile);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        LocalServer server = start(port, new File(args.length > 1 ? args[1] : DEFAULT_USERS));
        System.out.println("Local server listening on " + server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/forecast/") && method.equals("GET")) {
                String[] parts = path.split("/");
                String[] latLon = parts.length == 4 ? parts[3].split(",") : new String[0];
                if (latLon.length < 2) {
                    send(ex, 400, "text/plain", "expected /forecast/<key>/<lat>,<lon>".getBytes(StandardCharsets.UTF_8));
                } else {
                    // The API key in the path is never checked here, unlike forecast.io, which
                    // refuses an unknown key. A time given after the latitude and longitude is
                    // ignored, and the current time is passed instead. Units default to si here,
                    // where forecast.io defaults to us.
                    sendJson(ex, 200, Weather.forecast(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]),
                            query.getOrDefault("units", "si"), System.currentTimeMillis()));
                }
                return;
            }
            if (path.equals("/api/v1/auth/signin") && method.equals("POST")) {
                JsonNode body = JSON.readTree(ex.getRequestBody());
                JsonNode user = user(body.path("email").asText(), body.path("password").asText());
                if (user == null) {
                    send(ex, 401, "text/plain", "unknown e-mail or password".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] raw = new byte[24];
                    RANDOM.nextBytes(raw);
                    String token = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
                    tokens.put(token, user.path("email").asText());
                    // the user's first farm is the one a new sign-in starts on (the app's User.farmName)
                    sendJson(ex, 200, JSON.createObjectNode().put("token", token)
                            .put("pic", user.path("farms").path(0).path("pic").asText(null)));
                }
                return;
            }
            String email = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
            if (email == null) {
                send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher collection = COLLECTION.matcher(path);
            Matcher image = IMAGES.matcher(path);
            if (path.equals("/farms") && method.equals("GET")) {
                ArrayNode farms = JSON.createArrayNode();
                for (JsonNode user : users) {
                    if (user.path("email").asText().equalsIgnoreCase(email)) farms.addAll((ArrayNode) user.path("farms"));
                }
                sendJson(ex, 200, farms);
            } else if (path.equals("/api/v1/sync") && method.equals("POST")) {
                JsonNode task = JSON.readTree(ex.getRequestBody());
                syncTasks.put(task.path("uuid").asText(), task);
                sendJson(ex, 201, task);
            } else if (path.equals("/api/v1/sync/catalog") && method.equals("GET") && query.containsKey("viewTenant")) {
                sendJson(ex, 200, catalog(query.get("viewTenant")));
            } else if (collection.matches() && query.containsKey("viewTenant")
                    && KEYS.containsKey(collection.group(3)) && KEYS.get(collection.group(3)) == (collection.group(2) != null)
                    && collection.group(1).equals(collection.group(3).equals("movement") ? "2" : "1")) {
                collection(ex, method, query.get("viewTenant"), collection.group(3));
            } else if (image.matches() && PICTURE_TYPES.contains(image.group(2))) {
                images(ex, method, image.group(1) + "/" + image.group(2), image.group(3) != null, query);
            } else {
                send(ex, 404, "text/plain", ("no " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (JsonProcessingException | IllegalArgumentException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The e-mail of the caller, from a token this server issued or a user's Basic credentials; else null. */
    private String authenticate(String authorization) {
        if (authorization == null) return null;
        if (authorization.startsWith("Bearer ")) return tokens.get(authorization.substring(7).trim());
        if (authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            JsonNode user = colon < 0 ? null : user(pair.substring(0, colon), pair.substring(colon + 1));
            return user == null ? null : user.path("email").asText();
        }
        return null;
    }

    private JsonNode user(String email, String password) {
        for (JsonNode user : users) {
            if (user.path("email").asText().equalsIgnoreCase(email) && user.path("password").asText().equals(password)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, JsonNode> store(String pic, String key) {
        return items.computeIfAbsent(pic, p -> new ConcurrentHashMap<>()).computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    /** Per type: sum, count and max of the items' lastModifiedDate (a record's "date" column goes out under that name). */
    private JsonNode catalog(String pic) {
        ArrayNode entries = JSON.createArrayNode();
        for (String key : KEYS.keySet()) {
            long sum = 0, max = 0, count = 0;
            for (JsonNode item : store(pic, key).values()) {
                long modified = item.path("lastModifiedDate").asLong();
                sum += modified;
                max = Math.max(max, modified);
                count++;
            }
            entries.addObject().put("@class", SYNC_SUM_AND_COUNT).put("uuid", pic + "/" + key).put("type", key)
                    .put("sum", sum).put("count", count).put("lastModifiedDate", max).put("tenantId", pic);
        }
        return typedList(entries);
    }

    private void collection(HttpExchange ex, String method, String pic, String key) throws IOException {
        Map<String, JsonNode> store = store(pic, key);
        if (method.equals("GET")) {
            sendJson(ex, 200, typedList(JSON.createArrayNode().addAll(store.values())));
            return;
        }
        JsonNode item = JSON.readTree(ex.getRequestBody());
        String uuid = item.path("uuid").asText(null);
        if (uuid == null || !(method.equals("POST") || method.equals("PUT"))) {
            send(ex, 400, "text/plain", "expected GET, or POST/PUT of an item with a uuid".getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") ? store.putIfAbsent(uuid, item) != null : store.replace(uuid, item) == null) {
            send(ex, method.equals("POST") ? 409 : 404, "text/plain", uuid.getBytes(StandardCharsets.UTF_8));
        } else {
            sendJson(ex, method.equals("POST") ? 201 : 200, item);
        }
    }

    private void images(HttpExchange ex, String method, String folder, boolean fetch, Map<String, String> query)
            throws IOException {
        Map<String, Image> stored = images.computeIfAbsent(folder, f -> new ConcurrentHashMap<>());
        if (fetch && method.equals("GET")) {
            Image found = stored.get(query.getOrDefault("uuid", ""));
            if (found == null) {
                send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(query.get("uuid"));
                send(ex, 200, type == null ? "application/octet-stream" : type, found.bytes);
            }
        } else if (!fetch && method.equals("GET")) {
            ObjectNode listing = JSON.createObjectNode();
            stored.forEach((name, img) -> listing.put(name, img.lastModified));
            sendJson(ex, 200, listing);
        } else if (!fetch && method.equals("POST")) {
            Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            if (!parts.containsKey("name") || !parts.containsKey("file")) {
                throw new IllegalArgumentException("expected multipart parts name and file");
            }
            String lastModified = parts.containsKey("lastModified")
                    ? new String(parts.get("lastModified"), StandardCharsets.UTF_8).trim() : null;
            Image img = new Image(parts.get("file"),
                    lastModified == null ? System.currentTimeMillis() : Long.parseLong(lastModified));
            stored.put(new String(parts.get("name"), StandardCharsets.UTF_8), img);
            send(ex, 200, "text/plain", Long.toString(img.lastModified).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 405, "text/plain", method.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data body -> part name -> content. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new IllegalArgumentException("expected multipart/form-data with a boundary");
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2)); // drop CRLF
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Jackson's default-typed form of a list, as the app reads it: ["java.util.ArrayList", [...]]. */
    private static JsonNode typedList(ArrayNode elements) {
        ArrayNode list = JSON.createArrayNode().add("java.util.ArrayList");
        list.add(elements);
        return list;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void sendJson(HttpExchange ex, int code, JsonNode json) throws IOException {
        send(ex, code, "application/json", JSON.writeValueAsBytes(json));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
