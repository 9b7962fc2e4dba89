// Stand-in for Twitter's service (a sign-in service that can't be had here): a small HTTP server
// on 127.0.0.1 that takes twitter4j's OAuth 1.0a steps (request token, the PIN sign-in page,
// access token), checks each request's signature, and keeps the status updates posted with their
// pictures. twitter4j finds it through its own settings (twitter4j.properties).
package twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs one instance per JVM, on the port taken from twitter4j.properties. Every request except the
 * sign-in page needs an OAuth header whose HMAC-SHA1 signature matches the placeholder consumer
 * key and the token's secret. request_token issues a token with a seven-digit PIN. The sign-in
 * page binds that token to the account once the password matches, and then shows the PIN.
 * access_token trades the token and PIN for a new token, and the two status endpoints store a Post
 * from a form or multipart body.
 */
public class TwitterServer {
    /** A status update as the service keeps it. */
    public static final class Post {
        public final String user, text;
        public final byte[] picture;

        Post(String user, String text, byte[] picture) {
            this.user = user;
            this.text = text;
            this.picture = picture;
        }
    }

    private static TwitterServer running;

    public final List<Post> posts = new CopyOnWriteArrayList<>();
    /** The registered app (consumer key to secret), as the app's placeholders name it. */
    private final Map<String, String> apps = new ConcurrentHashMap<>();
    /** The one account: user name to password. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Token to secret, for request tokens and access tokens; a request token's PIN and user. */
    private final Map<String, String> secrets = new ConcurrentHashMap<>(), pins = new ConcurrentHashMap<>(),
            owners = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final int port;
    private volatile Consumer<String> out = s -> { };

