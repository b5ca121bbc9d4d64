package com.norsavia.antivirus.info;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.impl.BasesStorage;

import norsavia.core.ValueReader;
import norsavia.core.ValueStream;

/**
 * Class allow to get a description by threat name.
 */
@PublicAPI
public final class ThreatDescription {

    /**
     * Private ctor
     */
    private ThreatDescription() {
    }

    /**
     * Get a threat description by threat name.
     *
     * @param threatName threat name.
     * @return Description or empty string.
     */
    public static String getThreatDescription(String threatName) {
        // Each call reuses the shared native scanner's stream, writing a command code and then the
        // threat name.
        ValueStream valueStream = BasesStorage.getInstance().nativeScanner.getChannel();
        // command code of the threat description request
        valueStream.write(7);
        valueStream.write(threatName);
        ValueReader reader = valueStream.getReader();
        // A null reader or a false leading flag both mean no description. The string is read only
        // after the flag.
        if (reader != null && reader.readBoolean()) {
            return reader.readString();
        }

        // This path returns an empty string rather than null.
        return "";
    }
}
