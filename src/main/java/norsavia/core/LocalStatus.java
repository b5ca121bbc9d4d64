/*
 * Keeps the current status of three components and tells one registered observer when any of them
 * actually changes. Each setter compares the new value with the stored one and returns early on a
 * match, so writing the same status again raises no callback. Only a real change stores the value
 * and then calls notifyObserver.
 */
package norsavia.core;

import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.sdkstatus.SdkLocalStatus;
import com.norsavia.sdkstatus.SdkLocalStatusObserver;

public final class LocalStatus implements SdkLocalStatus {
    private SdkLocalStatusObserver observer;

    /**
     * Web filter and task reputation start as Off and the AV engine starts as OK, so these are
     * what the getters return before any setter runs.
     */
    private ComponentStatus webfilterStatus = ComponentStatus.Off;
    private ComponentStatus taskReputationStatus = ComponentStatus.Off;
    private ComponentStatus avEngineStatus = ComponentStatus.OK;

    @Override
    public final ComponentStatus getAvEngineStatus() {
        return avEngineStatus;
    }

    @Override
    public final ComponentStatus getTaskReputationStatus() {
        return taskReputationStatus;
    }

    @Override
    public final ComponentStatus getWebfilterStatus() {
        return webfilterStatus;
    }

    private void notifyObserver() {
       // Copying the field to a local means the null check and the callback use the same reference
       // even if setObserver runs in between.
       final SdkLocalStatusObserver observer = this.observer;
       if (observer != null) {
           observer.onLocalStatusChanged();
       }
    }

    @Override
    public final void setObserver(SdkLocalStatusObserver observer) {
        this.observer = observer;
    }

    public final void setTaskReputationStatus(ComponentStatus taskReputationStatus) {
        if (this.taskReputationStatus.equals(taskReputationStatus)) {
            return;
        }

        this.taskReputationStatus = taskReputationStatus;
        notifyObserver();
    }

    public final void setWebfilterStatus(ComponentStatus webfilterStatus) {
        if (this.webfilterStatus.equals(webfilterStatus)) {
            return;
        }

        this.webfilterStatus = webfilterStatus;
        notifyObserver();
    }

    public final void setAvEngineStatus(ComponentStatus avEngineStatus) {
        if (this.avEngineStatus.equals(avEngineStatus)) {
            return;
        }

        this.avEngineStatus = avEngineStatus;
        notifyObserver();
    }
}
