package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the VPN API server (BuildConfig.VPN_END_POINT = http://localhost:18080/vpn/api/).
 * Logging in with an extref opens a session whose token the other routes take as bearer token; an
 * extref starting with "basic" gets the basic role (no ad blocker, no compression, home region
 * only), any other the premium role. A zone's .ovpn profile is made on the first credentials
 * request and is ready after the zone's number of polls; until then the server answers
 * OVPN_IN_PROGRESS. Traffic stats count the bytes each user's requests and answers carried, the
 * past figure those of the user's earlier sessions.
 */
public final class VpnRoutes implements StubServer.Routes {
    private static final String PREFIX = "/vpn/api/";
    private static final String HOME_REGION = "US";

    /** region code, region name, zone code, zone name, is_open, latency ms, polls until ready, port, up */
    private static final Object[][] ZONES = {
            {"US", "United States", "us-east-1", "Virginia", 1, "40", 0, 1194, true},
            {"US", "United States", "us-west-2", "Oregon", 1, "85", 2, 1195, true},
            {"US", "United States", "us-central-1", "Iowa", 1, "60", 99, 1196, true},
            {"BR", "Brasil", "sa-east-1", "Sao Paulo", 1, "15", 0, 1197, true},
            {"BR", "Brasil", "sa-south-1", "Porto Alegre", 0, "25", 0, 1198, true},
            {"EU", "Europe", "eu-west-1", "Ireland", 1, "180", 0, 1199, false},
    };

    private final Gson mGson = new Gson();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, Set<String>> mDevices = new HashMap<>();

    private static final class Session {
        final String token;
        final String extref;
        final boolean basic;
        final Map<String, Integer> polls = new HashMap<>();
        long sent;
        long received;

        Session(String token, String extref) {
            this.token = token;
            this.extref = extref;
            this.basic = extref.startsWith("basic");
        }
    }

    @Override
    public void install(HttpServer server) {
        server.createContext(PREFIX, exchange -> {
            try {
                route(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    private synchronized void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String body = StubServer.body(exchange);
        if (path.equals("user/login") && exchange.getRequestMethod().equals("POST")) {
            login(exchange, form(body).get("extref"));
            return;
        }
        Session session = session(exchange);
        if (session == null) {
            error(exchange, 401, "INVALID_ACCESS_TOKEN", "Unknown or missing access token", null);
            return;
        }
        session.sent += exchange.getRequestURI().toString().length() + body.length();
        String[] parts = path.split("/");
        if (path.equals("user/getRegionsAndZones")) {
            json(exchange, 200, regions(), session);
        } else if (path.equals("user/getUserRole")) {
            json(exchange, 200, role(session), session);
        } else if (path.equals("user/gettrafficStats")) {
            json(exchange, 200, traffic(session), session);
        } else if (parts.length == 3 && parts[1].equals("getvpncreds")) {
            Object[] zone = zone(exchange, session, parts[2]);
            if (zone != null && ready(exchange, session, zone, true)) {
                Map<String, Object> creds = new LinkedHashMap<>();
                creds.put("username", "vpn-" + session.extref);
                creds.put("password", Integer.toHexString((session.token + zone[2]).hashCode()));
                creds.put("serverAddress", "localhost");
                creds.put("port", String.valueOf(zone[7]));
                json(exchange, 200, creds, session);
            }
        } else if (parts.length == 3 && parts[1].equals("downloadFile")) {
            Object[] zone = zone(exchange, session, parts[2]);
            if (zone != null && ready(exchange, session, zone, false)) {
                respond(exchange, 200, "application/x-openvpn-profile", ovpn(zone), session);
            }
        } else {
            error(exchange, 404, "INVALID_REQUEST", "No route " + path, session);
        }
    }

    private void login(HttpExchange exchange, String extref) throws IOException {
        String deviceId = exchange.getRequestHeaders().getFirst("DeviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            error(exchange, 400, "DEVICE_ID_NOT_FOUND", "No DeviceId header", null);
            return;
        }
        if (extref == null || extref.trim().isEmpty()) {
            error(exchange, 400, "EMPTY_EXTREF", "No extref", null);
            return;
        }
        Session session = new Session(UUID.randomUUID().toString(), extref);
        Set<String> devices = mDevices.get(extref);
        if (devices == null) {
            devices = new HashSet<>();
            mDevices.put(extref, devices);
        }
        if (!devices.contains(deviceId) && devices.size() >= (Integer) role(session).get("device_limit")) {
            error(exchange, 403, "DEVICE_LIMIT_EXCEED", "Device limit reached", null);
            return;
        }
        devices.add(deviceId);
        mSessions.put(session.token, session);
        Map<String, Object> answer = new HashMap<>();
        answer.put("token", session.token);
        json(exchange, 200, answer, session);
    }

    private Session session(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return mSessions.get(authorization.substring("Bearer ".length()));
    }

    private Object[] zone(HttpExchange exchange, Session session, String code) throws IOException {
        for (Object[] zone : ZONES) {
            if (zone[2].equals(code)) {
                if ((Integer) zone[4] != 1) {
                    error(exchange, 403, "DISABLED_ZONE", "Zone " + code + " is closed", session);
                } else if (session.basic && !HOME_REGION.equals(zone[0])) {
                    error(exchange, 403, "NOT_PERMITTED", "Zone " + code + " is not in the plan", session);
                } else if (!(Boolean) zone[8]) {
                    respond(exchange, 503, "text/plain", "Service Unavailable", session);
                } else {
                    return zone;
                }
                return null;
            }
        }
        error(exchange, 404, "INVALID_ZONE_CODE", "Unknown zone " + code, session);
        return null;
    }

    /** Counts a credentials request as a poll of the zone's profile; false (answered) while it is made. */
    private boolean ready(HttpExchange exchange, Session session, Object[] zone, boolean poll) throws IOException {
        String code = (String) zone[2];
        int polls = session.polls.containsKey(code) ? session.polls.get(code) : 0;
        if (poll) {
            session.polls.put(code, ++polls);
        }
        if (polls <= (Integer) zone[6]) {
            error(exchange, 409, "OVPN_IN_PROGRESS", "The profile of " + code + " is being made", session);
            return false;
        }
        return true;
    }

    private Map<String, Object> regions() {
        Map<String, Map<String, Object>> regions = new LinkedHashMap<>();
        for (Object[] zone : ZONES) {
            Map<String, Object> region = regions.get(zone[0]);
            if (region == null) {
                region = new LinkedHashMap<>();
                region.put("name", zone[1]);
                region.put("code", zone[0]);
                region.put("is_open", 0);
                region.put("zones", new ArrayList<Map<String, Object>>());
                regions.put((String) zone[0], region);
            }
            Map<String, Object> z = new LinkedHashMap<>();
            z.put("name", zone[3]);
            z.put("code", zone[2]);
            z.put("is_open", zone[4]);
            z.put("latency", zone[5]);
            z.put("latency_unit", "ms");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> zones = (List<Map<String, Object>>) region.get("zones");
            zones.add(z);
            if ((Integer) zone[4] == 1) {
                region.put("is_open", 1);
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("regions", new ArrayList<>(regions.values()));
        return answer;
    }

    private Map<String, Object> role(Session session) {
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("name", session.basic ? "basic" : "premium");
        role.put("duration", session.basic ? 30 : 365);
        role.put("enable_region", session.basic ? 0 : 1);
        role.put("bandwidth_limit", session.basic ? 1024 : 0);
        role.put("enable_compress", session.basic ? 0 : 1);
        role.put("enable_adblock", session.basic ? 0 : 1);
        role.put("device_limit", session.basic ? 1 : 5);
        role.put("session_limit", session.basic ? 1 : 3);
        return role;
    }

    private Map<String, Object> traffic(Session current) {
        long pastSent = 0;
        long pastReceived = 0;
        for (Session session : mSessions.values()) {
            if (session != current && session.extref.equals(current.extref)) {
                pastSent += session.sent;
                pastReceived += session.received;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pastConsumption", consumption(pastSent, pastReceived));
        answer.put("totalConsumption", consumption(pastSent + current.sent, pastReceived + current.received));
        return answer;
    }

    private static Map<String, Object> consumption(long sent, long received) {
        Map<String, Object> consumption = new LinkedHashMap<>();
        consumption.put("byte_sent", String.valueOf(sent));
        consumption.put("byte_received", String.valueOf(received));
        return consumption;
    }

    private static String ovpn(Object[] zone) {
        String ca = Base64.getMimeEncoder().encodeToString(("ca of " + zone[2]).getBytes(StandardCharsets.UTF_8));
        return "client\ndev tun\nproto udp\nremote localhost " + zone[7] + "\nresolv-retry infinite\nnobind\n"
                + "persist-key\npersist-tun\nauth-user-pass\ncomp-lzo\nverb 3\n"
                + "<ca>\n-----BEGIN CERTIFICATE-----\n" + ca + "\n-----END CERTIFICATE-----\n</ca>\n";
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private void error(HttpExchange exchange, int code, String error, String message, Session session) throws IOException {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("message", message);
        json(exchange, code, answer, session);
    }

    private void json(HttpExchange exchange, int code, Object answer, Session session) throws IOException {
        respond(exchange, code, "application/json; charset=utf-8", mGson.toJson(answer), session);
    }

    private static void respond(HttpExchange exchange, int code, String type, String text, Session session) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (session != null) {
            session.received += bytes.length;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
