package norsavia.core;

/**
 * The Wi-Fi policy that {@link ServiceHolder} hands to the Wi-Fi statistics packet. No policy is
 * configured in this SDK build, so the holder's slot stays empty.
 */
public final class WifiPolicy {
}
