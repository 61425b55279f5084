// Stand-in for Twitch's servers: auth and Helix over HTTP, chat as IRC over a WebSocket.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Serves a token and a streams endpoint over HTTP and IRC-style chat over a WebSocket; command
 * lines set which channels are live and push viewer JOIN, PART and PRIVMSG lines to joined
 * connections.
 */
public class TwitchServer extends WebSocketServer {
    private final Set<String> live = ConcurrentHashMap.newKeySet();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final HttpServer http;

    public TwitchServer(int httpPort, int chatPort) throws IOException, InterruptedException {
        super(new InetSocketAddress("localhost", chatPort));
        http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        setReuseAddr(true);
        start();
        started.await();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    // live|offline <channel>, join|part <channel> <viewer>, say <channel> <viewer> <text>
    public void command(String line) {
        String[] words = line.split(" +", 4);
        String channel = words[1].toLowerCase();
        String viewer = words.length > 2 ? ":" + words[2] + "!" + words[2] + "@" + words[2] + ".tmi.twitch.tv " : "";
        switch (words[0]) {
            case "live" -> live.add(channel);
            case "offline" -> live.remove(channel);
            case "join", "part" -> send(channel, viewer + words[0].toUpperCase() + " #" + channel);
            case "say" -> send(channel, viewer + "PRIVMSG #" + channel + " :" + words[3]);
        }
    }

    private void send(String channel, String line) {
        channels.getOrDefault("#" + channel, Set.of()).forEach(connection -> connection.send(line));
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        for (String line : message.split("\r?\n")) {
            String[] words = line.split(" ");
            String nick = connection.getAttachment();
            switch (words[0].toUpperCase()) {
                case "PING" -> connection.send("PONG :tmi.twitch.tv");
                // NICK only records the name here; unlike Twitch, no 001 welcome or other numeric
                // replies follow, and PASS and CAP REQ lines get no answer.
                case "NICK" -> connection.setAttachment(words[1]);
                case "JOIN" -> {
                    for (String channel : words[1].toLowerCase().split(",")) {
                        channels.computeIfAbsent(channel, key -> ConcurrentHashMap.newKeySet()).add(connection);
                        connection.send(":" + nick + "!" + nick + "@" + nick + ".tmi.twitch.tv JOIN " + channel);
                        connection.send("@room-id=1 :tmi.twitch.tv ROOMSTATE " + channel);
                    }
                }
            }
        }
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    // POST <auth>/token issues an app token; GET <helix>/streams answers only to a token issued here
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
            query.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), UTF_8));
        String path = exchange.getRequestURI().getPath();
        String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        String body = "{}";
        int status = 200;
        // Any method with any non-empty client_id and client_secret gets a token here, unlike
        // Twitch, which checks the credentials and grant_type.
        if (path.endsWith("/token") && !query.getOrDefault("client_id", "").isEmpty()
                && !query.getOrDefault("client_secret", "").isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            body = "{\"access_token\":\"" + token + "\",\"expires_in\":5000000,\"token_type\":\"bearer\"}";
        } else if (path.endsWith("/streams") && tokens.contains(token)) {
            String login = query.getOrDefault("user_login", "").toLowerCase();
            body = "{\"data\":[" + (live.contains(login) ? "{\"user_login\":\"" + login + "\",\"type\":\"live\"}" : "")
                    + "],\"pagination\":{}}";
        } else
            status = path.endsWith("/token") ? 400 : 401;
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
