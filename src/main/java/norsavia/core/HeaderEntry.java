/*
 * Holds one header's name and value as a plain mutable pair.
 */
package norsavia.core;

final class HeaderEntry {
    String name;
    String value;

    HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
