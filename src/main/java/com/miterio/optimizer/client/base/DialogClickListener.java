/*
 * Callback for dialog buttons, receiving ACTION_OK or ACTION_CANCEL.
 */
package com.miterio.optimizer.client.base;

public abstract class DialogClickListener
{
    public static final int ACTION_OK = 0;
    public static final int ACTION_CANCEL = 1;
    public abstract void onActionSelected(int action);
}
