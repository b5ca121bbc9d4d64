package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.FingerprintMonitorImpl;

/**
 * Обеспечивает метод оповещения подписчика об изменении состояния Fingerprint.
 */
@PublicAPI
public abstract class FingerprintMonitor {

    /**
     * Возвращает объект мониторинга fingerprint's.
     *
     * @return Объект мониторинга.
     * @throws IllegalStateException Если объект мониторинга не инициализирован.
     */
    public static FingerprintMonitor getInstance() {
        // This method never creates the monitor. It only returns one already created, and throws
        // IllegalStateException while none exists.
        FingerprintMonitorImpl fingerprintMonitor = FingerprintMonitorImpl.getInstance();
        if (fingerprintMonitor == null) {
            throw new IllegalStateException("Not initialized");
        }
        return fingerprintMonitor;
    }

    /**
     * Проверяет, доступен ли мониторинг fingerprint's.
     *
     * @return
     *         <code>true</code> если мониторинг доступен,
     *         иначе <code>false</code>.
     */
    public abstract boolean isAvailable();

    /**
     * Устанавливает подписчика, который получит оповещение об изменении fingerprint's.
     *
     * @param listener
     *                Подписчик на изменения fingerprint's.
     */
    public abstract void setListener(OnFingerprintChangedListener listener);
}