    private TwitterServer(int port) throws IOException {
        this.port = port;
        apps.put("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        accounts.put(System.getProperty("twitter.user", "runner"), System.getProperty("twitter.password", "secret"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server at the address twitter4j's settings name, started once. */
    public static synchronized TwitterServer start(Consumer<String> out) throws IOException {
        if (running == null) {
            Properties p = new Properties();
            try (InputStream in = TwitterServer.class.getResourceAsStream("/twitter4j.properties")) {
                p.load(in);
            }
            running = new TwitterServer(URI.create(p.getProperty("restBaseURL")).getPort());
        }
        running.out = out;
        return running;
    }

    private String token() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.equals("/oauth/authorize")) {
                signInPage(x, body);
                return;
            }
            Map<String, String> oauth = header(x.getRequestHeaders().getFirst("Authorization"));
            String type = x.getRequestHeaders().getFirst("Content-Type");
            boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
            Map<String, String> params = form ? decode(new String(body, StandardCharsets.UTF_8)) : new TreeMap<>();
            String tokenSecret = oauth.containsKey("oauth_token") ? secrets.get(oauth.get("oauth_token")) : "";
            // Only the signature is checked here: oauth_timestamp and oauth_nonce are never
            // examined, so a repeated or stale request passes, whereas Twitter rejects requests
            // whose timestamp is too far from its clock.
            if (!signed(x, oauth, form ? params : new TreeMap<>(), tokenSecret)) {
                reply(x, 401, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
                return;
            }
            switch (path) {
                case "/oauth/request_token": {
                    String t = token(), s = token();
                    secrets.put(t, s);
                    pins.put(t, String.format("%07d", random.nextInt(10_000_000)));
                    reply(x, 200, "oauth_token=" + t + "&oauth_token_secret=" + s + "&oauth_callback_confirmed=true");
                    break;
                }
                case "/oauth/access_token": {
                    String request = oauth.get("oauth_token"), user = owners.get(request);
                    String verifier = oauth.getOrDefault("oauth_verifier", params.get("oauth_verifier"));
                    if (user == null || !pins.get(request).equals(verifier)) {
                        reply(x, 401, "Invalid PIN");
                        return;
                    }
                    pins.remove(request);
                    String t = token(), s = token();
                    secrets.put(t, s);
                    owners.put(t, user);
                    // user_id is always 1, whatever the account, unlike Twitter, which returns the
                    // account's own numeric id.
                    reply(x, 200, "oauth_token=" + t + "&oauth_token_secret=" + s + "&user_id=1&screen_name=" + user);
                    break;
                }
                case "/1.1/statuses/update.json":
                case "/1.1/statuses/update_with_media.json": {
                    String user = owners.get(oauth.getOrDefault("oauth_token", ""));
                    if (user == null || pins.containsKey(oauth.get("oauth_token"))) {
                        reply(x, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
                        return;
                    }
                    String text = form ? params.get("status") : part(body, type, "status");
                    byte[] picture = form ? null : partBytes(body, type, "media[]");
                    posts.add(new Post(user, text, picture));
                    out.accept("twitter got a post from @" + user + ": \"" + text + "\""
                            + (picture == null ? "" : " with a picture of " + picture.length + " bytes"));
                    // The reply holds only id, text, created_at and a small user object, far fewer
                    // fields than Twitter returns for a tweet, and ids are simply the count of
                    // posts kept so far (1, 2, 3 and so on).
                    reply(x, 200, status(posts.size(), text, user));
                    break;
                }
                default:
                    reply(x, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
            }
        } catch (RuntimeException e) {
            reply(x, 500, String.valueOf(e));
        }
    }

    /** The sign-in page: a form for the account, then the PIN for the request token. */
    private void signInPage(HttpExchange x, byte[] body) throws IOException {
        Map<String, String> q = decode(x.getRequestURI().getRawQuery());
        q.putAll(decode(new String(body, StandardCharsets.UTF_8)));
        String token = q.get("oauth_token");
        if (token == null || !pins.containsKey(token)) {
            reply(x, 404, "<html><body>This sign-in link is not valid.</body></html>");
        } else if (!"POST".equals(x.getRequestMethod())) {
            reply(x, 200, "<html><body><form method=\"post\"><input type=\"hidden\" name=\"oauth_token\" value=\"" + token
                    + "\">User <input name=\"username\"> Password <input name=\"password\" type=\"password\">"
                    + "<input type=\"submit\" value=\"Authorize app\"></form></body></html>");
        } else if (q.get("password") != null && q.get("password").equals(accounts.get(q.get("username")))) {
            owners.put(token, q.get("username"));
            reply(x, 200, "<html><body>Enter this PIN in the app: <code id=\"oauth_pin\">" + pins.get(token) + "</code></body></html>");
        } else {
            reply(x, 403, "<html><body>Wrong user name or password.</body></html>");
        }
    }

    private boolean signed(HttpExchange x, Map<String, String> oauth, Map<String, String> params, String tokenSecret) {
        String consumerSecret = apps.get(oauth.getOrDefault("oauth_consumer_key", ""));
        String signature = oauth.get("oauth_signature");
        if (consumerSecret == null || signature == null || tokenSecret == null) return false;
        Map<String, String> all = new TreeMap<>(params);
        all.putAll(decode(x.getRequestURI().getRawQuery()));
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) all.put(e.getKey(), e.getValue());
        }
        StringBuilder normal = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (normal.length() > 0) normal.append('&');
            normal.append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        String base = x.getRequestMethod() + "&" + enc("http://127.0.0.1:" + port + x.getRequestURI().getPath()) + "&" + enc(normal.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> header(String authorization) {
        Map<String, String> m = new TreeMap<>();
        if (authorization == null || !authorization.startsWith("OAuth ")) return m;
        Matcher p = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
        while (p.find()) m.put(p.group(1), URLDecoder.decode(p.group(2), StandardCharsets.UTF_8));
        return m;
    }

    private static Map<String, String> decode(String query) {
        Map<String, String> m = new TreeMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** The bytes of the multipart body's part with that name, or null. */
    private static byte[] partBytes(byte[] body, String type, String name) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String part(byte[] body, String type, String name) {
        byte[] b = partBytes(body, type, name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String status(long id, String text, String user) {
        String now = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
        String quoted = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        return "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":" + quoted + ",\"created_at\":\"" + now + "\","
                + "\"user\":{\"id\":1,\"id_str\":\"1\",\"name\":\"" + user + "\",\"screen_name\":\"" + user
                + "\",\"created_at\":\"" + now + "\"}}";
    }

    private static void reply(HttpExchange x, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : body.startsWith("{") ? "application/json" : "text/plain");
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
