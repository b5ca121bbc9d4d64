/*
 * Chooses one process-wide FeatureUsageSender in a static initializer and returns it from
 * getSender. Candidates are tried in list order: the first one that is not a no-op sender wins,
 * and the no-op sender is kept only as a fallback.
 */
package norsavia.core;

import com.norsavia.featureusagestatistics.FeatureUsageStatisticsSenderImpl;

import java.util.ArrayList;
import java.util.List;

public final class FeatureUsageSenderHolder {
    private static final FeatureUsageSender sender;

    static {
        new LazyInitHolder();
        List<FeatureUsageSender> candidates = new ArrayList<>();
        candidates.add(new FeatureUsageStatisticsSenderImpl());
        candidates.add(new NoOpFeatureUsageSender());
        FeatureUsageSender chosen = null;
        // Prefer the first real sender; fall back to the no-op one.
        for (FeatureUsageSender candidate : candidates) {
            // The first candidate built above is not a no-op, so the loop stops on its first pass;
            // the no-op entry is chosen only when every earlier candidate is a no-op.
            if (!(candidate instanceof NoOpFeatureUsageSender)) {
                chosen = candidate;
                break;
            }
            if (chosen == null) {
                chosen = candidate;
            }
        }
        sender = chosen;
    }

    public static FeatureUsageSender getSender() {
        return sender;
    }
}
