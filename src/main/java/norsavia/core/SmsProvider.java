package norsavia.core;

import android.content.ContentResolver;
import android.net.Uri;

public final class SmsProvider {

    public static final Uri smsUri;
    public static final Uri smsContentUri;

    static {
        SmsProvider.class.getSimpleName();
        smsUri = Uri.parse("content://sms");
        smsContentUri = Uri.parse("content://sms");
        String[] smsProviderColumn = {
                "thread_id",
                "address",
                "person",
                "date",
                "read",
                "status",
                "type",
                "body",
                "subject",
                "protocol",
                "reply_path_present",
                "service_center" };
    }

    public static int deleteSms(ContentResolver resolver, long messageId) {
        int deletionsCountReturn = 0;
        String uri = "content://sms/" + messageId;
        try {
            deletionsCountReturn = resolver.delete(Uri.parse(uri), null, null);
        } catch (Exception e) {
        }
        return deletionsCountReturn;
    }
}
