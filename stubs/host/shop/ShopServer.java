/*
 * Stand-in for the shop's server, which can't be had here: a plain HTTP/1.1 server on a free port
 * of localhost, one connection per request. It reads the request line as UTF-8, as a shop's web
 * server takes a search word sent as raw bytes. It answers the calls the app makes from shop.json
 * beside this file: /api/1/account2.php by the SESSION cookie of the request,
 * /api/1/categorylist.php by CID, /api/1/KAISO.php, and a plain page for any other path.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShopServer {

    private final JSONObject data;
    private ServerSocket server;
    private int port;

    public ShopServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/shop/shop.json")),
                StandardCharsets.UTF_8));
        start();
    }

    /** Starts serving, on the port it had before if it was stopped. */
    public void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server = socket;
        port = socket.getLocalPort();
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    Thread handler = new Thread(() -> handle(connection));
                    handler.setDaemon(true);
                    handler.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://localhost:" + port;
    }

    private void handle(Socket connection) {
        try (Socket socket = connection) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String cookie = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                String[] header = line.split(":", 2);
                if (header.length == 2 && "cookie".equalsIgnoreCase(header[0].trim())) {
                    cookie = header[1].trim();
                }
            }
            String[] target = (request.length > 1 ? request[1] : "/").split("\\?", 2);
            String path = target[0];
            String query = target.length > 1 ? target[1] : null;
            String type = "application/json; charset=utf-8";
            String body;
            if ("/api/1/account2.php".equals(path)) {
                body = account(cookie).toString();
            } else if ("/api/1/categorylist.php".equals(path)) {
                JSONArray categorys = new JSONArray();
                String name = data.getJSONObject("categorys").optString(param(query, "CID"), null);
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
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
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

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            // Values are not percent-decoded, unlike a web server's form parsing, so a CID sent
            // encoded matches no key in shop.json.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && name.equals(kv[0])) {
                return kv[1];
            }
        }
        return "";
    }
}
