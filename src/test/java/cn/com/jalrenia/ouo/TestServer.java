package cn.com.jalrenia.ouo;

import cn.com.jalrenia.ouo.util.Constant;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The app server for tests, on this machine: answers every request with the body given. */
public final class TestServer {
    /** Starts it and points Constant.APP_SERVER_URL at it; stop it with stop(0). */
    public static HttpServer start(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Constant.APP_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/ouo.json";
        return server;
    }

    /** Points Constant.APP_SERVER_URL at a port of this machine where nothing listens. */
    public static void down() throws IOException {
        start("").stop(0);
    }
}
