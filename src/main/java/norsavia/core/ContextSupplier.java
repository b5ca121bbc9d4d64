package norsavia.core;

import android.content.Context;

/**
 * Supplies a Context on demand, for example for ScreenStateController's receiver.
 */
public interface ContextSupplier
{
	Context getContext();
}
