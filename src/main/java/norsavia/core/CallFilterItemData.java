/*
 * Mutable CallFilterItem with public fields. filterType, set to 1 for the black list and 2 for the
 * white list by AntiSpamCallControl, is assigned separately from the masks and event type.
 */
package norsavia.core;

import com.norsavia.antispam.CallFilterItem;

public final class CallFilterItemData implements CallFilterItem {
    public String bodyTextMask;
    public int eventType;
    public int filterType;
    public String phoneNumberMask;

    public CallFilterItemData() {}

    public CallFilterItemData(int eventType, String bodyTextMask, String phoneNumberMask) {
        this.eventType = eventType;
        this.bodyTextMask = bodyTextMask;
        this.phoneNumberMask = phoneNumberMask;
    }

    /**
     * The copy takes the masks and event type but not filterType, so the new object starts with
     * filterType 0 until it is set.
     */
    public CallFilterItemData(CallFilterItem filter) {
        this.bodyTextMask = filter.getBodyTextMask();
        this.phoneNumberMask = filter.getPhoneNumberMask();
        this.eventType = filter.getEventType();
    }

    @Override
    public final String getBodyTextMask() {
        return bodyTextMask;
    }

    @Override
    public final int getEventType() {
        return eventType;
    }

    @Override
    public final int getFilterType() {
        return filterType;
    }

    @Override
    public final String getPhoneNumberMask() {
        return phoneNumberMask;
    }
}
