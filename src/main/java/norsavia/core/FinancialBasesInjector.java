/*
 * Module handler that initialises FinancialCategorizer with a FinancialBasesSource built from the
 * context, flags and files directory passed to handle.
 */
package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.norsavia.CustomizationConfig;

import java.io.File;


public final class FinancialBasesInjector implements SdkModuleHandler {
    @Override
    public final void handle(@NonNull Context context, @NonNull CustomizationConfig customizationConfig, int flags, @NonNull File filesDir) {
        FinancialCategorizer.init(new FinancialBasesSource(context, flags, filesDir));
    }
}
