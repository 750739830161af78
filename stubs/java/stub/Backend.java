/*
 * Stand-in for the app's backend, webadmin.travelsite.example, which can't be had here.
 * A small server on loopback that keeps its state in memory: members, the sign-in codes it
 * "sends" (printed, not texted), subscription days, the offers of stubs/offers.json with their
 * placeholder images under stubs/images, and the bookings it records (printed in place of mail).
 * The API is served over HTTPS with a certificate made by keytool at start, the images over HTTP.
 * The app keeps its host name; start() points the JVM's HTTP and HTTPS proxies (a CONNECT tunnel)
 * at this server and makes the JVM trust its certificate.
 * Subscriptions are unpaid unless a test's own call to setDays says otherwise.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    private static final File DIR = new File("stubs");
    private static final String HOST = "webadmin.travelsite.example";
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static Backend instance;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray offers;
    private final Map<String, JsonObject> membersByMobile = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> days = new HashMap<>();
    private final List<JsonObject> bookings = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private int lastId = 100;

    private Backend() throws IOException, GeneralSecurityException, InterruptedException {
        try (FileReader reader = new FileReader(new File(DIR, "offers.json"))) {
            offers = gson.fromJson(reader, JsonArray.class);
        }
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        HttpServer server = HttpServer.create(loopback, 0);
        server.createContext("/images/", this::handle);
        server.start();
        HttpsServer tls = HttpsServer.create(loopback, 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", this::handle);
        tls.start();
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int tlsPort = tls.getAddress().getPort();
        daemon(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, tlsPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** A new key and certificate for the host, which the JVM is then told to trust. */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException, InterruptedException {
        File store = new File("target", "stand-in.p12");
        store.getParentFile().mkdirs();
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-alias", "backend", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=" + HOST,
                "-ext", "SAN=dns:" + HOST).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Answers a proxy's CONNECT request and joins the client to the HTTPS server, whatever host it names. */
    private static void tunnel(Socket client, int port) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {
                if ((c = in.read()) < 0) {
                    return;
                }
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> copy(in, server));
            copy(server.getInputStream(), client);
        } catch (IOException ignored) {
            // the client or the server closed the connection
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed the connection
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the server once and points the app's requests at it. */
    public static synchronized Backend start() throws IOException, GeneralSecurityException, InterruptedException {
        if (instance == null) {
            instance = new Backend();
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean fail;
        synchronized (this) {
            calls.merge(path, 1, Integer::sum);
            fail = failing.remove(path);
        }
        if (fail) {
            send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        if (!path.startsWith("/api/")) {
            File image = new File(DIR, path.substring(1));
            if (path.startsWith("/images/") && image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject answer = answer(path.substring("/api/".length()), body == null ? new JsonObject() : body);
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String endpoint, JsonObject body) {
        JsonObject answer = new JsonObject();
        String mobile = text(body, "mobileNo");
        switch (endpoint) {
            case "check.php":
                answer.addProperty("response", membersByMobile.containsKey(mobile) ? "Yes" : "No");
                return answer;
            case "sms.php":
            case "smsoffline.php":
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                answer.addProperty("response", "Success");
                return answer;
            case "mobile_registration.php":
                if (mobile.isEmpty() || !text(body, "otp").equals(codes.get(mobile))) {
                    answer.addProperty("response", "Invalid registration code");
                    return answer;
                }
                codes.remove(mobile);
                JsonObject known = membersByMobile.get(mobile);
                String id = known != null ? text(known, "id") : String.valueOf(++lastId);
                body.remove("otp");
                body.addProperty("id", id);
                membersByMobile.put(mobile, body);
                answer.addProperty("response", "Success");
                answer.addProperty("id", id);
                return answer;
            case "login_check.php":
                Integer left = member(text(body, "id")) == null ? null : days.get(text(body, "id"));
                if (left == null) {
                    answer.addProperty("response", "Unpaid");
                    answer.addProperty("message", "Please subscribe");
                } else {
                    answer.addProperty("response", left > 0 ? "Success" : "Successover");
                    answer.addProperty("days", String.valueOf(left));
                    if (left <= 0) {
                        answer.addProperty("message", "Your subscription is over, please renew");
                    }
                }
                return answer;
            case "offercategory.php":
                int page = Math.max(1, Integer.parseInt(text(body, "page").isEmpty() ? "1" : text(body, "page")));
                JsonArray list = new JsonArray();
                int index = 0;
                for (JsonElement offer : offers) {
                    if (text(offer.getAsJsonObject(), "category").equals(text(body, "category"))
                            && index++ / 10 == page - 1) {
                        list.add(offer);
                    }
                }
                answer.add("offers", list);
                return answer;
            case "offusedhtl.php":
                if (member(text(body, "id")) == null || offer(text(body, "offerid")) == null) {
                    answer.addProperty("mail", "Failed");
                    return answer;
                }
                bookings.add(body);
                System.out.println("Booking mail: " + body);
                answer.addProperty("mail", "Success");
                return answer;
            default:
                return null;
        }
    }

    private JsonObject member(String id) {
        for (JsonObject member : membersByMobile.values()) {
            if (text(member, "id").equals(id)) {
                return member;
            }
        }
        return null;
    }

    private JsonObject offer(String id) {
        for (JsonElement offer : offers) {
            if (text(offer.getAsJsonObject(), "id").equals(id)) {
                return offer.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The code last "sent" by SMS to this mobile, as printed. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Registers a member as an activation would, and returns the new id. */
    public synchronized String addMember(String name, String mobile, String email) {
        JsonObject member = new JsonObject();
        member.addProperty("name", name);
        member.addProperty("mobileNo", mobile);
        member.addProperty("emailId", email);
        member.addProperty("id", String.valueOf(++lastId));
        membersByMobile.put(mobile, member);
        return text(member, "id");
    }

    /** A paid subscription: the days left for this member, as login_check.php reports them. */
    public synchronized void setDays(String id, int left) {
        days.put(id, left);
    }

    public synchronized List<JsonObject> bookings() {
        return new ArrayList<>(bookings);
    }

    /** The next request to this path fails with a server error, as an outage would. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** How many requests have reached this path. */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }
}
