package norsavia.core;

import com.norsavia.SdkStateByHand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.CallFilterItemFactoryImpl;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.antispam.impl.AntiSpamStorage;
import com.norsavia.securesms.SecureSmsCallback;
import com.norsavia.securesms.SecureSmsFilterItem;
import com.norsavia.securesms.SecureSmsManager;
import com.norsavia.securesms.SecureSmsSettingsStorage;
import com.norsavia.securesms.SmsInfo;
import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Call and SMS filter, behind the licence check (the call filter control checks it, then starts this filter):
 * with the black list on, an SMS from a listed number is blocked and reported to the app's filter; one from another
 * number passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallFilterTest {

    @Test
    public void blackListedSenderIsBlocked() {
        Context context = RuntimeEnvironment.getApplication();
        AntiSpamStorage storage = AntiSpamStorage.newInstance(context, SdkStateByHand.nothingStored());
        // what CallFilterControl.setFilteringMode(1) and addToBlackList do
        storage.getSettings().setBlackWhiteFlags(1);
        CallFilterItem item = new CallFilterItemFactoryImpl().createPhoneAndSmsFilterItem("+5511999990000");
        ((CallFilterItemData) item).filterType = 1;
        storage.create(Helpers.toAntiSpamItem(item));

        final List<String> blocked = new ArrayList<>();
        AntiSpamFilter filter = new AntiSpamFilter(context, storage, new CustomFilter() {
            @Override
            public void onEventBlocked(CallFilterEvent event, CallFilterEventOrigin origin) {
                blocked.add(origin.name());
            }

            @Override
            public void onBlackList(CallFilterItem listed, CallFilterEvent event, CallFilterEventOrigin origin) {
            }

            @Override
            public void onWhiteList(CallFilterItem listed, CallFilterEvent event, CallFilterEventOrigin origin) {
            }

            @Override
            public int onBothLists(CallFilterEvent event, boolean firstSeen, CallFilterEventOrigin origin) {
                return 0;
            }
        });

        SmsEvent spam = sms(context, "+5511999990000");
        filter.handleEvent(spam);
        assertTrue(spam.handled);
        assertEquals(1, blocked.size());

        SmsEvent other = sms(context, "+5521888880000");
        filter.handleEvent(other);
        assertEquals(false, other.handled);
        assertEquals(1, blocked.size());
    }

    @Test
    public void blackListIsEmptiedByRemovingEachItemAsItIsWalked() {
        Context context = RuntimeEnvironment.getApplication();
        AntiSpamStorage storage = AntiSpamStorage.newInstance(context, SdkStateByHand.nothingStored());
        for (String number : new String[] {"+5511999990001", "+5511999990002", "+5511999990003"}) {
            CallFilterItem item = new CallFilterItemFactoryImpl().createPhoneAndSmsFilterItem(number);
            ((CallFilterItemData) item).filterType = 1;
            storage.create(Helpers.toAntiSpamItem(item));
        }

        // the iterator CallFilterControl.getBlackList hands out
        List<String> walked = new ArrayList<>();
        Iterator<?> list = new AntiSpamItemIterator(storage, 1);
        while (list.hasNext()) {
            walked.add(((CallFilterItem) list.next()).getPhoneNumberMask());
            list.remove();
        }

        assertEquals(java.util.Arrays.asList("+5511999990001", "+5511999990002", "+5511999990003"), walked);
        assertEquals(0, storage.getCount(1));
    }

    @Test
    public void secureSmsSeenByBroadcastAndInboxIsReportedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecureSmsSettingsStorage settings = SecureSmsSettingsStorage.newInstance(context, SdkStateByHand.nothingStored());
        settings.add(new SecureSmsFilterItem("+5511999990000"));
        final List<SmsInfo> reported = new ArrayList<>();
        SecureSmsCallback callback = new SecureSmsCallback() {
            @Override
            public void onSmsFiltered(SmsInfo sms) {
                reported.add(sms);
            }
        };
        // the engine as SecureSmsManager builds it, behind its licence check
        SmsFilterEngine engine = SdkStateByHand.behind(SmsFilterEngine.class, "smsSettings", settings, "context", context,
                "callback", callback, "processedMessages", new java.util.HashSet<SmsInfo>());

        SmsEvent broadcast = sms(context, "+5511999990000");
        broadcast.timestamp = 9000;
        SmsEvent inbox = sms(context, "+5511999990000");
        inbox.timestamp = 12000;
        assertTrue(engine.handleEvent(broadcast));
        assertTrue(engine.handleEvent(inbox));
        assertEquals(1, reported.size());
    }

    @Test
    public void secureSmsSaveReportsAWriteThatFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceStateStorage full = new ServiceStateStorage() {
            @Override
            public void read(ServiceState state) throws IOException {
                throw new IOException("nothing stored");
            }

            @Override
            public void write(ServiceState state) throws IOException {
                throw new IOException("no space left");
            }
        };
        SecureSmsSettingsStorage settings = SecureSmsSettingsStorage.newInstance(context, full);
        // the manager as its constructor builds it, behind its licence check
        SecureSmsManager manager = SdkStateByHand.behind(SecureSmsManager.class, "filterEngine",
                SdkStateByHand.behind(SmsFilterEngine.class, "smsSettings", settings));
        assertTrue(manager.addFilterItem(new SecureSmsFilterItem("+5511999990000")));
        assertFalse(manager.saveChanges());
    }

    private static SmsEvent sms(Context context, String from) {
        SmsEvent event = new SmsEvent(context, CallFilterEventOrigin.SMSBroadcastReceiver);
        event.address = from;
        event.body = "offer";
        event.type = 1;
        event.timestamp = 1;
        return event;
    }
}
