/*
 * Carries one Serializable value and moves it to or from a file stream with Java object
 * serialization; ObjectFileIO uses the empty form for reads and the value form for writes.
 */
package com.dorrarex.components.io;

import com.dorrarex.components.utils.LogFacade;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class SerializableHolder<T extends Serializable> implements StreamProcessor {
    private T value;

    SerializableHolder() {
    }

    SerializableHolder(T value) {
        this.value = value;
    }

    T getValue() {
        return this.value;
    }

    @Override
    public void write(FileOutputStream stream) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(stream);
        oos.writeObject(this.value);
        stream.getFD().sync();
        oos.close();
    }

    @Override
    public void read(FileInputStream stream) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(stream);

        try {
            // The cast is unchecked, so an object of another type fails only where the value is
            // used. A missing class is logged and leaves value unchanged, and the read still
            // counts as success.
            this.value = (T) ois.readObject();
        } catch (ClassNotFoundException e) {
            LogFacade.printStackTrace(e);
        }

        ois.close();
    }
}
