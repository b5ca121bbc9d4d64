package norsavia.core;

/**
 * Pairs a host label with its query parameter prefix, which includes the '='.
 */
final class SearchEngine {
    final String engine;
    final String queryParam;

    SearchEngine(String engine, String queryParam) {
        this.engine = engine;
        this.queryParam = queryParam;
    }
}
