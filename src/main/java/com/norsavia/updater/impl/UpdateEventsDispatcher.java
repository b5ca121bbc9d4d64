/*
 * Decodes callback messages from the update engine and relays them to an UpdateEventListener. Each
 * call to dispatch reads a CallbackTypes ordinal byte, then that type's payload in a fixed order,
 * and may write a reply. A true listener return means cancel; it is written back as a boolean.
 * Progress callbacks keep the previous UpdateState between calls, so one dispatcher must serve one
 * update run. Product callbacks reply with a numeric verdict, and listeners implementing
 * ExtendedUpdateEventListenerV2 also get detailed progress and message callbacks.
 */
package com.norsavia.updater.impl;

import com.norsavia.internal.ExtendedUpdateEventListenerV2;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.UpdaterConstants;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import norsavia.core.Dispatcher;
import norsavia.core.ServiceDescriptor;
import norsavia.core.ValueReader;
import norsavia.core.ValueWriter;

public class UpdateEventsDispatcher implements Dispatcher {

    /**
     * Maps the engine's numeric message codes to names; the numbers have gaps, so lookup goes by
     * mId, not by ordinal.
     */
    public enum PublishMessageCode {
        Unsupported(-1),
        ComponentRejectedByProduct(12),
        InvalidSignatire(17),
        SourceSelected(100),
        FileDownloaded(104),
        FileUpdated(107),
        FileRolledBack(108),
        TaskStarted(110),
        StartInstallFilesForUpdate(112),
        ComponentIsNotUpdated(117),
        GeneratingFileListToDownload(118),
        ConnectionToHost(120);

        private final int mId;

        PublishMessageCode(int id) {
            mId = id;
        }

        /**
         * Linear scan over the values; any unlisted code, for example 105, yields Unsupported
         * rather than an exception.
         */
        static PublishMessageCode fromValue(int value) {
            for (PublishMessageCode val : PublishMessageCode.values()) {
                if (val.mId == value) {
                    return val;
                }
            }
            return Unsupported;
        }

        public final int getValue() {
            return mId;
        }
    }

    private static final String TAG = UpdateEventsDispatcher.class.getSimpleName();
    private final List<ServiceDescriptor> products;
    private final UpdateEventListener listener;
    private UpdateState updateState;

    /**
     * Volatile so that a thread other than the dispatching one sees the latest value.
     * kashellResult holds the last result byte; sourceUrl holds the last selected server.
     */
    public volatile byte kashellResult;
    public volatile URL sourceUrl;

    public UpdateEventsDispatcher(List<ServiceDescriptor> products, UpdateEventListener listener) {
        this.products = products;
        this.listener = listener;
    }

