package norsavia.core;

import android.content.Intent;
import android.os.Build;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.dorrarex.components.statistics.AgreementManagerNativeImpl;
import com.norsavia.AlarmReceiver;
import com.norsavia.CustomizationConfig;
import com.norsavia.JobSchedulerService;
import com.norsavia.NetworkStateNotifierProvider;
import com.norsavia.SdkBase;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class AgreementController implements AgreementHost {

    private static volatile AgreementController instance;

    private volatile AgreementState delegate;

    public volatile AgreementState callback;

    public static AgreementController getInstance() {
        // instance is volatile, so a thread that sees it non-null also sees a fully constructed
        // object.
        if (instance == null) {
            synchronized (AgreementController.class) {
                if (instance == null) {
                    instance = new AgreementController();
                }
            }
        }
        return instance;
    }

    public AgreementState getDelegate() {
        // A null delegate falls through to the synchronized initDelegate, so concurrent first
        // callers wait and share one manager.
        if (delegate == null) {
            initDelegate();
        }
        return delegate;
    }

    @Override
    public File getDatabaseFile() {
        return SdkBase.getContext().getDatabasePath("agreement.db");
    }

    public synchronized void initDelegate() {
        if (delegate == null) {
            final CustomizationConfig config = CustomizationConfig.getInstance();
            // Defaults are 1 day (86,400,000 ms) before the first retry, then 3 hours (10,800,000
            // ms) between up to 7 retries.
            final long firstRetryTimeoutMs = config.getLong("agreement_first_retry_timeout_ms", TimeUnit.DAYS.toMillis(1));
            final long retryTimeoutMs = config.getLong("agreement_retry_timeout_ms", TimeUnit.HOURS.toMillis(3));
            final int retryCount = config.getInt("agreement_retry_count", 7);
            final ResendPolicy policy = new ResendPolicy(firstRetryTimeoutMs, retryTimeoutMs, retryCount);
            final SqliteEventStore eventStore = new SqliteEventStore(getDatabaseFile(), policy);
            final AgreementManagerNativeImpl nativeImpl = new AgreementManagerNativeImpl(this);
            final AgreementManager manager = new AgreementManager(policy, eventStore, nativeImpl, this);

            if (manager.state.isEnabled() && manager.isStopped()) {
                manager.start();
            }
            // Published only after the optional start, so callers never see an unstarted enabled
            // manager.
            delegate = manager;
        }
    }

    @Override
    public NetworkStateNotifierInterface getNetworkStateNotifier() {
        return NetworkStateNotifierProvider.getInstance().getNetworkStateNotifier();
    }

    @Override
    public void scheduleNextRun(long monotonic, AgreementState manager) {
        // Stored before scheduling, so it is set by the time the job or alarm fires.
        callback = manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // monotonic is treated as a wall-clock time; a past time becomes a 1 ms delay, with a
            // 5 s window.
            long delayMs = monotonic - System.currentTimeMillis();
            if (delayMs <= 0) {
                delayMs = 1;
            }
            JobSchedulerService.scheduleJob(SdkBase.getContext(), delayMs, delayMs + 5000, 3);
        } else {
            Intent intent = AlarmReceiver.getIntentAlarmAgreementManager(SdkBase.getContext());
            AlarmReceiver.scheduleBroadcast(SdkBase.getContext(), monotonic, intent);
        }
    }

    @Override
    public long getStateValue() {
        return ServiceLocator.getInstance().nativeHandle;
    }
}
