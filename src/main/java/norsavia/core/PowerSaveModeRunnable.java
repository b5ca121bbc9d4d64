package norsavia.core;

import android.content.Context;
import android.os.PowerManager;

final class PowerSaveModeRunnable implements Runnable
{
    private PowerSaveReceiver receiver;

    PowerSaveModeRunnable(PowerSaveReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void run()
    {
        // The owner may already be gone, and then nothing happens.
        WebFilterControlImpl owner = (WebFilterControlImpl) receiver.ownerRef.get();
        // Does nothing while power save is ignored.
        if (owner != null && !owner.ignorePowerSaveMode)
        {
            boolean powerSaveMode = ((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
            // autoDisabledByPowerSave marks only a switch-off made here, so only those are undone
            // when power save ends.
            if (owner.isEnabled() && powerSaveMode)
            {
                owner.enable(false);
                owner.autoDisabledByPowerSave = true;
            }
            else if (!owner.isEnabled() && !powerSaveMode && owner.autoDisabledByPowerSave)
            {
                owner.enable(true);
                owner.autoDisabledByPowerSave = false;
            }
            owner.enable(!powerSaveMode);
        }
    }
}
