package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the security SDK's servers (the engine's cloud and the activation service, pointed at
 * http://localhost:18080/sdk/...):
 * <ul>
 * <li>/sdk/activation/... and /sdk/licenseusage/...: the activation (licence) server; it always refuses: an
 * activation request gets ResultCode 2 (the code is not accepted), a licence-usage report HTTP 403.</li>
 * <li>/sdk/wifi/reputation: the Wi-Fi reputation cloud. The packet's first entry is the connected network; its
 * capabilities give the answer: an open network (no WEP/WPA/RSN/SAE/EAP) is unsecure (security 2) and public
 * (category 1), an enterprise (EAP) one secure and work (3), any other protected one secure and private (2).</li>
 * <li>/sdk/appcategory?package=: the app category cloud. The category code is read from the words of the package
 * name (game, bank/pay/wallet, chat/messenger/mail, browser, map/nav, weather, news, music/video/player, shop/store,
 * launcher, security/antivirus); a package with none of them is unknown to the cloud (empty code). Games are rated 12+,
 * every other app 3+.</li>
 * <li>/sdk/urlcategory?url=: the URL reputation cloud. The categories are read from the words of the URL's host
 * (casino/poker: gambling, porn/xxx: porn, adult, phish, malware, weapon, drug, dating, social, chat/forum, game,
 * news, shop/store, search), as the basic and the extended category names; a host with a phishing or malware word is
 * bad (verdict 2), one with another category may be blocked (1), one with none unknown (0). A host with the word
 * bank is a bank's page (finance Bank, else Unknown).</li>
 * <li>/sdk/wifi/statistics and /sdk/statistics/...: statistics reports; each is kept (see {@link #reports()}).</li>
 * </ul>
 */
public final class SdkRoutes implements StubServer.Routes {

    private static final List<String> REPORTS = new ArrayList<>();

    /** The statistics reports received so far, each as "path body". */
    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    @Override
    public void install(HttpServer server) {
        server.createContext("/sdk/activation", exchange -> refuse(exchange, true));
        server.createContext("/sdk/licenseusage", exchange -> refuse(exchange, false));
        server.createContext("/sdk/wifi/reputation", SdkRoutes::reputation);
        server.createContext("/sdk/appcategory", SdkRoutes::appCategory);
        server.createContext("/sdk/urlcategory", SdkRoutes::urlCategory);
        server.createContext("/sdk/wifi/statistics", SdkRoutes::report);
        server.createContext("/sdk/statistics/", SdkRoutes::report);
    }

    private static void refuse(HttpExchange exchange, boolean activation) throws IOException {
        StubServer.body(exchange);
        if (activation) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ResultCode", 2);
            StubServer.respond(exchange, 200, answer.toString());
        } else {
            StubServer.respond(exchange, 403, "{}");
        }
    }

    private static void reputation(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.respond(exchange, 405, "{}");
            return;
        }
        JsonObject packet;
        try {
            packet = new JsonParser().parse(StubServer.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.respond(exchange, 400, "{}");
            return;
        }
        JsonArray strings = packet.getAsJsonArray("strings");
        // strings: one leading slot, then six per entry (ssid, bssid, ..., capabilities); entry 0 is the connection
        String capabilities = strings != null && strings.size() > 6 && !strings.get(6).isJsonNull()
                ? strings.get(6).getAsString().toUpperCase() : "";
        int security;
        int category;
        if (capabilities.contains("EAP")) {
            security = 1;
            category = 3;
        } else if (capabilities.contains("WEP") || capabilities.contains("WPA") || capabilities.contains("RSN")
                || capabilities.contains("SAE")) {
            security = 1;
            category = 2;
        } else {
            security = 2;
            category = 1;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("category", category);
        answer.addProperty("security", security);
        answer.addProperty("flags", 0);
        StubServer.respond(exchange, 200, answer.toString());
    }

    private static final String[][] CATEGORIES = {
            {"game", "00000000-0000-0000-0000-000000000042"},
            {"bank", "00000000-0000-0000-0000-00000000003D"}, {"pay", "00000000-0000-0000-0000-00000000003D"},
            {"wallet", "00000000-0000-0000-0000-00000000003D"},
            {"chat", "00000000-0000-0000-0000-000000000063"}, {"messenger", "00000000-0000-0000-0000-000000000063"},
            {"mail", "00000000-0000-0000-0000-000000000021"},
            {"browser", "00000000-0000-0000-0000-000000000044"},
            {"map", "00000000-0000-0000-0000-000000000079"}, {"nav", "00000000-0000-0000-0000-000000000079"},
            {"weather", "00000000-0000-0000-0000-000000000078"},
            {"news", "00000000-0000-0000-0000-000000000077"},
            {"music", "00000000-0000-0000-0000-000000000040"}, {"video", "00000000-0000-0000-0000-000000000040"},
            {"player", "00000000-0000-0000-0000-000000000040"},
            {"shop", "00000000-0000-0000-0000-00000000007C"}, {"store", "00000000-0000-0000-0000-00000000007C"},
            {"launcher", "00000000-0000-0000-0000-00000000007D"},
            {"security", "00000000-0000-0000-0000-00000000003C"}, {"antivirus", "00000000-0000-0000-0000-00000000003C"}};

    private static void appCategory(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.startsWith("package=") || query.length() == "package=".length()) {
            StubServer.respond(exchange, 400, "{}");
            return;
        }
        String packageName = query.substring("package=".length()).toLowerCase();
        String code = "";
        for (String word : packageName.split("[^a-z0-9]+")) {
            for (String[] category : CATEGORIES) {
                if (code.isEmpty() && word.contains(category[0])) {
                    code = category[1];
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("category", code);
        answer.addProperty("age", code.equals(CATEGORIES[0][1]) ? "12+" : "3+");
        StubServer.respond(exchange, 200, answer.toString());
    }

    /** Host word, basic category, extended category (null where that list has none). */
    private static final String[][] URL_CATEGORIES = {
            {"casino", "Gambling", "Gambling"}, {"poker", "Gambling", "Gambling"},
            {"porn", "PornoAndErotic", "PornoAndErotic"}, {"xxx", "PornoAndErotic", "PornoAndErotic"},
            {"adult", "AdultContent", "AdultContent"}, {"phish", "Phishing", "Phishing"},
            {"malware", "Malware", "Malware"}, {"weapon", "Weapons", "Weapons"}, {"drug", "Narcotics", "Narcotics"},
            {"dating", "Dating18plus", "Dating18Plus"}, {"social", "SocialNet", "SocialNets"},
            {"chat", null, "ChatsForumsAndIM"}, {"forum", null, "ChatsForumsAndIM"}, {"game", "ComputerGames", null},
            {"news", "NewsMedia", "NewsMedia"}, {"shop", "ShopsAndAuctions", "ShopsAndAuctions"},
            {"store", "ShopsAndAuctions", "ShopsAndAuctions"}, {"search", "SearchEnginesAndServices", "SearchEnginesAndServices"}};

    private static void urlCategory(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String host = null;
        if (query != null && query.startsWith("url=")) {
            String url = URLDecoder.decode(query.substring("url=".length()), "UTF-8");
            try {
                host = new URI(url.contains("://") ? url : "http://" + url).getHost();
            } catch (URISyntaxException e) {
                host = null;
            }
        }
        if (host == null) {
            StubServer.respond(exchange, 400, "{}");
            return;
        }
        Set<String> categories = new LinkedHashSet<>();
        Set<String> categoriesExt = new LinkedHashSet<>();
        boolean bank = false;
        for (String word : host.toLowerCase().split("[^a-z0-9]+")) {
            for (String[] category : URL_CATEGORIES) {
                if (word.contains(category[0])) {
                    if (category[1] != null) categories.add(category[1]);
                    if (category[2] != null) categoriesExt.add(category[2]);
                }
            }
            bank |= word.contains("bank");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("verdict", categories.contains("Phishing") || categories.contains("Malware") ? 2
                : categories.isEmpty() && categoriesExt.isEmpty() ? 0 : 1);
        answer.add("categories", new Gson().toJsonTree(categories));
        answer.add("categoriesExt", new Gson().toJsonTree(categoriesExt));
        answer.addProperty("finance", bank ? "Bank" : "Unknown");
        StubServer.respond(exchange, 200, answer.toString());
    }

    private static void report(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body.isEmpty()) {
            StubServer.respond(exchange, 400, "{}");
            return;
        }
        synchronized (SdkRoutes.class) {
            REPORTS.add(exchange.getRequestURI().getPath() + " " + body);
        }
        StubServer.respond(exchange, 200, "{}");
    }
}
