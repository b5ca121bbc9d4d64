package norsavia.core;

/**
 * Empty class with only a package-private constructor; it holds no state.
 */
class Marker {
    Marker() {
    }
}
