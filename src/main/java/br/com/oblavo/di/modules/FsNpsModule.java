/*
 * Supplies the NpsRules binding as an NpsRulesNew built from fixed literals, the app_name string
 * resource and the device model.
 */
package br.com.oblavo.di.modules;

import android.content.Context;
import android.os.Build;

import br.com.fs.nps.rules.NpsRules;
import br.com.fs.nps.rules.NpsRulesNew;
import br.com.oblavo.R;

import dagger.Module;
import dagger.Provides;

@Module
public class FsNpsModule {

    @Provides
    NpsRules providesNpsRules(Context context) {
        return new NpsRulesNew("vivo", context.getResources().getText(R.string.app_name).toString(), "3.6.7", Build.MODEL);
    }
}
