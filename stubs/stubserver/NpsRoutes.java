package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NPS survey servers: REST "V3/nps/{carrier}/insert" and BFF "bff/api/v2/nps".
 * A survey is stored when it names carrier, app_name and msisdn and has a score from -1 (closed without a vote)
 * to 10; the BFF route also wants a Bearer token. Anything else is refused. Other paths under /nps/ are not found.
 */
public final class NpsRoutes implements StubServer.Routes {

    private static final List<String> RECEIVED = new ArrayList<>();

    /** The surveys stored so far, as the JSON bodies that carried them. */
    public static synchronized List<String> received() {
        return new ArrayList<>(RECEIVED);
    }

    @Override
    public void install(HttpServer server) {
        server.createContext("/nps/", this::survey);
    }

    private void survey(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean rest = path.startsWith("/nps/V3/nps/") && path.endsWith("/insert");
        boolean bff = path.equals("/nps/bff/api/v2/nps");
        if (!"POST".equals(exchange.getRequestMethod()) || (!rest && !bff)) {
            StubServer.respond(exchange, 404, "{}");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (bff && (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7)) {
            StubServer.respond(exchange, 401, "{\"state\":\"unauthorized\"}");
            return;
        }
        String body = StubServer.body(exchange);
        JsonObject survey;
        try {
            survey = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.respond(exchange, 400, "{\"state\":\"invalid body\"}");
            return;
        }
        int score = survey.has("score") ? survey.get("score").getAsInt() : -2;
        if (text(survey, "carrier").isEmpty() || text(survey, "app_name").isEmpty() || text(survey, "msisdn").isEmpty()
                || score < -1 || score > 10
                || (rest && !path.equals("/nps/V3/nps/" + text(survey, "carrier") + "/insert"))) {
            StubServer.respond(exchange, 400, "{\"state\":\"invalid survey\"}");
            return;
        }
        synchronized (NpsRoutes.class) {
            RECEIVED.add(body);
        }
        if (bff) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("state", "stored");
            answer.addProperty("npsResponse", "survey " + RECEIVED.size());
            StubServer.respond(exchange, 200, answer.toString());
        } else {
            StubServer.respond(exchange, 200, body);
        }
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }
}
