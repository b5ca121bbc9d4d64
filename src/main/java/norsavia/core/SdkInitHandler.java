/*
 * On every SDK init event, whatever its type, initializes the AgreementController delegate and
 * then sets its KSN flag from NorsaViaConfigurator.isKsnEnabled.
 */
package norsavia.core;

import com.norsavia.SdkInitEvent;
import com.norsavia.internal.NorsaViaConfigurator;

public final class SdkInitHandler implements SdkInitListener {
    @Override
    public final void onSdkInit(SdkInitEvent event) {
        AgreementController.getInstance().initDelegate();
        AgreementController.getInstance().getDelegate().setKsnEnabled(NorsaViaConfigurator.isKsnEnabled());
    }
}
