package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host app's servers (endpoints in res/values/strings.xml and BuildConfig.URL_BFF):
 * <ul>
 * <li>/agregador/{version}/client/package/{carrier}/getPackageInfo/security and
 * /agregador/{version}/client/backup/{carrier}/getStorageSpaceInfo: the user's package and cloud storage, for the
 * Bearer token's user. The package holds the carrier's base security item only and no cloud space: nothing is
 * bought here.</li>
 * <li>/subscription/?msisdn=&amp;la=&amp;sms_command=&amp;partner=: a carrier SMS subscription request; it is
 * recorded as waiting for the user's SMS confirmation (a JSON string answer).</li>
 * <li>/bff/api/v2/packs and /bff/api/v2/quota: the same package and storage in the BFF's shapes.</li>
 * <li>Licences (/license-manager/..., the aggregator's licenseShare, /bff/api/v2/license*): a licence server; it
 * always refuses (HTTP 403).</li>
 * <li>/host/terms, /host/privacy and /host/support: the web pages of the terms of service, the privacy policy and
 * the help and support (settings' url_* strings), a title and a line each.</li>
 * </ul>
 * The aggregator wraps answers in its {"status": "success" | "fail", "code"} envelope; a missing or empty Bearer token
 * gets "fail" 470 (invalid token), an unknown carrier "fail" 404.
 */
public final class HostRoutes implements StubServer.Routes {

    private static final String[] CARRIERS = {"vivo", "vivob2b", "tim", "oi", "hero"};
    private static final Pattern PACKAGE = Pattern.compile("/agregador/([^/]+)/client/package/([^/]+)/getPackageInfo/security");
    private static final Pattern STORAGE = Pattern.compile("/agregador/([^/]+)/client/backup/([^/]+)/getStorageSpaceInfo");
    private static final Pattern SHARE = Pattern.compile("/agregador/([^/]+)/client/([^/]+)/licenseShare/security");

    private static final Map<String, String> SUBSCRIPTIONS = new HashMap<>();
    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("/host/terms", new String[]{"Termos de uso", "Condições de uso do aplicativo e do serviço de segurança."});
        PAGES.put("/host/privacy", new String[]{"Política de privacidade", "Como o aplicativo trata os seus dados pessoais."});
        PAGES.put("/host/support", new String[]{"Ajuda e suporte", "Dúvidas sobre o aplicativo? Fale com a central de atendimento."});
    }

    /** The subscription requests received so far: msisdn to "la sms_command partner". */
    public static synchronized Map<String, String> subscriptions() {
        return new HashMap<>(SUBSCRIPTIONS);
    }

    @Override
    public void install(HttpServer server) {
        server.createContext("/agregador/", this::aggregator);
        server.createContext("/license-manager/", HostRoutes::refuseLicence);
        server.createContext("/subscription/", this::subscription);
        server.createContext("/bff/api/v2/", this::bff);
        server.createContext("/host/", HostRoutes::page);
    }

    /** A web page of /host/: its title and one line. */
    private static void page(HttpExchange exchange) throws IOException {
        String[] page = PAGES.get(exchange.getRequestURI().getPath());
        if (page == null) {
            StubServer.respond(exchange, 404, "{}");
            return;
        }
        byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>" + page[0]
                + "</h1><p>" + page[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void aggregator(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher share = SHARE.matcher(path);
        if (share.matches()) {
            refuseLicence(exchange);
            return;
        }
        Matcher pack = PACKAGE.matcher(path);
        Matcher storage = STORAGE.matcher(path);
        boolean isPackage = pack.matches();
        if (!"GET".equals(exchange.getRequestMethod()) || (!isPackage && !storage.matches())) {
            StubServer.respond(exchange, 404, "{}");
            return;
        }
        String carrier = isPackage ? pack.group(2) : storage.group(2);
        String token = bearer(exchange);
        if (token == null) {
            StubServer.respond(exchange, 200, envelope("fail", 470, null).toString());
            return;
        }
        if (!known(carrier)) {
            StubServer.respond(exchange, 200, envelope("fail", 404, null).toString());
            return;
        }
        JsonObject data = new JsonObject();
        if (isPackage) {
            data.addProperty("name", planName(carrier));
            data.addProperty("days_left", 0);
            data.addProperty("package_promotion", "");
            JsonArray packages = new JsonArray();
            JsonObject security = new JsonObject();
            security.addProperty("name", planName(carrier));
            security.addProperty("apk", "");
            security.addProperty("license_used", "1");
            security.addProperty("type", "security");
            packages.add(security);
            data.add("packages", packages);
        } else {
            data.addProperty("quota", 0L);
            data.addProperty("free", 0L);
        }
        StubServer.respond(exchange, 200, envelope("success", 200, data).toString());
    }

    private void subscription(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String msisdn = query.getOrDefault("msisdn", "");
        String la = query.getOrDefault("la", "");
        String command = query.getOrDefault("sms_command", "");
        String partner = query.getOrDefault("partner", "");
        if (!"GET".equals(exchange.getRequestMethod()) || !msisdn.matches("\\+?\\d{10,13}") || la.isEmpty()
                || command.isEmpty() || !known(partner)) {
            StubServer.respond(exchange, 400, "{\"status\":\"fail\",\"code\":400}");
            return;
        }
        synchronized (HostRoutes.class) {
            SUBSCRIPTIONS.put(msisdn, la + " " + command + " " + partner);
        }
        StubServer.respond(exchange, 200, "\"waiting for SMS " + command + " to " + la + " from " + msisdn + "\"");
    }

    private void bff(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/bff/api/v2/license")) {
            refuseLicence(exchange);
            return;
        }
        boolean packs = path.equals("/bff/api/v2/packs");
        if (!"GET".equals(exchange.getRequestMethod()) || (!packs && !path.equals("/bff/api/v2/quota"))) {
            StubServer.respond(exchange, 404, "{}");
            return;
        }
        String carrier = exchange.getRequestHeaders().getFirst("X-FS-Brand-Name");
        String token = bearer(exchange);
        if (token == null || !known(carrier)) {
            StubServer.respond(exchange, 401, "{\"state\":\"unauthorized\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        if (packs) {
            JsonObject campaign = new JsonObject();
            campaign.addProperty("name", planName(carrier));
            JsonObject offer = new JsonObject();
            offer.addProperty("days_left", 0);
            JsonObject licenses = new JsonObject();
            licenses.addProperty("id", 1);
            licenses.addProperty("size", 1);
            licenses.addProperty("unit", "device");
            JsonObject vendor = new JsonObject();
            vendor.addProperty("name", "security");
            JsonObject item = new JsonObject();
            item.addProperty("name", planName(carrier));
            item.add("licenses", licenses);
            item.add("vendor", vendor);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject product = new JsonObject();
            product.add("campaign", campaign);
            product.add("offer", offer);
            product.add("items", items);
            JsonArray products = new JsonArray();
            products.add(product);
            answer.add("products", products);
            String phone = phoneNumber(token);
            if (phone != null) {
                JsonObject user = new JsonObject();
                user.addProperty("msisdn", Long.parseLong(phone.replaceAll("\\D", "")));
                answer.add("user", user);
            }
        } else {
            answer.addProperty("total", "0");
            answer.addProperty("used", "0");
            answer.addProperty("free", "0");
        }
        StubServer.respond(exchange, 200, answer.toString());
    }

    /** The licence manager is a licence server: it refuses every call. */
    private static void refuseLicence(HttpExchange exchange) throws IOException {
        StubServer.body(exchange);
        StubServer.respond(exchange, 403, "{\"status\":\"fail\",\"code\":403}");
    }

    private static JsonObject envelope(String status, int code, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("code", code);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    private static String planName(String carrier) {
        return carrier.substring(0, 1).toUpperCase() + carrier.substring(1) + " Protege";
    }

    private static boolean known(String carrier) {
        for (String name : CARRIERS) {
            if (name.equalsIgnoreCase(carrier)) {
                return true;
            }
        }
        return false;
    }

    /** The token of a "Bearer <token>" Authorization header, or null. */
    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring(7).trim();
        return token.isEmpty() || token.equals("null") ? null : token;
    }

    /** The phone_number claim of a JWT-shaped token, or null. */
    private static String phoneNumber(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject claims = new JsonParser().parse(payload).getAsJsonObject();
            return claims.has("phone_number") ? claims.get("phone_number").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
