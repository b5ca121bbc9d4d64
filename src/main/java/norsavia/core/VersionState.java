package norsavia.core;

import com.norsavia.shared.iface.ServiceState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores a version name and number behind a leading marker int.
 */
public final class VersionState implements ServiceState {
    String versionName;
    int version;

    public VersionState() {
    }

    @Override
    public final void load(InputStream inputStream)
            throws IOException {
        // Читаем данные, начинающиеся с 0xB3357E3D (-1288339907)
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // A stream shorter than four bytes makes readInt throw EOFException.
        int value = dataInputStream.readInt();
        int version;
        // Without the marker, the data counts as the older format with fixed defaults. The four
        // bytes read are consumed either way.
        if (value == -1288339907) {
            this.versionName = dataInputStream.readUTF();
            version = dataInputStream.readInt();
        } else {
            this.versionName = "4.3.0" + "." + "308";
            version = 0;
        }
        this.version = version;
    }

    @Override
    public final void save(OutputStream outputStream)
            throws IOException {
        // Пишем данные, начинающиеся с 0xB3357E3D (-1288339907)
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        dataOutputStream.writeInt(-1288339907);
        // Save always writes these constants, not the loaded fields, so load followed by save does
        // not round-trip.
        dataOutputStream.writeUTF("5.8" + "." + "0" + "." + "110");
        dataOutputStream.writeInt(1);
    }
}
