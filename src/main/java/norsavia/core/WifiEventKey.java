/*
 * Value key built from an Intent and a millisecond window: two keys are equal when the data's
 * encoded scheme-specific part, the action and both bounds all match.
 */
package norsavia.core;

import android.content.Intent;

public final class WifiEventKey
{
    private final String dataPart;
    private final String action;
    private final long startMillis;
    private final long endMillis;

    public WifiEventKey(Intent intent, long startMillis, long endMillis)
    {
        // The intent must carry data and an action: null data fails here, and a null action fails
        // later in equals or hashCode.
        dataPart = intent.getData().getEncodedSchemeSpecificPart();
        action = intent.getAction();
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean pass;
        if ((!(obj instanceof WifiEventKey)))
        {
            pass = false;
        }
        else
        {
            WifiEventKey eventKey = (WifiEventKey) obj;
            pass = ((this.dataPart.equals(eventKey.dataPart)) && (this.action.equals(eventKey.action)) && (this.startMillis == eventKey.startMillis) && (this.endMillis == eventKey.endMillis));
        }
        return pass;
    }

    @Override
    public final int hashCode()
    {
        // Equal keys give equal hashes. Each long bound is cast to int, keeping only its low 32
        // bits, e.g. 4,294,967,297 contributes 1.
        return (this.dataPart.hashCode() * this.action.hashCode()) + (int)this.startMillis + (int)this.endMillis;
    }
}
