package norsavia.core;

import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.securesms.SecureSmsCallback;
import com.norsavia.securesms.SecureSmsFilterItem;
import com.norsavia.securesms.SecureSmsSettingsStorage;
import com.norsavia.securesms.SmsInfo;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Secure SMS filter: a cell monitor listener that takes the messages exchanged with the numbers of
 * the filter, reports each once to the callback and, with deleteSms, removes it from the SMS store.
 * It is asked before the call filter, so secure messages never reach the spam lists.
 */
public final class SmsFilterEngine implements EventListener {
    public final SecureSmsSettingsStorage smsSettings;
    public final Context context;
    public final boolean deleteSms;
    public final Set<SmsInfo> processedMessages = Collections.synchronizedSet(new HashSet<SmsInfo>());
    public volatile boolean filtering;
    private final SecureSmsCallback callback;

    public SmsFilterEngine(ServiceStateStorage storage, SecureSmsCallback callback, Context context)
            throws SdkLicenseViolationException {
        this(storage, callback, context, true);
    }

    public SmsFilterEngine(ServiceStateStorage storage, SecureSmsCallback callback, Context context, boolean deleteSms)
            throws SdkLicenseViolationException {
        LicenseChecker.ensureLicensed();
        this.context = context;
        this.callback = callback;
        this.deleteSms = deleteSms;
        this.smsSettings = SecureSmsSettingsStorage.newInstance(context, storage);
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean handleEvent(CellEvent event) {
        if (!(event instanceof SmsEvent) || !isFiltered(event.address)) {
            return false;
        }
        SmsEvent sms = (SmsEvent) event;
        String body = sms.body == null ? "" : sms.body;
        // Sent messages use the outgoing form of SmsInfo.
        SmsInfo info = sms.type == 2 ? new SmsInfo(sms.timestamp, sms.address, body)
                : new SmsInfo(sms.timestamp, sms.address, body, true, null);
        // The same message comes from the broadcast and again from the inbox observer.
        if (processedMessages.add(info) && callback != null) {
            callback.onSmsFiltered(info);
        }
        if (deleteSms) {
            sms.execute();
        }
        return true;
    }

    /**
     * Passes the messages already in the inbox through the filter.
     */
    public void processInbox() {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(SmsProvider.smsUri,
                    new String[]{"_id", "address", "body", "date"}, "type = ?", new String[]{"1"}, null);
        } catch (Exception e) {
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                SmsEvent event = new SmsEvent(context, CallFilterEventOrigin.ContentObserver);
                event.id = cursor.getLong(0);
                event.address = cursor.getString(1);
                event.body = cursor.getString(2);
                event.timestamp = cursor.getLong(3);
                event.type = 1;
                handleEvent(event);
            }
        } finally {
            cursor.close();
        }
    }

    private boolean isFiltered(String address) {
        if (address == null) {
            return false;
        }
        synchronized (smsSettings) {
            Iterator<SecureSmsFilterItem> iterator = smsSettings.getIterator();
            while (iterator.hasNext()) {
                if (PhoneNumberUtils.compare(address, iterator.next().getPhoneNumber())) {
                    return true;
                }
            }
        }
        return false;
    }
}
