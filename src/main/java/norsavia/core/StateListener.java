package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.NonNull;

/**
 * \~english Listener that monitors accessibility service state.
 * \n\n \~russian Слушатель для отслеживания состояния сервиса специальных возможностей.
 */
public interface StateListener {
	/**
	 * \~english Updates accessibility service status.
	 * @param tracker - a tracked accessibility service status.
	 * @param service - an accessibility service, which status changed.
	 * \n\n \~russian Обновляет статус сервиса специальных возможностей.
	 * @param tracker - статус отслеживаемого сервиса специальных возможностей.
	 * @param service - сервис специальных возможностей, статус которого изменился.
	 */
	void onStateChanged(@NonNull AccessibilityStateTracker tracker, @NonNull AccessibilityService service);
}
