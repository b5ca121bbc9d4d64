/*
 * Resolves where each component type lives under an SDK root. Local, Bases and Data use a path
 * table indexed by the type's ordinal, and Global resolves to the root itself. The shared instance
 * sits in a public static field, which must be assigned before getInstance is called or that call
 * throws.
 */
package norsavia.core;

import com.norsavia.updater.impl.ComponentType;

import java.io.File;

/**
 * Holds and provides SDK components location.
 */
public final class ComponentPaths {

    /**
     * Indexed by ComponentType ordinal, so it needs an entry for the ordinal of each of Local,
     * Bases and Data.
     */
    private final String[] paths;
    public static ComponentPaths instance;

    public ComponentPaths(final String[] paths) {
        this.paths = paths;
    }

    public static ComponentPaths getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Init is not called");
        }
        return instance;
    }

    public final File resolveFile(final File klmsdk, final ComponentType type) {
        if (type == ComponentType.Global) {
            return klmsdk;
        } else {
            return resolveFile(klmsdk.getAbsolutePath(), type);
        }
    }

    public final File resolveFile(final String klmsdk, final ComponentType type) {
        switch (type) {
            case Local:
            case Bases:
            case Data:
                // For example, with root "/sdk" and "bases" at Bases' ordinal, the result is
                // /sdk/bases.
                return new File(klmsdk, paths[type.ordinal()]);
            case Global:
                return new File(klmsdk);
        }
        // Reached only for a type that none of the cases above handles.
        throw new IllegalStateException("Unknown component type");
    }
}
