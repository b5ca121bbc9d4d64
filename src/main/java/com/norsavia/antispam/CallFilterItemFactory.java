package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Allows to create instances of {@link CallFilterItem}.
 */
@PublicAPI
public interface CallFilterItemFactory {
    /**
     * Creates phone number filter item.
     *
     * @param number phone number. Might contain mask.
     * @return phone number filter item.
     */
    CallFilterItem createPhoneFilterItem(String number);

    /**
     * Creates SMS filter item.
     *
     * @param number  phone number. Might contain mask.
     * @param message event text. Might contain mask.
     * @return SMS filter item.
     */
    @Deprecated
    CallFilterItem createSmsFilterItem(String number, String message);

    /**
     * Creates filter item for both SMS phone number and event text.
     *
     * @param mask mask for phone number and event text. Might contain mask.
     * @return filter item for both SMS phone number and event text.
     */
    @Deprecated
    CallFilterItem createPhoneAndSmsFilterItem(String mask);
}
