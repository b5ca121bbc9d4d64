package fs.security.vpn.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * The downloaded .ovpn file in the app's private files folder.
 */
public class FileHandlingUtils {

    public static String filePathCreator(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    public static void deleteVpnFile(String filePath) {
        new File(filePath).delete();
    }

    /** Writes the body to the file; false when it could not be written whole. */
    public static boolean downloadVpnFile(ResponseBody body, String filePath) {
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            deleteVpnFile(filePath);
            return false;
        }
    }
}
