// Stand-in for the app's account server (the sign-in service behind signup_signin.APIInterface,
// which cannot be had here): a tiny HTTP server on 127.0.0.1 that answers each call the app makes,
// with bodies and replies encrypted by crypto.CryptoUtils as the app sends and reads them.
// Point the app at it with network.RetrofitClient.setBaseUrl(server.url()) (or the system property
// "folderlock.account.url"). It keeps accounts and devices in memory, "mails" verification codes
// into a mailbox that can be read back, and never grants pro: every account is "Free" and every
// pro code is answered as invalid.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import crypto.CryptoUtils;

public class AccountServer {

    /** One account as the server keeps it. */
    public static class User {
        public String id, email, proCode = "", pubKey, privKey, privKeySalt, passSalt, passHash;
        public int privKeyIter, passIter;
        public String subscription = "Free";
        /** Only read for an account whose subscription is "Pro" (none is made here). */
        public String purchaseDate = "", expiryDate = "";
        /** deviceId -> "name;platform" */
        public final Map<String, String> devices = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** e-mail -> last "code;purpose" sent to it. */
    private final Map<String, String> mailbox = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<String> suggestions = new ArrayList<>();
    private int nextId = 1000;

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port). */
    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String email) {
        return users.get(email.toLowerCase(Locale.US));
    }

    /** Last verification code mailed to the address, or null. */
    public synchronized String lastCode(String email) {
        String mail = mailbox.get(email.toLowerCase(Locale.US));
        return mail == null ? null : mail.split(";")[0];
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<String> suggestions() {
        return new ArrayList<>(suggestions);
    }

    /** Stores an account as if it had been created earlier (e.g. on another phone). */
    public synchronized void putUser(User u) {
        users.put(u.email.toLowerCase(Locale.US), u);
    }

    /** Adds a device to an account, as another phone's sign-in would. */
    public synchronized void addDevice(String email, String deviceId, String name) {
        user(email).devices.put(deviceId, name + ";Android");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        String body = read(exchange.getRequestBody());
        String reply;
        try {
            if (call.equals("getWrappingKey")) {
                reply = "\"\"";
            } else {
                reply = CryptoUtils.encrypt(answer(call, CryptoUtils.decrypt(body)));
            }
        } catch (Exception e) {
            byte[] out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
            return;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String answer(String call, String data) throws Exception {
        switch (call) {
            case "checkUserExistance": {
                User u = user(data);
                return new JSONObject().put("message", u == null ? "User Not Exist" : "User Exist")
                        .put("userId", u == null ? "" : u.id).toString();
            }
            case "SendPinCode": {
                String[] p = data.split(";");
                mailbox.put(p[0].toLowerCase(Locale.US), p[1] + ";" + p[2]);
                return new JSONObject().put("message", "Success").toString();
            }
            case "getUniqueFileID":
                return String.valueOf(nextId++);
            case "createUser": {
                JSONObject j = new JSONObject(data);
                if (user(j.getString("email")) != null) {
                    return new JSONObject().put("message", "User already exists").put("activation", "Empty").toString();
                }
                User u = new User();
                u.id = j.getString("id");
                u.email = j.getString("email");
                u.proCode = j.optString("proCode");
                setKeys(u, j);
                users.put(u.email.toLowerCase(Locale.US), u);
                return new JSONObject().put("message", "Success")
                        .put("activation", u.proCode.isEmpty() ? "Empty" : "Invalid").toString();
            }
            case "readAuth": {
                User u = user(new JSONObject(data).getString("email"));
                if (u == null) {
                    return new JSONObject().put("message", "error").put("errorCode", "9").toString();
                }
                return new JSONObject().put("message", "Success").put("id", u.id).put("email", u.email)
                        .put("publicKey", u.pubKey).put("privateKey", u.privKey)
                        .put("privateKeyIter", String.valueOf(u.privKeyIter)).put("privateKeySalt", u.privKeySalt)
                        .put("passwordIter", String.valueOf(u.passIter)).put("passwordSalt", u.passSalt)
                        .put("defaultCloud", "None").put("numberOfDevices", String.valueOf(u.devices.size()))
                        .put("serverCurrentDate", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()))
                        .put("subscription", u.subscription)
                        .put("subscriptionDetails", new JSONObject().put("platform", "apple")
                                .put("platformDetails", new JSONObject().put("purchaseDate", u.purchaseDate)
                                        .put("expiryDate", u.expiryDate).toString()).toString()).toString();
            }
            case "checkUserDevice": {
                String[] p = data.split(";");
                User u = byId(p[0]);
                return u != null && u.devices.containsKey(p[1]) ? "Exist" : "Not_Exist";
            }
            case "addUserDevice": {
                String[] p = data.split(";");
                byId(p[0]).devices.put(p[1], p[2] + ";" + p[3]);
                return "Success";
            }
            case "readTrustedDevice": {
                User u = byId(data);
                if (u == null) {
                    u = user(data);
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> d : u.devices.entrySet()) {
                    if (sb.length() > 0) sb.append('~');
                    String[] info = d.getValue().split(";");
                    sb.append(d.getKey()).append(';').append(info[0]).append(';').append(info[1]);
                }
                return sb.toString();
            }
            case "deleteDevice": {
                String[] p = data.split(";");
                byId(p[0]).devices.remove(p[1]);
                return "Success";
            }
            case "resetAccount":
            case "changePassword": {
                JSONObject j = new JSONObject(data);
                User u = byId(j.getString("id"));
                if (u == null) {
                    return new JSONObject().put("message", "User does not exist").toString();
                }
                setKeys(u, j);
                return new JSONObject().put("message", "Success").toString();
            }
            case "DeleteAccount": {
                JSONObject j = new JSONObject(data);
                User u = byId(j.getString("user_id"));
                if (u == null || !u.passHash.equals(j.getString("hash"))) {
                    return new JSONObject().put("message", "Invalid password").toString();
                }
                users.remove(u.email.toLowerCase(Locale.US));
                return new JSONObject().put("message", "Success").toString();
            }
            case "feedback":
                feedback.add(data);
                return new JSONObject().put("success", true).toString();
            case "sendSuggestions":
                suggestions.add(data);
                return new JSONObject().put("success", true).toString();
            case "activateProCode":
                return new JSONObject().put("message", "Invalid pro code").toString();
            default:
                throw new IllegalArgumentException("unknown call " + call);
        }
    }

    private void setKeys(User u, JSONObject j) throws Exception {
        if (j.has("pubKey")) {
            u.pubKey = j.getString("pubKey");
        }
        u.privKey = j.getString("privKey");
        u.privKeySalt = j.getString("privKeySalt");
        u.privKeyIter = j.getInt("privKeyIter");
        u.passSalt = j.getString("passSalt");
        u.passHash = j.getString("passHash");
        u.passIter = j.getInt("passIter");
    }

    private User byId(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
