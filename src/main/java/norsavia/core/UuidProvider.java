/*
 * Lazily creates and caches one identifier per install. The first call writes a random uppercase
 * UUID to a file in the app's files directory, and later calls, including those after a restart,
 * read it back. Double-checked locking on the class keeps concurrent first calls from writing two
 * IDs.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.shared.SyncFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

/**
 * This class create UUID global ID to be used by KSN.
 *
 */
public final class UuidProvider {
	private static String cachedUuid;

	private UuidProvider() {
	}

	public static String getUuid(final Context context) {
		if (cachedUuid != null) {
			return cachedUuid;
		}

		synchronized (UuidProvider.class) {
			if (cachedUuid == null) {
				final File file = new File(context.getFilesDir(), "ksn_uuid.dat");
				try {
					if (!file.exists()) {
						final FileOutputStream output = new SyncFileOutputStream(file);
						final String uuidString = UUID.randomUUID().toString().toUpperCase(Locale.US);
						output.write(uuidString.getBytes(Charset.defaultCharset()));
						output.close();
						cachedUuid = uuidString;
					} else {
						final RandomAccessFile inputFile = new RandomAccessFile(file, "r");
						// Reads the whole file as the ID, decoding with the default charset the
						// same way it was encoded when written.
						final byte[] uuidBytes = new byte[(int) inputFile.length()];
						inputFile.readFully(uuidBytes);
						inputFile.close();
						cachedUuid = new String(uuidBytes, Charset.defaultCharset());
						return cachedUuid;
					}
				} catch (Exception e) {
					// I/O failures surface as an unchecked RuntimeException, and cachedUuid stays
					// null, so the next call tries again.
					throw new RuntimeException(e);
				}
			}
			return cachedUuid;
		}
	}
}
