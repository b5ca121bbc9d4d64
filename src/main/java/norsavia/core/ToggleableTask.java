package norsavia.core;

import android.support.annotation.NonNull;

import com.dorrarex.components.statistics.StatisticsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic toggleable state controller for {@link StatisticsController}.
 *
 * It takes care of creating and releasing the managed object when {@link #onStatisticsChanged(boolean)} is called
 * on this object. Decisions on object creation/release depend on the value of the incoming parameter along with the
 * current object status. If there is already object created, and enable parameter is true, no actions are performed.
 * In the same way if enable parameter is false and the object has not been created yet then no actions are done.
 * In other cases objects are created or destroyed.
 * An inheritor must implement the inherited behavior overriding methods {@link #create()} and {@link #release(Object)}.
 *
 * @param <Type> any type that the task manages internally.
 */
public abstract class ToggleableTask<Type> implements StatisticsListener {

    /**
     * Currently managed object, or null while disabled.
     */
    public Type state;

    /**
     * Applies the current state of the given statistics type and starts to listen for its updates in the controller.
     *
     * @param type statistics type.
     * @param lis  the controller to listen to.
     */
    public final void register(StatisticsType type, StatisticsController lis) {
        // Applies the current state first, so registering while enabled creates the object at
        // once.
        onStatisticsChanged(lis.isEnabled(type));
        List<StatisticsListener> list;
        synchronized (lis.listeners) {
            list = lis.listeners.get(type);
            if (list == null) {
                list = new ArrayList<StatisticsListener>();
                lis.listeners.put(type, list);
            }
        }
        // Registering twice adds this task twice, which does no harm because onStatisticsChanged
        // ignores repeated values.
        synchronized (lis.listeners) {
            list.add(this);
        }
    }

    /**
     * Encapsulates creation of the managed object and is called only under the condition after checking incoming parameter against current status.
     *
     * @return newly created object of type {@link Type}.
     */
    protected abstract Type create();

    /**
     * Encapsulates release of the managed object. Checking of incoming parameter against current object status guarantees
     * that this method is never called with null.
     *
     * @param object the object that should be released.
     */
    protected abstract void release(@NonNull Type object);

    @Override
    public final synchronized void onStatisticsChanged(boolean enabled) {
        // Synchronized, so create and release never overlap; if create returns null, the next
        // enable calls it again.
        if (enabled && this.state == null) {
            this.state = create();
        } else if (!enabled && this.state != null) {
            final Type previousObject = this.state;
            // Cleared before release, so a release that throws still leaves the task disabled, and
            // a later enable creates a fresh object.
            this.state = null;
            release(previousObject);
        }
    }
}
