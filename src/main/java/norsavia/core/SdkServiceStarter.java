/*
 * Runnable that starts the SDK service, retrying when startService throws IllegalStateException.
 * It stops after the first successful start and gives up silently after three failures.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;

import com.norsavia.SdkService;

public final class SdkServiceStarter implements Runnable
{
    private Context context;

    public SdkServiceStarter(Context context)
    {
        this.context = context;
    }

    @Override
    public final void run()
    {
        int tries = 3;

        while (tries > 0)
        {
            try
            {
                // Only IllegalStateException is retried; any other exception leaves run at once.
                Intent intent = SdkService.createServiceIntent(context);
                this.context.startService(intent);
                return;
            } catch (IllegalStateException e)
            {
                // Wait a second before the next attempt
                try
                {
                    // The pause also follows the third failure, so a run that never succeeds
                    // blocks about 3 s; an interrupt only shortens the wait.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored)
                {
                }
            }
            tries--;
        }

    }
}
