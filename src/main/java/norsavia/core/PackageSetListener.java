package norsavia.core;

import java.util.Set;

/**
 * Called only when the package set really changes. oldPackages is cleared right after the call
 * returns.
 */
public interface PackageSetListener
{
	void onPackagesChanged(Set<String> oldPackages, Set<String> newPackages);
}
