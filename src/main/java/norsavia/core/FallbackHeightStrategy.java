package norsavia.core;

final class FallbackHeightStrategy implements HeightStrategy {
    @Override
    public final int getState() {
        // Always 0, the same value InputMethodObserver reports when it finds no input method
        // service.
        return 0;
    }
}
