package norsavia.core;

import java.util.StringTokenizer;

/**
 * \~english Selects and returns first tokenized subsequence resembling an URL somehow. Tokenization is performed by a StringTokenizer splitting on whitespace.
 * \n\n \~russian Находит и возвращает первую последовательность (токен) среди токенов, в составе которой есть url. Токенизация выполняется при помощи StringTokenizer по пробельным символам.
 */
public final class TokenUrlTransformer implements UrlTransformer {
	/**
	 * \~english Looks for first URL-like fragment.
	 * @return selected fragment.
	 * \n\n \~russian Ищет первый кусок, похожий на url.
	 * @return найденный кусок.
	 */
	@Override
	public final String transform(String url) {
		if (url == null)
			return null;
		// Splits the trimmed text on whitespace, and the first token that passes isUrl is
		// returned.
		StringTokenizer tokenizer = new StringTokenizer(url.trim());
		while (tokenizer.hasMoreTokens()) {
			String nextUrl = tokenizer.nextToken();
			if (AccessibilityUtils.isUrl(nextUrl)) {
				return nextUrl;
			}
		}
		// When no token looks like a URL, the original untrimmed input comes back, never null.
		return url;
	}
}
