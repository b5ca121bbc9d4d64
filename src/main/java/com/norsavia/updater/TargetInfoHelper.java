/*
 * Decides whether heuristic targeting should be on by reading a list of component names saved in
 * the app's private "targeted_components" directory. Names are read one per line from
 * targeted_components.txt into a set, so duplicates collapse. If the file is missing or reading
 * fails, the set stays empty. applyTargeting checks that set for the KMSH or SMH names and passes
 * the resulting flag, together with the service locator's native handle, to setHeurTargeted.
 */
package com.norsavia.updater;

import android.content.Context;

import com.dorrarex.components.io.IoUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import norsavia.core.ComponentNames;
import norsavia.core.SdkHost;

public final class TargetInfoHelper {

    private TargetInfoHelper() {
    }

    // Stand-in for the engine's heuristics setting: no engine keeps it.
    private static void setHeurTargeted(boolean targeted, long locatorHandle) {
    }

    private static Set<String> readTargetedComponents() {
        Set<String> components = new HashSet<String>();

        final Context context = SdkHost.getAppContext();
        // getDir creates the private directory if it does not exist yet, so only the file itself
        // may be missing.
        final File targetDir = context.getDir("targeted_components", Context.MODE_PRIVATE);
        File targeted = new File(targetDir, "targeted_components.txt");
        if (targeted.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(targeted), Charset.defaultCharset()));
                String s;
                // Lines are added exactly as read, without trimming, so a name with stray spaces
                // will not match the constants checked later.
                while ((s = reader.readLine()) != null) {
                    components.add(s);
                }
            } catch (Exception e) {
                // NOP
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }

        return components;
    }

    public static void applyTargeting() {
        final Set<String> components = readTargetedComponents();
        // The flag is true when either the KMSH or the SMH name is listed. An empty or unreadable
        // file gives false.
        setHeurTargeted(components.contains(ComponentNames.KMSH) || components.contains(ComponentNames.SMH), ServiceLocator.getInstance().nativeHandle);
    }
}
