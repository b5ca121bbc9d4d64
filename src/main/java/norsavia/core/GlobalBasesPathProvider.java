/*
 * Resolves the absolute path of the Global component directory through UpdateEnvironment, which
 * throws until its base path has been set.
 */
package norsavia.core;

import com.norsavia.updater.impl.ComponentType;

final class GlobalBasesPathProvider implements BasesPathProvider {
    GlobalBasesPathProvider() {
    }

    @Override
    public final String getPath() {
        return UpdateEnvironment.getComponentDir(ComponentType.Global).getAbsolutePath();
    }
}
