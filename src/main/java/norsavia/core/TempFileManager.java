package norsavia.core;

/**
 * Temporary files of one connection of the loopback web server. Request bodies are read from the
 * connection's stream, so it holds none.
 */
public final class TempFileManager {
}
