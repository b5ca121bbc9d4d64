package norsavia.core;

/**
 * Gives observers the live enabled flag of the filter.
 */
final class FilterStateProvider implements UrlFilterSettings {
    private WebFilterEngine filter;

    FilterStateProvider(WebFilterEngine webFilter) {
        this.filter = webFilter;
    }

    @Override
    public final boolean isEnabled() {
        return this.filter.enabled;
    }
}
