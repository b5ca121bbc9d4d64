package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the login servers: the phone-auth PIN service (/phone-auth/send|resend|validate|authorize),
 * the hub's user provisioning and custom tokens (/V3/firebase/{carrier}/...), the sign-in service that turns custom
 * tokens into id tokens (/login/firebase/signin|refresh, used by the Firebase Auth stand-in) and the carriers' web
 * pages (/login/web/{carrier}/{product}/chat|trial|trial-landline|merge). Tokens are header.payload.signature, signed
 * here; a user's id token carries the extrefs the hub has provisioned for it. The SMS a PIN request sends is kept as
 * the phone's last message ({@link #lastSms}).
 */
public final class LoginRoutes implements StubServer.Routes {

    private static final String[] PRODUCT_FIELDS = {"fsvendor", "fsvpn", "funambol", "learning"};
    private static final byte[] KEY = new byte[32];
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String[]> TRANSACTIONS = new HashMap<>(); // id -> {msisdn, pin}
    private static final Map<String, String> SMS = new HashMap<>();
    /** uid -> "extref" / "extref_fixo" -> provisioned fields. */
    private static final Map<String, JsonObject> USERS = new HashMap<>();

    static {
        RANDOM.nextBytes(KEY);
    }

    /** The text of the last SMS the PIN service sent to msisdn (digits only), or null. */
    public static synchronized String lastSms(String msisdn) {
        return SMS.get(msisdn);
    }

    @Override
    public void install(HttpServer server) {
        server.createContext("/phone-auth/", LoginRoutes::phoneAuth);
        server.createContext("/V3/firebase/", LoginRoutes::hub);
        server.createContext("/login/firebase/", LoginRoutes::signIn);
        server.createContext("/login/web/", LoginRoutes::web);
    }

