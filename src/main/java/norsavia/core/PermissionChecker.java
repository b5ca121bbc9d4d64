/*
 * Answers whether a named permission is granted, for use in building permission bitmasks.
 */
package norsavia.core;

public interface PermissionChecker {
    boolean hasPermission(String permission);
}
