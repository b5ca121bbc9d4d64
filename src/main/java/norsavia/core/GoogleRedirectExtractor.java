package norsavia.core;

import java.util.List;
import java.util.Map;

final class GoogleRedirectExtractor implements RedirectUrlExtractor {

    /**
     * \~english Extracts link
     * URL is like this: https://www.google.com/url?q=&lt;link&gt;
     * \n\n \~russian Извлекает ссылку
     * Ссылка может выглядеть так: https://www.google.com/url?q=&lt;link&gt;
     */
    @Override
    public final String extractRedirectUrl(String url) {
        Map<String, List<String>> query = UrlQueryParser.parseQuery(url);
        List<String> linkParams = query.get("q");
        // Returns the first "q" value, or null when there is no "q". The value itself is null for
        // "q" or "q=".
        return linkParams != null ? linkParams.get(0) : null;
    }
}
