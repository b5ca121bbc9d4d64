package norsavia.core;

/**
 * Stands for the native library that holds BasesArchive's unpacker. The library is loaded by LibConfig when the
 * SDK starts, and the unpacker has a Java body, so building one loads nothing more.
 */
public final class Lib {
}
