package norsavia.core;

import android.content.Context;
import android.text.TextUtils;

import com.norsavia.shared.NativeLibrariesManagerFactory;

import java.io.File;

public final class NativePathInfo implements Identifiable {
    public final String[] paths = new String[]{null, null};

    public NativePathInfo(Context context) {
        String dataFolder = context.getFilesDir().getParentFile().getAbsolutePath() + File.separator + StringDecoder.decode("");
        String nativeLibDir = NativeLibrariesManagerFactory.getManager().getLibraryPath();
        if (TextUtils.isEmpty(nativeLibDir)) {
            nativeLibDir = context.getApplicationInfo().nativeLibraryDir;
        }
        if (!new File(nativeLibDir, StringDecoder.decode("")).exists()) {
            nativeLibDir = StringDecoder.decode("");
        }
        paths[0] = nativeLibDir;
        paths[1] = dataFolder;
    }

    @Override
    public final String getIdentifier() {
        return paths[1];
    }
}
