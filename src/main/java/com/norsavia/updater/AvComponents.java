/*
 * Lists the AV base components. Each one has a component name, a manifest file name, a
 * root-check-only flag, and stt file names for each CPU ABI, built from a prefix. NoAv has empty
 * names and stands for the case where no component is present. Static helpers choose the main
 * component from a semicolon-separated list of names and collect the stt names for a given ABI.
 */
package com.norsavia.updater;

import com.norsavia.shared.Architecture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum AvComponents {
    Kmsh("KMSH2", "mmheur2.mft", "kmsh2", false),
    Smh("SMH2", "smheur2.mft", "smh2", false),
    Kmshk("KMSHK2", "kmshk2.mft", "kmshk2", true),
    NoAv("", "", "", false);

    private final String mComponentName;
    private final String mManifestName;
    private final Map<Architecture.ArchAbi, String> mSttFiles = new HashMap<Architecture.ArchAbi, String>();
    private final boolean mRootCheckOnly;

    AvComponents(String componentName, String manifestName, String sttFilePrefix, boolean rootCheckOnly) {
        mComponentName = componentName;
        mManifestName = manifestName;

        // For example, the prefix "kmsh2" gives "kmsh2_arm64.stt" for Arm64. Arm and Armv7 share
        // the same "_arm.stt" file, and NoAv's empty prefix yields bare names such as "_i386.stt".
        mSttFiles.put(Architecture.ArchAbi.X86, sttFilePrefix + "_i386.stt");
        mSttFiles.put(Architecture.ArchAbi.X64, sttFilePrefix + "_x64.stt");
        mSttFiles.put(Architecture.ArchAbi.Arm, sttFilePrefix + "_arm.stt");
        mSttFiles.put(Architecture.ArchAbi.Armv7, sttFilePrefix + "_arm.stt");
        mSttFiles.put(Architecture.ArchAbi.Arm64, sttFilePrefix + "_arm64.stt");

        mRootCheckOnly = rootCheckOnly;
    }

    /**
     * Every constant maps all five ABIs, so the list has one entry per constant for those ABIs,
     * including NoAv's bare name. An ABI missing from the map contributes nothing.
     */
    public static List<String> getAllSttFileNames(Architecture.ArchAbi archAbi) {
        final List<String> allSttFileNames = new ArrayList<String>(values().length);
        for (AvComponents c : values()) {
            final String sttFileName = c.mSttFiles.get(archAbi);
            if (sttFileName != null) {
                allSttFileNames.add(sttFileName);
            }
        }
        return allSttFileNames;
    }

    /**
     * Names match only as exact tokens, checked in the order Smh, Kmsh, Kmshk. For example,
     * "KMSH2;SMH2" gives Smh, and "KMSHK2" alone gives Kmshk.
     */
    public static AvComponents getMainAvComponentFromComponentsString(String componentsNames) {
        final List<String> names = Arrays.asList(componentsNames.split(";"));
        if (names.contains(Smh.getComponentName())) {
            return Smh;
        }
        else if (names.contains(Kmsh.getComponentName())) {
            return Kmsh;
        }
        else if (names.contains(Kmshk.getComponentName())) {
            return Kmshk;
        }
        else {
            return NoAv;
        }
    }

    public static String getManifestMask() {
        // The result is "2.mft", which is the ending shared by all three real manifest names.
        return "2" + ".mft";
    }

    public final String getComponentName() {
        return mComponentName;
    }

    public final String getManifestName() {
        return mManifestName;
    }

    public final String getSttFileName() {
        return getSttFileName(Architecture.getCurrentAbi());
    }

    /**
     * Returns an empty string for an ABI that has no mapping.
     */
    public final String getSttFileName(Architecture.ArchAbi archAbi) {
        String stt = mSttFiles.get(archAbi);
        if (stt == null) {
            stt = "";
        }
        return stt;
    }

    public final boolean isRootCheckOnlyAvBases() {
        return mRootCheckOnly;
    }
}
