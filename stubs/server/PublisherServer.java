package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Stand-in for the publisher's server, which can't be had. Run: PublisherServer PORT FOLDER. The
 * folder holds one directory per folio (each with its Folio.xml and, optionally, cover.png or
 * cover.jpg) and accounts.txt (lines "user:password"). It serves:
 * GET /catalog (JSON: one entry per folio with the attributes of its Folio.xml root, plus "archive"
 * and "cover" paths; the Last-Modified header is the newest file's date), GET /folios/ID.zip (the
 * folio's directory as a zip), GET /covers/ID (its cover), POST /signin (user, password: a token,
 * or 401), POST /signout (token) and POST /receipts (productId, receipt: the subscription it starts,
 * from now, without end).
 */
public class PublisherServer {
    private final File _folder;
    private final Set<String> _tokens = ConcurrentHashMap.newKeySet();

    private PublisherServer(File folder) {
        _folder = folder;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on port " + args[0]);
    }

    public static HttpServer start(int port, File folder) throws IOException {
        final PublisherServer server = new PublisherServer(folder);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (Exception e) {
                server.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
        return http;
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        if (path.equals("/catalog")) {
            sendCatalog(exchange);
        } else if (path.startsWith("/folios/") && path.endsWith(".zip")) {
            File dir = folioDir(path.substring(8, path.length() - 4));
            if (dir == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/zip", zip(dir));
            }
        } else if (path.startsWith("/covers/")) {
            File cover = cover(folioDir(path.substring(8)));
            send(exchange, cover == null ? 404 : 200, "image/*", cover == null ? new byte[0] : Files.readAllBytes(cover.toPath()));
        } else if (path.equals("/signin")) {
            String account = form.get("user") + ":" + form.get("password");
            File accounts = new File(_folder, "accounts.txt");
            if (accounts.isFile() && Files.readAllLines(accounts.toPath()).contains(account)) {
                String token = UUID.randomUUID().toString();
                _tokens.add(token);
                sendJson(exchange, "{\"token\":\"" + token + "\"}");
            } else {
                send(exchange, 401, "text/plain", new byte[0]);
            }
        } else if (path.equals("/signout")) {
            send(exchange, _tokens.remove(form.get("token")) ? 200 : 401, "text/plain", new byte[0]);
        } else if (path.equals("/receipts")) {
            String productId = form.get("productId");
            String receipt = form.get("receipt");
            if (productId == null || receipt == null || receipt.isEmpty()) {
                send(exchange, 400, "text/plain", new byte[0]);
            } else {
                sendJson(exchange, "{\"productId\":\"" + json(productId) + "\",\"startDate\":" + System.currentTimeMillis() + "}");
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void sendCatalog(HttpExchange exchange) throws Exception {
        StringBuilder catalog = new StringBuilder("{\"folios\":[");
        long lastModified = 0;
        File[] dirs = _folder.listFiles(File::isDirectory);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File xml = new File(dir, "Folio.xml");
            if (!xml.isFile()) {
                continue;
            }
            lastModified = Math.max(lastModified, newest(dir));
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
            catalog.append(catalog.charAt(catalog.length() - 1) == '[' ? "{" : ",{");
            NamedNodeMap attributes = root.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                catalog.append('"').append(json(attributes.item(i).getNodeName())).append("\":\"")
                        .append(json(attributes.item(i).getNodeValue())).append("\",");
            }
            catalog.append("\"archive\":\"folios/").append(json(dir.getName())).append(".zip\"");
            if (cover(dir) != null) {
                catalog.append(",\"cover\":\"covers/").append(json(dir.getName())).append('"');
            }
            catalog.append('}');
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().add("Last-Modified", format.format(new Date(lastModified)));
        sendJson(exchange, catalog.append("]}").toString());
    }

    private File folioDir(String name) {
        File dir = new File(_folder, name);
        return !name.contains("/") && !name.startsWith(".") && new File(dir, "Folio.xml").isFile() ? dir : null;
    }

    private static File cover(File dir) {
        for (String name : new String[] {"cover.png", "cover.jpg"}) {
            if (dir != null && new File(dir, name).isFile()) {
                return new File(dir, name);
            }
        }
        return null;
    }

    private static long newest(File file) {
        long newest = file.lastModified();
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            newest = Math.max(newest, newest(child));
        }
        return newest;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String json(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
