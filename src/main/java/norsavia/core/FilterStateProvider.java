package norsavia.core;

/**
 * Gives observers the live enabled flag of the filter.
 */
final class FilterStateProvider implements UrlFilterSettings {
    private WebFilter2 filter;

    FilterStateProvider(WebFilter2 webFilter) {
        this.filter = webFilter;
    }

    @Override
    public final boolean isEnabled() {
        return this.filter.enabled;
    }
}
