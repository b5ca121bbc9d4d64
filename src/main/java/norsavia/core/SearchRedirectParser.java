package norsavia.core;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchRedirectParser {
    /**
     * Order matters: the static block omits the '|' after engines[2], so any new engine must go
     * before the last entry.
     */
    private static final SearchEngine[] engines = new SearchEngine[]{new SearchEngine("google", "url="), new SearchEngine("yandex", "url="), new SearchEngine("rambler", "_URL=")};
    private static final Map<String, String> paramNames = new HashMap<>();
    private static Pattern redirectPattern;

    static {
        StringBuilder builder = new StringBuilder("(");
        SearchEngine[] all = engines;
        int count = all.length;

        for(int i = 0; i < count; ++i) {
            SearchEngine engine = all[i];
            builder.append(engine.engine);
            if (engine != engines[2]) {
                builder.append('|');
            }

            paramNames.put(engine.engine, engine.queryParam);
        }

        // Builds "(google|yandex|rambler)\\.[a-zA-Z]+$". "news.google.de" matches with group
        // "google". "google.co.uk" does not match because "co.uk" contains a dot.
        builder.append(")\\.[a-zA-Z]+$");
        redirectPattern = Pattern.compile(builder.toString());
    }

    SearchRedirectParser() {
    }

    /**
     * Returns the decoded target from the first non-empty parameter that starts with the engine's
     * prefix. Returns null when the host or query does not match.
     */
    public static Event extractRedirectTarget(Event event) {
        Matcher matcher = redirectPattern.matcher(event.host);
        if (matcher.find()) {
            String query = event.uri.getQuery();
            String engineName = matcher.group(1);
            if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(engineName)) {
                String[] params = query.split("&");
                String prefix = paramNames.get(engineName);
                if (params != null && prefix != null) {
                    int count = params.length;

                    for(int i = 0; i < count; ++i) {
                        String param = params[i];
                        // The prefix match is case-sensitive, so "URL=" does not match "url=".
                        if (param.startsWith(prefix)) {
                            param = param.substring(prefix.length());
                            if (!TextUtils.isEmpty(param)) {
                                try {
                                    return new Event(URLDecoder.decode(param, "UTF-8"));
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }

                    return null;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
