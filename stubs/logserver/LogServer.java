// Replacement for the pay SDK's log server, which can't be had here: takes POSTed log batches on a
// loopback port, prints and keeps each, answers 200. Start: java stubs/logserver/LogServer.java <port>
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogServer {

    public final List<String> batches = new CopyOnWriteArrayList<String>();
    public final HttpServer server;

    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String batch = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("log server got " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + batch);
            batches.add(batch);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("log server on port " + new LogServer(Integer.parseInt(args[0])).server.getAddress().getPort());
    }
}
