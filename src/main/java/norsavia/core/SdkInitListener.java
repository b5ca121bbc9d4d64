/*
 * Single-method callback that is handed an SdkInitEvent.
 */
package norsavia.core;

import com.norsavia.SdkInitEvent;

public interface SdkInitListener {

   public abstract void onSdkInit(SdkInitEvent sdkInitEvent);
}
