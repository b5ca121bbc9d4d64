package norsavia.core;

/**
 * Every check takes one string and returns a boolean.
 */
public interface UrlRuleChecker {
    boolean isExcluded(String str);

    boolean isKnownBrowser(String str);

    boolean isSafeUrl(String str);

    boolean matchesRule(String str);
}
