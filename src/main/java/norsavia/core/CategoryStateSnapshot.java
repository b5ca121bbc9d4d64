/*
 * Plain holder of the timestamp, category set and enabled flag, filled by the state loader.
 */
package norsavia.core;

import com.dorrarex.components.urlchecker.UrlCategoryExt;

import java.util.Set;

public final class CategoryStateSnapshot {
    long timestamp;
    Set<UrlCategoryExt> categories;
    boolean enabled;

}