    @Override
    public final void dispatch(ValueReader in, ValueWriter out) {
        // A byte outside 0 to 10, negative values included, throws ArrayIndexOutOfBoundsException
        // before any payload is read.
        final CallbackTypes callbackType = CallbackTypes.values()[in.readByte()];
        switch (callbackType) {
            case EventDownloadError:
                // The error text is read off the stream but not passed to the listener.
                String downloadError = in.readString();
                break;
            case EventUpdateError:
                String updateError = in.readString();
                break;
            case EventCategoryUpdateError:
                String categoryUpdateError = in.readString();
                break;
            case EventKashellResult:
                kashellResult = in.readByte();
                break;
            case EventProgress:
                // Payload order: state ordinal byte, then current element, total elements and
                // percent, each an int.
                UpdateState state = UpdateState.values()[in.readByte()];
                int currentElement = in.readInt();
                int totalElements = in.readInt();
                int percentsCompleted = in.readInt();

                boolean kashellCancelUpdate = false;
                // BASES_DOWNLOADED fires only on the step from Downloading to Installing; the
                // first progress call after construction never fires it, because updateState
                // starts as null.
                if (updateState == UpdateState.Downloading
                        && state == UpdateState.Installing) {
                    kashellCancelUpdate =
                            listener.onUpdateEvent(UpdaterConstants.UPDATE_EVENT_BASES_DOWNLOADED, 0);
                    if (kashellCancelUpdate) {
                        out.write(kashellCancelUpdate);
                    }
                }

                // Stored before IN_PROGRESS is sent, so the next call compares against this state.
                updateState = state;


                kashellCancelUpdate =
                        listener.onUpdateEvent(UpdaterConstants.UPDATE_EVENT_IN_PROGRESS, 0);

                // A false return writes nothing; only a cancel request gets a reply.
                if (kashellCancelUpdate) {
                    out.write(kashellCancelUpdate);
                }
                if (listener instanceof ExtendedUpdateEventListenerV2) {
                    ((ExtendedUpdateEventListenerV2) listener).onProgress(currentElement, totalElements, percentsCompleted);
                }
                break;
            case EventSourceSelected:
                String url = in.readString();
                boolean kashellCancelUpdateSource;
                try {
                    // A malformed URL becomes an unchecked RuntimeException, and sourceUrl keeps
                    // its previous value.
                    sourceUrl = new URL(url);
                    kashellCancelUpdateSource = listener.onUpdateEvent(UpdaterConstants.UPDATE_EVENT_SERVER_CHANGED, 0);
                    // SERVER_SELECTED is sent only when the listener did not already cancel on
                    // SERVER_CHANGED.
                    if (!kashellCancelUpdateSource) {
                        kashellCancelUpdateSource = listener.onUpdateEvent(UpdaterConstants.UPDATE_EVENT_SERVER_SELECTED, 0);
                    }
                    if (kashellCancelUpdateSource) {
                        out.write(kashellCancelUpdateSource);
                    }
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                break;
            case EventFileDownload:
                DownloadStatus.values();
                // The status byte and file name are consumed without being reported.
                byte downloadStatus = in.readByte();
                String fileName = in.readString();
                break;
            case EventApplyOrRestoreUpdateByProduct:
                String pkgName = in.readString();
                String componentFullPath = in.readString();
                boolean componentFullName = in.readBoolean();

                if (products == null) {
                    // With no product list the reply is 2, the same value as when no product owns
                    // the package.
                    out.write(2);
                    return;
                }

                // 2 when no product owns the package, else 0 if the product returned 0, otherwise 1
                int matchCount = 2;
                // The first product listing pkgName decides the reply. Example: the flag is true
                // and getCount() is 0, giving 0; getCount() is 3, giving 1. When the flag is
                // false, getVersion() is tested instead.
                for (ServiceDescriptor product : products) {
                    List<String> allowedPkgNames = Arrays.asList(product.getPackageNames());
                    if (allowedPkgNames.contains(pkgName)) {
                        File file = new File(componentFullPath);
                        matchCount = (componentFullName ? product.getCount() == 0 : product.getVersion() == 0) ? 0 : 1;
                        break;
                    }
                }

                out.write(matchCount);

                break;
            case EventCategoryApplyResult:
                // This type carries no payload to read and sends no reply.
                break;
            case EventPublishMessage: {
                PublishMessageCode messageCode = PublishMessageCode.fromValue(in.readInt());
                String message = in.readString();
                String type = in.readString();
                // The code and both strings are always read; only V2 listeners are told about
                // them. Unsupported codes and the type string are dropped.
                if (listener instanceof ExtendedUpdateEventListenerV2) {
                    switch (messageCode) {
                        case Unsupported:
                            break;
                        case TaskStarted:
                            ((ExtendedUpdateEventListenerV2) listener).onTaskStarted();
                            break;
                        case SourceSelected:
                            ((ExtendedUpdateEventListenerV2) listener).onSourceSelected(message);
                            break;
                        case StartInstallFilesForUpdate:
                            ((ExtendedUpdateEventListenerV2) listener).onStartInstallFilesForUpdate();
                            break;
                        case FileUpdated:
                            ((ExtendedUpdateEventListenerV2) listener).onFileUpdated(message);
                            break;
                        case GeneratingFileListToDownload:
                            ((ExtendedUpdateEventListenerV2) listener).onGeneratingFileListToDownload();
                            break;
                        case ConnectionToHost:
                            ((ExtendedUpdateEventListenerV2) listener).onConnectionToHost(message);
                            break;
                        case InvalidSignatire:
                            ((ExtendedUpdateEventListenerV2) listener).onInvalidSignatire(message);
                            break;
                        case ComponentIsNotUpdated:
                            ((ExtendedUpdateEventListenerV2) listener).onComponentIsNotUpdated(message);
                            break;
                        case ComponentRejectedByProduct:
                            ((ExtendedUpdateEventListenerV2) listener).onComponentRejectedByProduct(message);
                            break;
                        case FileDownloaded:
                            ((ExtendedUpdateEventListenerV2) listener).onFileDownloaded(message);
                            break;
                        case FileRolledBack:
                            ((ExtendedUpdateEventListenerV2) listener).onFileRolledBack(message);
                            break;
                    }
                }
                break;
            }
            case EventPublishResult: {
                // The return code is read even for plain listeners, which get no callback.
                int returnCode = in.readInt();
                if (listener instanceof ExtendedUpdateEventListenerV2) {
                    ((ExtendedUpdateEventListenerV2) listener).onPublishResult(returnCode);
                }
                break;
            }
            default:
                // Every CallbackTypes constant has a case above, so this is reached only if a
                // constant is added without one.
                throw new IllegalStateException("Unknown event: " + callbackType);
        }
    }

    /** Event kinds the engine sends; the byte it sends is the ordinal. */
    public enum CallbackTypes {
        EventDownloadError,
        EventUpdateError,
        EventCategoryUpdateError,
        EventKashellResult,
        EventProgress,
        EventSourceSelected,
        EventFileDownload,
        EventApplyOrRestoreUpdateByProduct,
        EventCategoryApplyResult,
        EventPublishMessage,
        EventPublishResult
    }

    /**
     * Decoded from the progress state byte by ordinal: 0 is Downloading, 1 is Installing.
     */
    enum UpdateState {
        Downloading,
        Installing
    }

    enum DownloadStatus {
        Started,
        Finished,
        Failed
    }
}
