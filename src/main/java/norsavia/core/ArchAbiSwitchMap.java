/*
 * Maps each Architecture.ArchAbi constant's ordinal to a fixed case number (Arm 1, Armv7 2, Arm64
 * 3, X86 4, X64 5) so code can switch on the ABI by array lookup. The static initializer fills the
 * array once. Entries for constants not listed, or missing from the enum at runtime, stay 0.
 */
package norsavia.core;

import com.norsavia.shared.Architecture;

public final class ArchAbiSwitchMap {
    public static final int[] $SwitchMap$com$norsavia$shared$Architecture$ArchAbi;

    static {
        // Sizing by values().length makes every ordinal a valid index, even if the enum gains
        // constants.
        $SwitchMap$com$norsavia$shared$Architecture$ArchAbi = new int[Architecture.ArchAbi.values().length];
        try {
            // Each assignment has its own try, so a NoSuchFieldError for one absent constant skips
            // only that entry.
            $SwitchMap$com$norsavia$shared$Architecture$ArchAbi[Architecture.ArchAbi.Arm.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$shared$Architecture$ArchAbi[Architecture.ArchAbi.Armv7.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$shared$Architecture$ArchAbi[Architecture.ArchAbi.Arm64.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$shared$Architecture$ArchAbi[Architecture.ArchAbi.X86.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$shared$Architecture$ArchAbi[Architecture.ArchAbi.X64.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
