package norsavia.core;

/**
 * \~english Does not process the URL transmitted.
 * \n\n \~russian Возвращает URL неизменным.
 */
public final class IdentityUrlTransformer implements UrlTransformer {
	/**
	 * \~english Returns the URL unchanged.
	 * @return unchanged URL.
	 * \n\n \~russian Возвращает URL без изменений.
	 * @return без изменений.
	 */
	@Override
	public final String transform(String url) {
		// Null passes through unchanged, and so does any other input.
		return url;
	}
}
