/*
 * Mutable holder for one compiled regex Pattern, with Object's default toString.
 */
package norsavia.core;

import java.util.regex.Pattern;

public final class PatternHolder {
    public Pattern pattern;

    @Override
    public final String toString() {
        return super.toString();
    }
}
