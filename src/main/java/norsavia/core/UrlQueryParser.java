package norsavia.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * \~english Helper to parse parameters from a query string.
 * \n\n \~russian Помощник для обработки параметров строки запроса.
 */
public final class UrlQueryParser {
    /**
     * A single shared map is cleared on every call. A returned map is overwritten by the next
     * parse, so read it before parsing again.
     */
    private static final Map<String, List<String>> queryParams;
    private UrlQueryParser() {}

    static {
        String name = UrlQueryParser.class.getSimpleName();
        queryParams = new LinkedHashMap<>();
    }

    /**
     * \~english Parses parameters from a query string.
     * @param   url - a query string.
     * @return  \c Map_of_parameters - <parameter_name, list_of_values> pairs.
     * \n\n \~russian Обрабатывает параметры строки запроса.
     * @param   url - строка запроса.
     * @return  \c Map_of_parameters - пары <имя параметра, список значений>.
     */
    public static Map<String, List<String>> parseQuery(String url) {
        queryParams.clear();

        //Look for '?';
        int index = url.indexOf('?');
        // Text up to the first '?' is dropped only when '?' is not the first character. "?a=1"
        // keeps the '?', giving the name "?a". Input without '?' is parsed whole as a query.
        if (index > 0) {
            url = url.substring(index + 1, url.length());
        }

        //Parse parameters;
        String[] urlParams = url.split("&");
        for (String param : urlParams) {
            String name;
            String value;
            index = param.indexOf('=');
            try {
                // A parameter with no '=' or a leading '=' keeps its raw, undecoded text as the
                // name. For example, "=x" gives the name "=x" and a null value.
                if(index > 0) {
                    name = URLDecoder.decode(param.substring(0, index), "UTF-8");
                } else
                    name = param;

                List<String> list = queryParams.get(name);
                if (list == null) {
                    queryParams.put(name, new LinkedList<String>());
                    list = queryParams.get(name);
                }

                // The value is null for "a" and "a=". "a=b%20c" decodes to "b c". Repeated names
                // append in order, so "a=1&a=2" gives [1, 2].
                if (index > 0 && param.length() > (index + 1)) {
                    value = URLDecoder.decode(param.substring(index + 1), "UTF-8");
                }
                else
                    value = null;
                list.add(value);
            } catch (UnsupportedEncodingException e) {
                //ignored
            }
        }

        return queryParams;
    }

    /**
     * \~english Selects a handler.
     * @param   url - a query string.
     * @return  \c RedirectUrlExtractor - an extractor object.
     * \n\n \~russian Выбирает обработчик.
     * @param   url - строка запроса.
     * @return  \c RedirectUrlExtractor - объект-извлекатель.
     */
    public static RedirectUrlExtractor pickExtractor(String url) {
        // Only exact https prefixes match. Any other URL gets null and is not unwrapped.
        if (url.startsWith("https://www.google.com/url")) {
            return new GoogleRedirectExtractor();
        } else {
            boolean isVkAwayHost = url.startsWith("https://m.vk.com/away") ||
                    url.startsWith("https://vk.com/away") ||
                    url.startsWith("https://www.vk.com/away");
            if (isVkAwayHost) {
                return new VkRedirectExtractor();
            }
        }
        return null;
    }
}
