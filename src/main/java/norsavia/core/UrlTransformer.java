package norsavia.core;

/**
 * \~english A utility interface used to transform URL from a page to an interpretable form.
 * \n\n \~russian Вспомогательный интерфейс для преобразования URL страницы к пригодному для интерпретирования виду.
 */
public interface UrlTransformer {
    /**
     * \~english Transforms URL to a more conventional form.
     * @param url - URL, that should be converted.
     * @return \~english transformed URL.
     * \n\n \~russian Преобразует URL к более привычной форме.
     * @param url - URL, подлежащий преобразованию.
     * @return \~russian преобразованный URL.
     */
    String transform(String url);
}
