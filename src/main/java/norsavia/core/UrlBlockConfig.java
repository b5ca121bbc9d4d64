package norsavia.core;

/**
 * Immutable holder. Fields are stored as passed, with no null checks and no check on how createdAt
 * relates to updatedAt.
 */
public final class UrlBlockConfig {

    public final VersionNumber rootRule;
    public final VersionNumber secondRule;

    public final long createdAt;
    public final long updatedAt;

    public final String name;

    public UrlBlockConfig(String name, VersionNumber rootRule, VersionNumber secondRule, long createdAt, long updatedAt) {
        this.rootRule = rootRule;
        this.secondRule = secondRule;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.name = name;
    }
}
