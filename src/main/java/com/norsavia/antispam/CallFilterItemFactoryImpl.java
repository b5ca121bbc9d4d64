/*
 * Turns phone and SMS masks into CallFilterItemData objects; each method passes its own numeric
 * kind, the message text (null when unused) and the number or mask.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.CallFilterItemData;

/**
 * Implementation of {@link CallFilterItemFactory}.
 */
@PublicAPI
public class CallFilterItemFactoryImpl implements CallFilterItemFactory {
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public CallFilterItem createPhoneAndSmsFilterItem(String mask) {
        return new CallFilterItemData(3, null, mask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CallFilterItem createPhoneFilterItem(String number) {
        return new CallFilterItemData(1, null, number);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public CallFilterItem createSmsFilterItem(String number, String message) {
        // The message comes before the number here, the reverse of this method's parameter order.
        return new CallFilterItemData(2, message, number);
    }
}
