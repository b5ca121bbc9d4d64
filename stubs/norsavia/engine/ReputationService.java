/*
 * Stand-in for the native engine (not rebuilt): the cloud reputation (UDS) service. There is no reputation cloud
 * here: it keeps the installed-app list the SDK hands it and answers every reputation question with Unknown. It
 * answers the keys kept for an APK, its MD5 and SHA-1, with MessageDigest.
 */
package norsavia.engine;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ReputationService implements EngineObject {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_NOT_NEEDED = -1;
    private static final int VERDICT_UNKNOWN = 0x80000000;

    private final Set<String> installedApps = ConcurrentHashMap.newKeySet();

    @Override
    public Object[] call(EngineConnection connection, int command, List<Object> args) {
        switch (command) {
            case 2: // verdict of a file
                return new Object[] {VERDICT_UNKNOWN};
            case 6: // the installed apps: (name, apk path, installer) each
                installedApps.clear();
                for (Object app : (List<?>) args.get(0)) {
                    installedApps.add(String.valueOf(((List<?>) app).get(0)));
                }
                return new Object[] {STATUS_SUCCESS};
            case 7: // an app installed or replaced: (name, apk path, installer)
                installedApps.add(String.valueOf(((List<?>) args.get(0)).get(0)));
                return new Object[] {STATUS_SUCCESS};
            case 8: // an app removed: name
                return new Object[] {installedApps.remove(String.valueOf(args.get(0))) ? STATUS_SUCCESS : STATUS_NOT_NEEDED};
            case 12: // keys kept for a path: its MD5 and SHA-1, none for a file that cannot be read
                try (InputStream in = new FileInputStream(String.valueOf(args.get(0)))) {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        md5.update(buffer, 0, n);
                        sha1.update(buffer, 0, n);
                    }
                    return new Object[] {true, md5.digest(), sha1.digest()};
                } catch (IOException | NoSuchAlgorithmException e) {
                    return new Object[] {false};
                }
            default: // open (0), clean-up (9): done
                return new Object[] {STATUS_SUCCESS};
        }
    }
}
