package norsavia.core;

/**
 * Holds the method, URI and protocol of one HTTP request line.
 */
public final class RequestLine
{
	String method;
	String uri;
	String protocol;
}
