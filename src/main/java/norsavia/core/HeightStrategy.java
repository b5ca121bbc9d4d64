package norsavia.core;

/**
 * Produces the value ImeHeightProbe.getMode returns: 0, 1 or 2.
 */
interface HeightStrategy {
    int getState();
}
