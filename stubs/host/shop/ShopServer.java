/*
 * Stand-in for the shop's server, which can't be had here: the JDK's built-in HTTP server on a
 * free port of localhost. It answers the calls the app makes from shop.json beside this file:
 * /api/1/account2.php by the SESSION cookie of the request, /api/1/categorylist.php by CID,
 * /api/1/KAISO.php, and a plain page for any other path.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShopServer {

    private final JSONObject data;
    private HttpServer server;
    private int port;

    public ShopServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/shop/shop.json")),
                StandardCharsets.UTF_8));
        start();
    }

    /** Starts serving, on the port it had before if it was stopped. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + port;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        String body;
        try {
            if ("/api/1/account2.php".equals(path)) {
                body = account(exchange.getRequestHeaders().getFirst("cookie")).toString();
            } else if ("/api/1/categorylist.php".equals(path)) {
                JSONArray categorys = new JSONArray();
                String name = data.getJSONObject("categorys").optString(param(exchange, "CID"), null);
                if (name != null) {
                    categorys.put(new JSONObject().put("B_MEISHO", name));
                }
                body = new JSONObject().put("categorys", categorys).toString();
            } else if ("/api/1/KAISO.php".equals(path)) {
                body = new JSONObject().put("KAISO", data.getJSONArray("KAISO")).toString();
            } else {
                type = "text/html; charset=utf-8";
                body = "<html><body><h1>" + path + "</h1></body></html>";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account of the request's SESSION cookie; an unknown session gets an empty name. */
    private JSONObject account(String cookie) throws JSONException {
        JSONObject account = null;
        for (String pair : cookie == null ? new String[0] : cookie.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && "SESSION".equals(kv[0])) {
                account = data.getJSONObject("accounts").optJSONObject(kv[1]);
            }
        }
        if (account == null) {
            account = new JSONObject().put("ISC_NAME", "").put("ISC_RANK", 0).put("ISC_POINT", 0)
                    .put("ISC_MG_8", 0).put("ISC_IX", "");
        }
        return new JSONObject().put("accounts", new JSONArray().put(account));
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && name.equals(kv[0])) {
                return kv[1];
            }
        }
        return "";
    }
}
