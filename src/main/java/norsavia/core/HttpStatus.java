package norsavia.core;

/**
 * An HTTP response status as written in the status line, e.g. "404 Not Found".
 */
public interface HttpStatus {
	String getDescription();
}
