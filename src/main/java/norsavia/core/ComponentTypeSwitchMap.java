/*
 * Gives each ComponentType a fixed case number through its ordinal (Global 1, Bases 2, Data 3,
 * Local 4) for switch lookups within this package. The static initializer fills the array once. A
 * constant that is absent at runtime or not listed keeps 0.
 */
package norsavia.core;

import com.norsavia.updater.impl.ComponentType;

/*package*/ final class ComponentTypeSwitchMap {
    static final int[] $SwitchMap$com$norsavia$updater$impl$ComponentType;

    static {
        $SwitchMap$com$norsavia$updater$impl$ComponentType = new int[ComponentType.values().length];
        try {
            // Each assignment has its own try, so one missing constant leaves only its entry at 0.
            $SwitchMap$com$norsavia$updater$impl$ComponentType[ComponentType.Global.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$ComponentType[ComponentType.Bases.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$ComponentType[ComponentType.Data.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$updater$impl$ComponentType[ComponentType.Local.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
