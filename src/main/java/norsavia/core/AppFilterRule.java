package norsavia.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Per-app rule telling whether a URL belongs to an app, and normalising URLs read from it.
 */
public final class AppFilterRule {
	private final String label;
	public final String packageName;
	private final UrlBlockConfig[] rules;
	private final UrlBlockConfig[] fallbackRules;
	private final AppEntry[] replacements;
	public final String resourceName;
	public VersionNumber version;
	public final boolean strictMatch;
	public final Endpoint defaultResult;
	
	public AppFilterRule(final Context context, final String packageName, final UrlBlockConfig[] rules, final UrlBlockConfig[] fallbackRules, final AppEntry[] replacements, final String label, final boolean strictMatch, final String identifier) {
		this.packageName = packageName;
		this.replacements = replacements;
		this.fallbackRules = fallbackRules;
		this.rules = rules;
		this.label = label;
		this.strictMatch = strictMatch;
		// Empty when the identifier does not name an existing resource of the package.
		this.resourceName = validateResource(context, packageName, identifier);
		this.defaultResult = new Endpoint(this.packageName, this.label, null, 0, "");
	}

	// Returns the identifier only if it names an existing resource of the package.
	private static String validateResource(final Context context, final String packageName, final String identifier) {
		try {
			final Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
			final Matcher matcher = Pattern.compile(".+:(\\w+)/(\\w+)").matcher(identifier);
			// "pkg:type/name" form; e.g. "a.b:id/url_bar" looks up name url_bar of type id.
			if (matcher.matches() && resources.getIdentifier(matcher.group(2), matcher.group(1), packageName) != 0) {
				return identifier;
			}
		}
		catch (PackageManager.NameNotFoundException ex) {}
		return "";
	}

	/**
	 * Returns the shared defaultResult on a match and null otherwise. With no rules every input
	 * matches.
	 */
	public final Endpoint match(final String className, final String previousClassName) {
		if (this.rules.length == 0) {
			return this.defaultResult;
		}
		if (this.version != null) {
			for (final UrlBlockConfig urlBlockConfig : this.rules) {
				// A rule applies only when SDK_INT lies between updatedAt and createdAt inclusive.
				if (urlBlockConfig.createdAt >= Build.VERSION.SDK_INT && urlBlockConfig
								.updatedAt <= Build.VERSION.SDK_INT) {
					final VersionNumber version = this.version;
					final VersionNumber rootRule = urlBlockConfig.rootRule;
					final VersionNumber secondRule = urlBlockConfig.secondRule;
					boolean versionMatches = false;
					if (version.version != null && rootRule != null && secondRule != null) {
						final String rootVersion = rootRule.version;
						final String secondVersion = secondRule.version;
						// An empty bound is open; both bounds must hold for the name check.
						final boolean rootMatches = rootVersion.length() == 0 || version.compareVersion(rootVersion).intValue() <= 0;
						final boolean secondMatches = secondVersion.length() == 0 || version.compareVersion(secondVersion).intValue() >= 0;
						versionMatches = rootMatches && secondMatches;
					}
					if (versionMatches && className.contains(urlBlockConfig.name)) {
						return this.defaultResult;
					}
				}
			}
		}
		for (final UrlBlockConfig fallbackRule : this.fallbackRules) {
			// Fallback rules need the name in both strings.
			if (className.contains(fallbackRule.name) && previousClassName.contains(fallbackRule.name)
					&& fallbackRule.createdAt >= Build.VERSION.SDK_INT && fallbackRule.updatedAt <= Build.VERSION.SDK_INT) {
				return this.defaultResult;
			}
		}
		return null;
	}
	
	/**
	 * Applies every replacement in order and strips all whitespace. The result is appended only if
	 * it is a URL and differs from the last entry.
	 */
	public final void addRewritten(final List<String> list, String url) {
		final AppEntry[] replacements = this.replacements;
		for (int length = replacements.length, i = 0; i < length; ++i) {
			url = url.replace(replacements[i].packageName, replacements[i].className).replaceAll("\\s", "");
		}
		if (!AccessibilityUtils.isUrl(url)) {
			return;
		}
		if (!list.isEmpty()) {
			if (list.get(list.size() - 1).equals(url)) {
				return;
			}
		}
		list.add(url);
	}
	
	public final boolean hasVersion() {
		return this.version != null;
	}
}
