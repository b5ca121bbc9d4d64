/*
 * Provides two lookup tables, indexed by ordinal, that turn UpdateEventsDispatcher.CallbackTypes
 * and UpdateEventsDispatcher.PublishMessageCode constants into fixed case numbers, so callers can
 * switch on a stable number instead of an ordinal. The static initializer builds both arrays once,
 * callback table first, the first time the class is used. Each number comes from the order of the
 * assignments below, not from the enums' declaration order. A constant that is not listed, or that
 * is absent from its enum at runtime, keeps the default 0.
 */
package norsavia.core;

import com.norsavia.updater.impl.UpdateEventsDispatcher;

public final class UpdateEventsSwitchMap {
    /**
     * Eleven entries are set, numbered 1 to 11 from EventKashellResult through EventPublishResult;
     * every other slot reads 0.
     */
    public static final int[] $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes;
    /**
     * Twelve entries are set, numbered 1 to 12 from Unsupported through FileRolledBack.
     */
    public static final int[] $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode;

    static {
        // Sizing by values().length makes every ordinal a valid index, whatever the enum's
        // constant count.
        $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes = new int[UpdateEventsDispatcher.CallbackTypes.values().length];
        try {
            // Each assignment has its own try, so a NoSuchFieldError for one missing constant
            // skips only that entry and the rest of the table still fills.
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventKashellResult.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventSourceSelected.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventDownloadError.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventUpdateError.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventCategoryUpdateError.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Example: whatever ordinal EventProgress has, the array slot at that ordinal reads 6.
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventProgress.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventFileDownload.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventApplyOrRestoreUpdateByProduct.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventCategoryApplyResult.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The two publish callbacks take 10 and 11, the last numbers in this table.
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventPublishMessage.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$CallbackTypes[UpdateEventsDispatcher.CallbackTypes.EventPublishResult.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        // Built only after the callback table is done. Any exception other than NoSuchFieldError
        // aborts class initialization and leaves both tables unusable.
        $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode = new int[UpdateEventsDispatcher.PublishMessageCode.values().length];
        try {
            // Numbering starts at 1, so a 0 entry always means the constant has no mapping.
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.Unsupported.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.TaskStarted.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.SourceSelected.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.StartInstallFilesForUpdate.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.FileUpdated.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.GeneratingFileListToDownload.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.ConnectionToHost.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Example: InvalidSignatire maps to 8 no matter where it sits in the enum.
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.InvalidSignatire.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.ComponentIsNotUpdated.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.ComponentRejectedByProduct.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.FileDownloaded.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // FileRolledBack is the final assignment. A new constant gets a number only when its
            // own try block is added here with the next value, 13.
            $SwitchMap$com$norsavia$updater$impl$UpdateEventsDispatcher$PublishMessageCode[UpdateEventsDispatcher.PublishMessageCode.FileRolledBack.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
