package com.norsavia.updater;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class AvBasesCrashHandler$CrashInfo$AppData implements Externalizable {

    /**
     * Public no-arg constructor is required for Externalizable deserialization.
     */
    public AvBasesCrashHandler$CrashInfo$AppData() {
    }

    int mCrashCount;

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // A single byte is read, so the value is 0 to 255, or -1 at end of stream.
        mCrashCount = objectInput.read();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // Only the low 8 bits are written.
        objectOutput.write(mCrashCount);
    }
}
