/*
 * Lists the two sources a URL to check can come from, each tagged with a fixed client id, 1 or 2.
 */
package com.norsavia.urlchecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Sources of an url to be checked.
 */
@PublicAPI
public enum UrlSourceEnum {
    WebClient(1),
    SmsClient(2);

    private final int mClientId;

    private UrlSourceEnum(final int clientId) {
        mClientId = clientId;
    }

    public final int getClientId() {
        return mClientId;
    }

}
