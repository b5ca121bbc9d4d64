package com.norsavia.shared;

import android.os.Build;

/**
 * The processor architecture (ABI) the app runs on, as the bases and the engine name it.
 */
public final class Architecture {

    public enum ArchAbi {
        Arm(0),
        Armv7(1),
        Arm64(2),
        X86(3),
        X64(4);

        private final int value;

        ArchAbi(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    private Architecture() {
    }

    /** The device's first supported ABI name, e.g. "arm64-v8a". */
    public static String getName() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }

    /** The ABI of the device, or null when it is none of the known ones. */
    public static ArchAbi getCurrentAbi() {
        String name = getName();
        if ("arm64-v8a".equals(name)) {
            return ArchAbi.Arm64;
        } else if ("armeabi-v7a".equals(name)) {
            return ArchAbi.Armv7;
        } else if ("armeabi".equals(name)) {
            return ArchAbi.Arm;
        } else if ("x86_64".equals(name)) {
            return ArchAbi.X64;
        } else if ("x86".equals(name)) {
            return ArchAbi.X86;
        }
        return null;
    }

    public static ArchAbi getAbi() {
        return getCurrentAbi();
    }

    public static ArchAbi getArchAbi() {
        return getCurrentAbi();
    }
}
