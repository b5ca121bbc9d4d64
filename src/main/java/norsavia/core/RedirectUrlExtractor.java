package norsavia.core;

/**
 * \~english Helper interface to extract an original URL from site-specific redirect URL.
 * \n\n \~russian Вспомогательный интерфейс для того, чтобы извлечь оригинальный URL из специального URL редиректа сайта.
 */
public interface RedirectUrlExtractor {
    /**
     * \~english Extracts an original URL from redirect one.
     * @param   url - redirect URL from which an original URL should be extracted.
     * @return  \c original_URL - an extracted URL.
     * \n\n \~russian Извлекает оригинальный URL из URL редиректа.
     * @param   url - URL редиректа, из которого нужно извлечь URL.
     * @return  \c original_URL - полученный URL.
     */
    String extractRedirectUrl(String url);
}
