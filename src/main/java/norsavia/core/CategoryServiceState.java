/*
 * Persists the URL-category filter state, made of an enabled flag, a timestamp and a set of
 * categories, in a versioned binary layout. save writes a header string, the flag, the timestamp,
 * and then the Java-serialized set prefixed by its byte length. load checks for that header and
 * reads the fields back in the same order. On a different header or any I/O error, load falls back
 * to a layout holding only a timestamp, with the flag off and no categories.
 */
package norsavia.core;

import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.norsavia.shared.iface.ServiceState;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

final class CategoryServiceState implements ServiceState {
    long timestamp;
    Set<UrlCategoryExt> categories;
    boolean enabled;

    public CategoryServiceState(long timestamp, Set<UrlCategoryExt> categories, boolean isEnabled) {
        this.timestamp = timestamp;
        this.categories = categories;
        this.enabled = isEnabled;
    }

    // Rewinds to the marked start and reads only a timestamp, resetting the other fields
    private void readLegacyState(DataInputStream is) throws IOException {
        is.reset();
        this.timestamp = is.readLong();
        this.enabled = false;
        this.categories = new HashSet();
    }

    @Override
    public final void load(InputStream is) throws IOException {
        DataInputStream dataIn = new DataInputStream(new BufferedInputStream(is));
        // The mark lets readLegacyState rewind to the start of the stream. Reading past 1024 bytes
        // before the rewind may invalidate the mark and make reset throw.
        dataIn.mark(1024);

        try {
            String prefix = dataIn.readUTF();
            // Data without this header ends in readLegacyState either way, whether it fails to
            // parse as a string or parses to a different string.
            if (!"CategoriesServiceStateStorage version 01".equals(prefix)) {
                this.readLegacyState(dataIn);
                return;
            }

            this.enabled = dataIn.readBoolean();
            this.timestamp = dataIn.readLong();
            // Length prefix written by save, giving how many bytes the serialized set occupies.
            int bytesSize = dataIn.readInt();
            byte[] setBytes = new byte[bytesSize];
            dataIn.read(setBytes);

            ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(setBytes);
            ObjectInputStream objectIn = null;

            try {
                objectIn = new ObjectInputStream(byteArrayIn);
                this.categories = (Set) objectIn.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            } finally {
                if (objectIn != null) {
                    objectIn.close();
                }

                byteArrayIn.close();
            }
        } catch (IOException e) {
            // Any I/O failure restarts from the mark and reads the legacy layout, including a
            // corrupt set or a ClassNotFoundException wrapped as IOException.
            this.readLegacyState(dataIn);
        }

    }

    @Override
    public final void save(OutputStream os) throws IOException {
        DataOutputStream dataOut = new DataOutputStream(os);
        dataOut.writeUTF("CategoriesServiceStateStorage version 01");
        dataOut.writeBoolean(this.enabled);
        dataOut.writeLong(this.timestamp);

        ByteArrayOutputStream byteArrayOut = null;
        ObjectOutputStream objectOut = null;
        try {
            byteArrayOut = new ByteArrayOutputStream();
            objectOut = new ObjectOutputStream(byteArrayOut);
            objectOut.writeObject(this.categories);
            // Closing the object stream flushes its buffered bytes, so toByteArray holds the whole
            // set before its length is written.
            objectOut.close();
            byte[] setBytes = byteArrayOut.toByteArray();
            dataOut.writeInt(setBytes.length);
            dataOut.write(setBytes);
        } finally {
            if (objectOut != null) {
                objectOut.close();
            }
            if (byteArrayOut != null) {
                byteArrayOut.close();
            }
        }
    }
}
