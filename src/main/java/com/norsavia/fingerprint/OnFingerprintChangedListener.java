package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Подписчик на изменения Fingerprint
 *
 * @see FingerprintMonitor#setListener(OnFingerprintChangedListener)
 */
@PublicAPI
public interface OnFingerprintChangedListener {

    /**
     * Вызывается при изменении Fingerprint.
     */
    void onFingerprintChanged();
}
