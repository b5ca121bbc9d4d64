package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.norsavia.AppInstallationReceiver;


/**
 * Обработчик установки приложения.
 *
 * @see com.norsavia.AppInstallationReceiver
 */
public interface AppInstallationListener {

    /**
     * Вызывается при получении события {@link AppInstallationReceiver}.
     *
     * @param context контекст
     * @param intent  полученное намерение
     */
    @UiThread
    void onAppInstalled(@NonNull Context context, @NonNull Intent intent);

}
