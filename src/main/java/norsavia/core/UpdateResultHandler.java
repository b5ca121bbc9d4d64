/*
 * Drives one remote update call. It wires a new event dispatcher and the proxy into the task,
 * writes the request fields to the stream in a fixed order, then reads back whether the call
 * completed and with which error code. On completion it maps the dispatcher's kashellResult to a
 * result code, sends listener events and posts a status to the shared notifier. When the error
 * code is 0 and the bases were corrupted or re-unpacked, it clears the stored crash record. It
 * returns true when the call did not complete or ended with a non-zero code.
 */
package norsavia.core;

import com.norsavia.impl.NorsaViaImpl;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.updater.AvBasesCrashHandler;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.impl.UpdateEventsDispatcher;
import com.norsavia.updater.setup.UpdateStatusListener;

import java.net.URL;
import java.util.List;

final class UpdateResultHandler implements UpdateProcessor {
    /**
     * Task shared with the caller: this handler sets its dispatcher and updater fields and reads
     * config from it.
     */
    private UpdaterTask updateContext;
    private List updateComponents;
    private UpdateEventListener listener;
    private String basesPath;
    private String productName;
    private String extraParams;

    UpdateResultHandler(UpdaterTask updateContext, List updateComponents, UpdateEventListener listener, String basesPath, String productName, String extraParams) {
        this.updateContext = updateContext;
        this.updateComponents = updateComponents;
        this.listener = listener;
        this.basesPath = basesPath;
        this.productName = productName;
        this.extraParams = extraParams;
    }

    @Override
    public final boolean processUpdate(RemotingCore sender, ValueStream stream, RemoteProxy proxy) {
        // A fresh dispatcher per call, so the kashellResult read below comes from this call's
        // dispatcher, not an earlier one.
        updateContext.dispatcher = new UpdateEventsDispatcher(updateComponents, listener);
        updateContext.updater = proxy;
        RemoteObject stub = sender.createStub(updateContext.dispatcher);
        int type = 1;
        // The writes form a positional layout, so inserting, removing or reordering one shifts the
        // meaning of every later field.
        stream.write(type);
        String val = basesPath;
        // A null or empty path is sent as an empty string.
        if (StringUtils2.isNullOrEmpty(val)) {
            val = "";
        }
        stream.write(val);
        boolean prxFields = NorsaViaConfigurator.getKashellTest();
        stream.write(prxFields);
        String serverUrl = updateContext.config.getPath();
        stream.write(serverUrl);
        String version = UpdaterTask.buildEnvironmentInfo(productName);
        stream.write(version);
        AppInfo appInfo = Helpers.createDefaultProvider();
        stream.write(appInfo.getVersionCode());
        stream.write(appInfo.getFormatVersion());
        stream.write(appInfo.getVersionName());
        stream.write(appInfo.getDataPath());
        stream.write(appInfo.getBuildType());
        // Server entries come from the same component list the dispatcher reports events for.
        List serverEntries = UpdaterTask.collectServerEntries(updateComponents);
        stream.write(serverEntries);
        String sdkVersion = NorsaViaImpl.getSdkVersion();
        stream.write(sdkVersion);
        stream.write(stub);
        // The flag distinguishes absent parameters from an empty string, since null is sent as "".
        boolean paramsPresent = (extraParams != null);
        stream.write(paramsPresent);
        String params = (paramsPresent ? extraParams : "");
        stream.write(params);

        // Stays -1 when the call did not complete, which makes the method return true.
        int errCode = -1;
        ValueReader reader = stream.getReader();                            
        boolean completed = reader.readBoolean();
        if (completed) {
            errCode = reader.readInt();
            byte kashellResult = updateContext.dispatcher.kashellResult;
            UpdateStatusNotifierImpl notifier = UpdateStatusNotifierImpl.getInstance();
            int resultCode;
            // Example: kashellResult -6 gives resultCode 6, event 3 with 6, status BasesCorrupted,
            // then event 4 with 6; only 0 and -6 also send event 3.
            switch(kashellResult) {
                case 100 :
                    resultCode = 3;
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.Cancelled);
                    break;
                case 0 :
                    resultCode = 0;
                    listener.onUpdateEvent(3, resultCode);
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.Success);
                    break;
                case 1 :
                    resultCode = 1;
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.NoNewBases);
                    break;
                case -10 :
                    resultCode = 2;
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.Failed);
                    break;
                case 2 :
                case -3 :
                case -4 :
                case -5 :
                    resultCode = 2;
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.Failed);
                    break;
                case -6 :
                    resultCode = 6;
                    listener.onUpdateEvent(3, resultCode);
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.BasesCorrupted);
                    break;
                case -101:
                    resultCode = 5;
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.Failed);
                    break;
                case -102:
                    resultCode = 7;
                    notifier.notifyStatus(UpdateStatusListener.UpdateStatus.Failed);
                    break;
                default:
                    // Any value not listed throws before event 4 is sent.
                    throw new IllegalStateException("Unknown kashell code: " + updateContext.dispatcher.kashellResult);
            }
            // Every mapped outcome ends with event 4 carrying the result code.
            listener.onUpdateEvent(4, resultCode);
        }

        AvBasesCrashHandler handler;
        // The || short-circuits, so the crash handler is created and queried only when the engine
        // status is not AvBasesCorrupted.
        if (errCode == 0
                && (UpdateEnvironment.getSdkContext().getAvEngineStatus() == ComponentStatus.AvBasesCorrupted
                || (handler = Helpers.createCrashHandler()).getCrashInfo(handler.storage).basesReUnpacked())) {
            // Loads the record again from storage, empties it and saves it back before resetting
            // the handler's crash state.
            AvBasesCrashHandler crashHandler = Helpers.createCrashHandler();                          
            AvBasesCrashHandler.CrashInfo info = AvBasesCrashHandler.CrashInfo.load(crashHandler.storage);
            info.clear();
            AvBasesCrashHandler.CrashInfo.save(crashHandler.storage, info);
            crashHandler.resetCrashState();
        }
        return errCode != 0;
    }
}
