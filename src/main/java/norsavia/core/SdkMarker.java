package norsavia.core;

/**
 * Has no members. NorsaViaBase only creates one and discards it.
 */
final class SdkMarker {
}
