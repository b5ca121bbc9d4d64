/*
 * Persists a single enabled flag through a service state storage, written as one boolean;
 * readEnabled asks the storage to fill this object and returns the flag.
 */
package norsavia.core;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class BooleanServiceState implements ServiceState {
    boolean enabled;
    final ServiceStateStorage storage;

    BooleanServiceState(ServiceStateStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void load(InputStream is) throws IOException {
        DataInputStream dataIn = new DataInputStream(is);
        this.enabled = dataIn.readBoolean();
    }

    @Override
    public final void save(OutputStream os) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(os);
        dataOutputStream.writeBoolean(this.enabled);
    }

    /**
     * A failed read leaves the flag at its previous value, which is false if it was never loaded.
     */
    final boolean readEnabled() {
        try {
            this.storage.read(this);
        } catch (IOException ignored) {
        }

        return this.enabled;
    }
}
