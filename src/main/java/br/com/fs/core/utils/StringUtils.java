package br.com.fs.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The host of a typed address ("https://www.site.com/a" or "site.com/a" give "www.site.com" and
     * "site.com"); "" when there is none.
     */
    public static String getDomainFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        String host = Uri.parse(trimmed.contains("://") ? trimmed : "http://" + trimmed).getHost();
        return host == null ? "" : host;
    }

    /**
     * A permission's constant as words: "android.permission.READ_CONTACTS" gives "Read contacts".
     */
    public static String formatPermString(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        String name = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ').toLowerCase(Locale.ROOT);
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
