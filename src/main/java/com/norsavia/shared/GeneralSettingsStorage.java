package com.norsavia.shared;

import android.content.Context;

import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.Serializable;

/**
 * Base of the settings objects kept, serialized, through {@link norsavia.core.SerializedSettingsStore}.
 * A new object and a loaded one both get their context and storage through {@link #init}, which
 * SerializedSettingsStore calls from its own package.
 */
public abstract class GeneralSettingsStorage implements Serializable {

    private static final long serialVersionUID = 1L;

    protected GeneralSettingsStorage(Context context, ServiceStateStorage serviceStateStorage) {
        init(context, serviceStateStorage);
    }

    public abstract void init(Context context, ServiceStateStorage serviceStateStorage);
}
