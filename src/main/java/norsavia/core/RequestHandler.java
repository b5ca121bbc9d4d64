package norsavia.core;

import java.io.IOException;

/**
 * Builds a response through the session; the adapter requires it to be a BlockResponse.
 */
public interface RequestHandler {
	public AccessibilityCallback handle(final HttpExchange session) throws IOException;
}
