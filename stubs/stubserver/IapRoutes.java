package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the subscription servers of the in-app purchase (REST "V3/subscription/{carrier}" and BFF
 * "bff/api/v2/subscription/inapp") and for the storage that serves the multi-offer JSON.
 * A subscription is registered when the request carries an Authorization token and a body with transaction_id,
 * product_id and business_type; else it is refused with {"data":{"message":...}}.
 * GET /iap/offers?skus=a,b answers an offer with one page per product id; its image address,
 * /iap/offers/{product id}.png, answers a plain purple PNG of one colour.
 */
public final class IapRoutes implements StubServer.Routes {

    private static final List<String> REGISTERED = new ArrayList<>();

    /** The "product_id:transaction_id" pairs registered so far. */
    public static synchronized List<String> registered() {
        return new ArrayList<>(REGISTERED);
    }

    @Override
    public void install(HttpServer server) {
        server.createContext("/iap/V3/subscription/", this::subscription);
        server.createContext("/iap/bff/api/v2/subscription/inapp", this::subscription);
        server.createContext("/iap/offers", this::offers);
        server.createContext("/iap/offers/", IapRoutes::image);
    }

    private static void image(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith(".png")) {
            StubServer.respond(exchange, 404, "{}");
            return;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0x6A1B9A);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private void subscription(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || authorization.trim().isEmpty()) {
            StubServer.respond(exchange, 401, refusal("Missing authorization"));
            return;
        }
        JsonObject body;
        try {
            body = new JsonParser().parse(StubServer.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.respond(exchange, 400, refusal("Invalid body"));
            return;
        }
        String transaction = text(body, "transaction_id");
        String product = text(body, "product_id");
        if (transaction.isEmpty() || product.isEmpty() || text(body, "business_type").isEmpty()) {
            StubServer.respond(exchange, 400, refusal("transaction_id, product_id and business_type are required"));
            return;
        }
        synchronized (IapRoutes.class) {
            REGISTERED.add(product + ":" + transaction);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("transaction_id", transaction);
        StubServer.respond(exchange, 200, answer.toString());
    }

    private void offers(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String skus = query != null && query.startsWith("skus=") ? query.substring(5) : "";
        JsonArray pages = new JsonArray();
        for (String sku : skus.split(",")) {
            if (sku.isEmpty()) {
                continue;
            }
            JsonObject button = new JsonObject();
            button.addProperty("button_color", "#6A1B9A");
            button.addProperty("button_text", sku);
            button.addProperty("button_text_color", "#FFFFFF");
            button.addProperty("product_id_android", sku);
            JsonArray buttons = new JsonArray();
            buttons.add(button);
            JsonObject page = new JsonObject();
            page.addProperty("background_color", "#FFFFFF");
            page.addProperty("image_url", "http://localhost:" + StubServer.PORT + "/iap/offers/" + sku + ".png");
            page.add("buttons", buttons);
            pages.add(page);
        }
        JsonObject offer = new JsonObject();
        offer.addProperty("dots_color_selected", "#6A1B9A");
        offer.addProperty("dots_color", "#BDBDBD");
        offer.add("pages", pages);
        StubServer.respond(exchange, pages.size() == 0 ? 404 : 200, offer.toString());
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    private static String refusal(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }
}
