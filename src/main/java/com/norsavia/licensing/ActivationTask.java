/*
 * Runnable that submits a RefreshLicenseRequest to the facade's manager as a worker with a null
 * listener; LicenseFacade.resetState runs it on a new thread.
 */
package com.norsavia.licensing;

import norsavia.core.RefreshLicenseRequest;

class ActivationTask implements Runnable {

    final LicenseFacade facade;

    ActivationTask(LicenseFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        LicenseEventListener listener = null;
        RefreshLicenseRequest request = new RefreshLicenseRequest(listener, facade.manager, facade.licenseProvider);
        facade.manager.startWorker(request, listener);
    }
}
