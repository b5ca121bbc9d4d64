package norsavia.core;

/**
 * Gives observers the live enabled flag of the filter.
 */
final class FilterStateProvider implements UrlFilterSettings {
    private WebFilterEngine filter;

    FilterStateProvider(WebFilterEngine webFilter2) {
        this.filter = webFilter2;
    }

    @Override // norsavia.core.UrlFilterSettings
    public final boolean isEnabled() {
        return this.filter.enabled;
    }
}
