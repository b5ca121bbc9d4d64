package norsavia.core;

/**
 * Every check takes one string and returns a boolean.
 */
public interface UrlRuleChecker {
    boolean isExcluded(String url);

    boolean isKnownBrowser(String url);

    boolean isSafeUrl(String url);

    boolean matchesRule(String url);
}
