/*
 * Keeps one settings object of type T and stores it with Java object serialization through a
 * ServiceStateStorage. loadOrCreate passes this store to storage.read, then either calls init on
 * the object that load produced or builds a new one through T's (Context, ServiceStateStorage)
 * constructor. updateSettings replaces the object and passes the store to storage.write, and save
 * writes the current object to the stream it is given.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

public final class SerializedSettingsStore<T extends GeneralSettingsStorage> implements ServiceState {
    private Context context;
    private T settings;
    private final ServiceStateStorage storage;

    public SerializedSettingsStore(ServiceStateStorage serviceStateStorage) {
        this.storage = serviceStateStorage;
    }

    @Override
    public final void load(InputStream inputStream) throws IOException {
        // Cleared first, so an absent stream, an unknown class or a read failure leaves settings
        // null, which loadOrCreate treats as nothing stored.
        this.settings = null;
        if (inputStream == null) {
            return;
        }
        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
        try {
            // The cast is unchecked, so an object of another class shows up as ClassCastException
            // only where it is used as T.
            this.settings = (T) objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
        }
        objectInputStream.close();
    }

    @Override
    public final void save(OutputStream outputStream) throws IOException {
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
        objectOutputStream.writeObject(this.settings);
        if (outputStream instanceof FileOutputStream) {
            ((FileOutputStream) outputStream).getFD().sync();
        }
        objectOutputStream.close();
    }

    public final T loadOrCreate(Context context, Class<T> cls) {
        this.context = context;
        try {
            this.storage.read(this);
        } catch (IOException e) {
        }
        if (this.settings == null) {
            try {
                Constructor declaredConstructor = cls.getDeclaredConstructor(Context.class, ServiceStateStorage.class);
                declaredConstructor.setAccessible(true);
                // Any reflection failure is swallowed, and loadOrCreate then returns null.
                Object newInstance = declaredConstructor.newInstance(this.context, this.storage);
                this.settings = cls.cast(newInstance);
            } catch (Exception e) {
            }
        } else {
            this.settings.init(this.context, this.storage);
        }
        return this.settings;
    }

    public final void updateSettings(T t) throws IOException {
        this.settings = t;
        this.storage.write(this);
    }
}
