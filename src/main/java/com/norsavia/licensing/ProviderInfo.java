package com.norsavia.licensing;

/**
 * The provider of a licence's seats, as the core licence status reads it.
 */
public final class ProviderInfo {
    public String providerUrl;
}
