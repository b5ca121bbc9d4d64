package norsavia.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Minimal request view and response builders for handlers.
 */
public interface HttpExchange {
	public String getUri();
	
	/**
	 * Text is sent as UTF-8; a null text gives an empty body.
	 */
	public AccessibilityCallback respondText(final int statusCode, final String mimeType, final String text) throws IOException;
	
	public AccessibilityCallback respondStream(final String mimeType, final InputStream stream, final long length) throws IOException;
}
