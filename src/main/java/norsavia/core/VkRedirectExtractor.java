package norsavia.core;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VkRedirectExtractor implements RedirectUrlExtractor {

    /**
     * \~english Extracts link
     * URL is like this: https://vk.com/away.php?utf=1&to=&lt;encoded link&gt;
     * \n\n \~russian Извлекает ссылку
     * Ссылка может выглядеть так: https://vk.com/away.php?utf=1&to=&lt;encoded link&gt;
     */
    @Override
    public final String extractRedirectUrl(String url) {
        Map<String, List<String>> query = UrlQueryParser.parseQuery(url);
        List<String> linkParams = query.get("to");
        // Takes the first "to" value, or null when "to" is absent or empty.
        String outUrl = linkParams != null && linkParams.size() > 0 ? linkParams.get(0) : null;
        if (outUrl != null) {
            String linkParamsLowercase = outUrl.toLowerCase(Locale.getDefault());
            if (linkParamsLowercase.startsWith("http://https://") ||
                    linkParamsLowercase.startsWith("http://http://") ||
                    linkParamsLowercase.startsWith("http://ftp://")) {
                outUrl = outUrl.substring(7, outUrl.length());
            }
        }
        return outUrl;
    }
}
