package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.OverlapStatisticsController;

/**
 * Toggleable task that creates an enabled overlap statistics controller and disables it on release.
 */
final class OverlapStatisticsTask extends ToggleableTask<OverlapStatisticsController> {

    /**
     * Creates an {@link OverlapStatisticsController} and calls `setEnabled(true)` on it.
     *
     * @return new {@link OverlapStatisticsController} instance that can be released
     * by calling {@link OverlapStatisticsController#setEnabled(boolean)} with false.
     */
    private static OverlapStatisticsController createController() {
        // The context comes from the SDK singleton, so the SDK must be initialized before this
        // task is enabled.
        final Context context = NorsaViaImpl.getInstance().getContext();
        final OverlapStatisticsController overlapStatisticsController = new OverlapStatisticsController(context, AccessibilityDispatcher.getInstance(context));
        // Enabled before being returned, so a non-null task state always holds an active
        // controller.
        overlapStatisticsController.setEnabled(true);
        return overlapStatisticsController;
    }

    @Override
    protected OverlapStatisticsController create() {
        return createController();
    }

    @Override
    protected void release(@NonNull OverlapStatisticsController object) {
        final OverlapStatisticsController overlapStatisticsController = object;
        // The disabled controller is dropped, and a later enable builds a new one.
        overlapStatisticsController.setEnabled(false);
    }
}
