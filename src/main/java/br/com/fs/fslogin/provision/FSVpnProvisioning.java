/*
 * Provisioning subclass that supplies "fsvpn" as the vendor field that Provisioning looks up in a
 * token's extrefs.
 */
package br.com.fs.fslogin.provision;

import android.support.annotation.Keep;

@Keep
public class FSVpnProvisioning extends Provisioning {

    private static final String FSVPN = "fsvpn";

    @Override
    public String getSpecificVendorExtRefField() {
        return FSVPN;
    }
}
