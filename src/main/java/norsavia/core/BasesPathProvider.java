/*
 * Supplies a directory path as a string; UpdateEnvironment hands out a GlobalBasesPathProvider for
 * it.
 */
package norsavia.core;

public interface BasesPathProvider {
    String getPath();
}
