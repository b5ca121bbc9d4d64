package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * One rule of the call filter's black or white list.
 */
@PublicAPI
public interface CallFilterItem {

    /**
     * @return text mask of the SMS body; null for a phone-only item.
     */
    String getBodyTextMask();

    /**
     * @return 1 for calls, 2 for SMS, 3 for both.
     */
    int getEventType();

    /**
     * @return 1 for the black list, 2 for the white list.
     */
    int getFilterType();

    /**
     * @return phone number mask.
     */
    String getPhoneNumberMask();
}
