package com.norsavia.securesms;

import java.io.Serializable;

/**
 * Data of a {@link SecureSmsFilterItem}; stored with it in {@link SecureSmsSettingsStorage}.
 */
final class SecureSmsFilterItemImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mPhoneNumber;

    SecureSmsFilterItemImpl(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    String getPhoneNumber() {
        return mPhoneNumber;
    }
}
