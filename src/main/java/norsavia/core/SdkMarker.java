package norsavia.core;

/**
 * Has no members. SdkBase2 only creates one and discards it.
 */
final class SdkMarker {
}
