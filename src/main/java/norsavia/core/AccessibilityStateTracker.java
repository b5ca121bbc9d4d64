package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * \~english Accessibility service state tracker (soft keyboard shown or hidden).
 * \n\n \~russian Отслеживатель состояния сервиса (показанная/скрытая мягкая клавиатура).
 */
public final class AccessibilityStateTracker implements WindowModeSource, Watcher {
	/**
	 * Weakly held, so once nothing else references it, the next getInstance builds a fresh tracker
	 * with no listeners.
	 */
	private static WeakReference<AccessibilityStateTracker> instance;
	private final Set<StateListener> listeners = new HashSet<>();
	private final WindowModeSource source;
	private int lastMode;

	/**
	 * On Lollipop and later, ImeHeightProbe is tried first and replaced by the window-list source
	 * when its mode is 0 at construction. Older versions use InputMethodObserver.
	 */
	private AccessibilityStateTracker(@NonNull Context context)
	{
		WindowModeSource source;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			source = new ImeHeightProbe(context);
			if (source.getMode() == 0) {
				source = new LollipopWindowModeSource();
			}
		} else {
			source = new InputMethodObserver(context);
		}
		this.source = source;
		// Seeded from the source, so listeners hear only a later change, not the starting mode.
		lastMode = getMode();
	}

	/**
	 * Synchronized with addListener so the set is not changed during iteration. Listeners run
	 * while the lock is held.
	 */
	private synchronized void notifyListeners(@NonNull AccessibilityService service) {
		for (StateListener listener : listeners) {
			listener.onStateChanged(this, service);
		}
	}

	/**
	 * \~english Returns an accessibility tracker for a specified context.
	 * @param  context -  application context.
	 * @return context-bound accessibility service tracker.
	 * \n\n \~russian Возвращает отслеживатель состояния для заданного контекста.
	 * @param  context - контекст приложения.
	 * @return связанный с заданным контекстом отслеживатель состояния специальных возможностей.
	 */
	public static synchronized AccessibilityStateTracker getInstance(@NonNull Context context) {
		// The context is used only when a tracker is created. Later calls return the existing one
		// whatever context they pass.
		AccessibilityStateTracker tracker = instance == null ? null : instance.get();
		if (tracker == null) {
			tracker = new AccessibilityStateTracker(context);
			instance = new WeakReference<>(tracker);
		}
		return tracker;
	}

	/**
	 * \~english Starts state tracking for all modes that require it.
	 * \n\n \~russian Запускает отслеживание состояния для режимов, которым это необходимо.
	 */
	@Override
	public final synchronized void start() {
		if (source instanceof Watcher)
			((Watcher)source).start();
	}

	/**
	 * \~english Gets the current mode of the underlying source.
	 * @return current mode.
	 * \n\n \~russian Возвращает текущий режим источника состояния.
	 * @return текущий режим.
	 */
	@Override
	public final int getMode() {
		return source.getMode();
	}

	/**
	 * \~english Retrieves current state of specified accessibility service.
	 * @param service - accessibility service for data retrieval.
	 * \n\n \~russian Получает информацию о состоянии заданного сервиса специальных возможностей.
	 * @param service - сервис специальных возможностей для получения информации.
	 */
	@Override
	public final void refresh(@NonNull AccessibilityService service) {
		source.refresh(service);
		int mode = getMode();
		// Listeners run only when the mode differs from the last seen one. Refreshes that keep the
		// same mode stay silent.
		if (mode != lastMode) {
			lastMode = mode;
			notifyListeners(service);
		}
	}

	/**
	 * \~english Adds a listener that monitors accessibility service state.
	 * @param listener - a listener to add.
	 * \n\n \~russian Добавляет слушатель состояния специальных возможностей.
	 * @param listener - слушатель, подлежащий добавлению.
	 */
	public final synchronized void addListener(@NonNull StateListener listener) {
		// Tracking starts when the first listener is added. Nothing here removes listeners, so
		// stop must be called from outside.
		if (listeners.isEmpty()) {
			start();
		}
		listeners.add(listener);
	}

	/**
	 * \~english Stops state tracking for all modes that require it.
	 * \n\n \~russian Останавливает отслеживание состояния для режимов, которым это необходимо.
	 */
	@Override
	public final synchronized void stop() {
		if (source instanceof Watcher)
			((Watcher)source).stop();
	}
}
