/*
 * Tracks which statistics types are enabled. Choices are kept in a local map until NorsaViaBase
 * reports it is initialized; from then on they are delegated to StatisticsManager with the native
 * handle from ServiceLocator. The singleton registers itself for SDK init events when first
 * created, and on NativeInited it replays each buffered choice through setEnabled. After
 * initialization, setEnabled also notifies the listeners registered for that type in the public
 * listeners map.
 */
package norsavia.core;

import com.dorrarex.components.statistics.Statistics;
import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.norsavia.SdkInitEvent;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class StatisticsController implements SdkInitListener {
    private final Map<StatisticsType, Boolean> enabledStates = new HashMap();
    public final Map<StatisticsType, List<StatisticsListener>> listeners = new HashMap();
    private static volatile StatisticsController instance;
    public static List<Statistics> getStatistics() {
        if (!NorsaViaBase.getInstance().initialized) {
            // Before initialization no statistics exist, so a fresh empty list is returned.
            return new ArrayList();
        } else {
            return StatisticsManager.getInstance().getStatistics(ServiceLocator.getInstance().nativeHandle);
        }
    }
    public static StatisticsController getInstance() {
        if (instance == null) {
            synchronized (StatisticsController.class) {
                if (instance == null) {
                    instance = new StatisticsController();
                }
            }
        }

        return instance;
    }

    private StatisticsController() {
        NorsaViaBase.getInstance().addInitListener(this);
    }

    @Override
    public void onSdkInit(SdkInitEvent event) {
        if (event == SdkInitEvent.NativeInited) {
            // Each buffered value goes through setEnabled, so once initialized it reaches
            // StatisticsManager and that type's listeners.
            Iterator iterator = this.enabledStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<StatisticsType, Boolean> statisticsTypeBooleanEntry = (Entry)iterator.next();
                this.setEnabled((StatisticsType)statisticsTypeBooleanEntry.getKey(), (Boolean)statisticsTypeBooleanEntry.getValue());
            }
        }

    }

    public boolean isEnabled(StatisticsType statisticsType) {
        if (!NorsaViaBase.getInstance().initialized) {
            // Unset types default to enabled: after setEnabled(WLIPS, false), only WLIPS reads
            // false and every other type reads true.
            return this.enabledStates.containsKey(statisticsType) ? (Boolean)this.enabledStates.get(statisticsType) : true;
        } else {
            return StatisticsManager.getInstance().isStatisticsEnabled(ServiceLocator.getInstance().nativeHandle, statisticsType);
        }
    }

    public boolean setEnabled(StatisticsType statisticsType, boolean enabled) {
        if (!NorsaViaBase.getInstance().initialized) {
            // Buffered writes report success and notify no listeners; the value is applied later
            // by onSdkInit.
            this.enabledStates.put(statisticsType, enabled);
            return true;
        } else {
            boolean handled = StatisticsManager.getInstance().enableStatistics(ServiceLocator.getInstance().nativeHandle, statisticsType, enabled);
            List statisticsListeners;
            // The list is looked up under the map lock and copied under its own lock, so callbacks
            // run with no lock held and may change registrations.
            synchronized(this.listeners) {
                statisticsListeners = this.listeners.get(statisticsType);
            }

            if (statisticsListeners != null) {
                StatisticsListener[] listeners;
                synchronized(statisticsListeners) {
                    listeners = (StatisticsListener[]) statisticsListeners.toArray(new StatisticsListener[statisticsListeners.size()]);
                }

                StatisticsListener[] listenerArray = listeners;
                int count = listeners.length;

                for(int i = 0; i < count; ++i) {
                    StatisticsListener statisticsListener = listenerArray[i];
                    statisticsListener.onStatisticsChanged(enabled);
                }
            }

            // Listeners are told even when StatisticsManager reports the change was not handled.
            return handled;
        }
    }
}