    private static synchronized void phoneAuth(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/phone-auth/".length());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
            StubServer.respond(exchange, 401, "{\"status\":false}");
            return;
        }
        JsonObject body = json(StubServer.body(exchange));
        switch (route) {
            case "send": {
                String msisdn = get(body, "msisdn");
                if (!msisdn.matches("55[1-9]{2}9\\d{8}")) {
                    StubServer.respond(exchange, 400, "{\"status\":false}");
                    return;
                }
                String id = newTransaction(msisdn, get(body, "smshash"));
                StubServer.respond(exchange, 200, obj("status", true, "transaction_id", id, "data", obj("token", id, "transaction_id", id)).toString());
                return;
            }
            case "resend": {
                String id = get(body, "transaction_id");
                String[] transaction = TRANSACTIONS.get(id);
                if (transaction == null) {
                    StubServer.respond(exchange, 400, "{\"status\":false}");
                    return;
                }
                sendPin(id, transaction[0], get(body, "smshash"));
                StubServer.respond(exchange, 200, obj("status", true, "transaction_id", id, "data", obj("token", id, "transaction_id", id)).toString());
                return;
            }
            case "validate": {
                String[] transaction = TRANSACTIONS.get(get(body, "transaction_id"));
                if (transaction == null) {
                    StubServer.respond(exchange, 400, "{\"status\":false}");
                } else if (!transaction[1].equals(get(body, "pincode").replace("-", ""))) {
                    StubServer.respond(exchange, 401, "{\"status\":false}");
                } else {
                    TRANSACTIONS.remove(get(body, "transaction_id"));
                    String uid = transaction[0];
                    USERS.putIfAbsent(uid, obj("extref", obj(), "extref_fixo", obj()));
                    StubServer.respond(exchange, 200, obj("status", true, "data", obj("auth_code", sign(obj("uid", uid))), "fs-custom-token", sign(obj("fs_uid", uid))).toString());
                }
                return;
            }
            case "authorize": {
                JsonObject fsToken = verify(get(body, "fs-auth-token"));
                if (fsToken == null || !fsToken.has("fs_uid")) {
                    StubServer.respond(exchange, 401, "{}");
                    return;
                }
                StubServer.respond(exchange, 200, obj("authorization", obj(
                        "custom_token", sign(obj("uid", get(fsToken, "fs_uid"))), "return", "OK")).toString());
                return;
            }
            default:
                StubServer.respond(exchange, 404, "{}");
        }
    }

    private static String newTransaction(String msisdn, String smshash) {
        String id = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        sendPin(id, msisdn, smshash);
        return id;
    }

    /** A new PIN for the transaction, sent by SMS. */
    private static void sendPin(String id, String msisdn, String smshash) {
        String pin = String.format("%06d", RANDOM.nextInt(1_000_000));
        TRANSACTIONS.put(id, new String[]{msisdn, pin});
        SMS.put(msisdn, "<#> Seu codigo de acesso: " + pin + "\n" + smshash);
    }

    private static synchronized void hub(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/"); // "", V3, firebase, carrier, ...
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String carrier = path.length > 3 ? path[3] : "";
        if (path.length == 5 && path[4].equals("verify-user")) {
            JsonObject idToken = verify(exchange.getRequestHeaders().getFirst("Authorization"));
            JsonObject user = idToken == null ? null : USERS.get(get(idToken, "user_id"));
            if (user == null) {
                StubServer.respond(exchange, 401, "{}");
                return;
            }
            provision(user, carrier, Boolean.parseBoolean(query.get("extref_fixo")), get(idToken, "user_id"));
            StubServer.respond(exchange, 200, "{\"data\":\"provisioned\"}");
        } else if (path.length == 7 && path[4].equals("sso")) {
            // multipart: the access_token part is the only one; its value is the last non-empty line of the body
            String[] lines = StubServer.body(exchange).trim().split("\r?\n");
            JsonObject access = verify(lines.length > 2 ? lines[lines.length - 2].trim() : "");
            if (access == null || !carrier.equals(get(access, "carrier"))) {
                StubServer.respond(exchange, 401, "{}");
                return;
            }
            String uid = get(access, "access");
            USERS.putIfAbsent(uid, obj("extref", obj(), "extref_fixo", obj()));
            StubServer.respond(exchange, 200, obj("data", sign(obj("uid", uid))).toString());
        } else {
            StubServer.respond(exchange, 404, "{}");
        }
    }

    private static void provision(JsonObject user, String carrier, boolean landline, String uid) {
        JsonObject section = user.getAsJsonObject(landline ? "extref_fixo" : "extref");
        for (String field : PRODUCT_FIELDS) {
            section.addProperty(field, carrier + "-" + field + "-" + uid);
        }
    }

    private static synchronized void signIn(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/login/firebase/".length());
        String body = StubServer.body(exchange).trim();
        String uid;
        if (route.equals("signin")) {
            JsonObject custom = verify(body);
            uid = custom == null || get(custom, "uid").isEmpty() ? null : get(custom, "uid");
            if (uid == null || !USERS.containsKey(uid)) {
                StubServer.respond(exchange, 400, "{\"error\":\"INVALID_CUSTOM_TOKEN\"}");
                return;
            }
        } else if (route.equals("refresh")) {
            uid = body;
            if (!USERS.containsKey(uid)) {
                StubServer.respond(exchange, 404, "{\"error\":\"USER_NOT_FOUND\"}");
                return;
            }
        } else {
            StubServer.respond(exchange, 404, "{}");
            return;
        }
        JsonObject user = USERS.get(uid);
        String idToken = sign(obj("user_id", uid, "phone_number", "+" + uid, "extref", user.getAsJsonObject("extref"), "extref_fixo", user.getAsJsonObject("extref_fixo")));
        StubServer.respond(exchange, 200, obj("uid", uid, "idToken", idToken).toString());
    }

    /**
     * The carriers' pages: chat shows a help page; trial (or trial-landline) provisions the user of the id token it
     * is given and sends the browser on to .../finished ("sac" shows the customer-service page instead); merge signs
     * the number given in msisdn in and sends the browser to merge/finished?token=(custom token).
     */
    private static synchronized void web(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/login/web/".length()).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "/login/web/" + path[0] + "/" + (path.length > 1 ? path[1] : "") + "/";
        String page = path.length > 2 ? path[2] : "";
        boolean finished = path.length > 3 && path[3].equals("finished");
        if (page.equals("chat") || finished) {
            html(exchange, 200, "<h1>" + (finished ? "Pronto" : "Atendimento") + "</h1>");
        } else if (page.startsWith("trial")) {
            String token = query.get("token");
            JsonObject idToken = verify(token);
            if ("sac".equals(token)) {
                html(exchange, 200, "<h1>Central de atendimento</h1>");
            } else if (idToken == null || !USERS.containsKey(get(idToken, "user_id"))) {
                html(exchange, 401, "<h1>Sessao invalida</h1>");
            } else {
                provision(USERS.get(get(idToken, "user_id")), path[0], page.equals("trial-landline"),
                        get(idToken, "user_id"));
                redirect(exchange, base + page + "/finished");
            }
        } else if (page.equals("merge")) {
            String msisdn = query.get("msisdn");
            if (msisdn == null || !msisdn.matches("55\\d{10,11}")) {
                html(exchange, 200, "<form><input name=\"msisdn\"/><button>Cadastrar</button></form>");
                return;
            }
            USERS.putIfAbsent(msisdn, obj("extref", obj(), "extref_fixo", obj()));
            redirect(exchange, base + "merge/finished?token=" + sign(obj("uid", msisdn)));
        } else {
            html(exchange, 404, "<h1>Nao encontrado</h1>");
        }
    }

    /** A carrier access token, as the carrier's app hands over for automatic login. */
    public static String carrierAccessToken(String carrier, String msisdn) {
        return sign(obj("carrier", carrier, "access", msisdn, "phone_number", "+" + msisdn));
    }

    static String sign(JsonObject payload) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + encoder.encodeToString(mac(unsigned));
    }

    /** The payload of a token signed here, or null. */
    static JsonObject verify(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] expected = mac(parts[0] + "." + parts[1]);
            if (!java.security.MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] mac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject json(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return obj();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void html(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) keysAndValues[i], (JsonElement) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) keysAndValues[i], (Boolean) value);
            } else {
                object.addProperty((String) keysAndValues[i], String.valueOf(value));
            }
        }
        return object;
    }

    /** The string member key of object, or "" when it has none. */
    private static String get(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
