package com.miterio.optimizer.client.features.ram;

import com.miterio.optimizer.ram.ApplicationInformation;

/**
 * A running app shown in the RAM and CPU lists, with its selection state.
 */
public class RamEaterApplication {
    private ApplicationInformation applicationInformation;
    private boolean selected;

    public ApplicationInformation getApplicationInformation() {
        return applicationInformation;
    }

    public void setApplicationInformation(ApplicationInformation applicationInformation) {
        this.applicationInformation = applicationInformation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
