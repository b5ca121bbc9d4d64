package norsavia.core;

import com.dorrarex.components.utils.PackageFilter;

/**
 * Lets every package through, so app tracking reports all of them.
 */
final class AcceptAllFilter implements PackageFilter {
    AcceptAllFilter() {
    }

    @Override
    public final boolean accept(final String packageName) {
        return true;
    }
}
