package norsavia.core;

/**
 * Copies only name and title; the other constructor arguments are constants. Its type marks
 * launches for back navigation.
 */
final class FallbackPageInfo extends Endpoint {
    FallbackPageInfo(Endpoint browserConfig) {
        super(browserConfig.name, browserConfig.title, null, 0, "");
    }
}
