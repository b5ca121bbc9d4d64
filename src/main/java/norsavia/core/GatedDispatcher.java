package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

public final class GatedDispatcher extends BookmarkObserver {

    private final AccessibilityChromeWatcher handler;

    public GatedDispatcher(
            @NonNull Context context,
            @NonNull WebAccessProcessor eventHandler,
            @NonNull UrlFilterSettings settings,
            @NonNull Endpoint config,
            @NonNull AccessibilityChromeWatcher handler
    ) {
        super(context, eventHandler, settings, config);
        this.handler = handler;
    }

    @Override
    protected final void reportHistory(Event event, long start, long end) {
        if (TimeUtils.isWithinWindow(start, end)) {
            if (!this.handler.checkAlert(event)) {
                super.reportHistory(event, start, end);
            }
        }
    }
}
