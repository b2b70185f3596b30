/*
 * Plain stand-in for the game's order server on 127.0.0.1:7052. tencentQuery.jsp answers the
 * amount owed to the posted openid (0 unless a test set one in owed); tencentNotify.jsp records
 * each order it is posted, with its fields as sent, and answers "success".
 */
package appstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderServer {

    public static final Map<String, Integer> owed = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7052), 0);
        server.createContext("/centerappstore/tencentQuery.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Integer amount = owed.get(String.valueOf(form(exchange).get("openid")));
                answer(exchange, String.valueOf(amount == null ? 0 : amount));
            }
        });
        server.createContext("/centerappstore/tencentNotify.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                orders.add(form(exchange));
                answer(exchange, "success");
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "utf-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes("utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
