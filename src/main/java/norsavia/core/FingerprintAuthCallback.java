package norsavia.core;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.securestorage.fingerprint.FingerprintOperationError;
import com.norsavia.securestorage.fingerprint.FingerprintOperationException;
import com.norsavia.securestorage.fingerprint.OperationController;

/**
 * Turns the asynchronous fingerprint callbacks into a blocking wait. awaitResult returns once
 * success stores a result or any other outcome cancels the signal.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback implements OperationController
{
    public final CancellationSignal cancellationSignal;
    public volatile boolean cancelled;
    public volatile FingerprintManager.AuthenticationResult result;

    public FingerprintAuthCallback()
    {
        this.cancellationSignal = new CancellationSignal();
    }

    /**
     * Cancelling the signal is what ends the wait. The flag records whether the caller cancelled
     * (true) or an authentication event ended it (false).
     */
    private void finish(boolean cancelled)
    {
        synchronized (this)
        {
            this.cancelled = cancelled;
            this.cancellationSignal.cancel();
            notifyAll();
            return;
        }
    }

    @Override
    public final void cancelOperation()
    {
        finish(true);
    }

    @Override
    @NotObfuscated
    public final void onAuthenticationError(int errorCode, CharSequence errString)
    {
        // An error that arrives after the signal is already cancelled is ignored, so an earlier
        // cancelled value is kept.
        if (!this.cancellationSignal.isCanceled()) {
            finish(false);
        }
    }

    @Override
    @NotObfuscated
    public final void onAuthenticationFailed()
    {
        // One failed match ends the whole operation and leaves no retry.
        finish(false);
    }

    @Override
    @NotObfuscated
    public final void onAuthenticationHelp(int helpCode, CharSequence helpString)
    {
        finish(false);
    }

    @Override
    @NotObfuscated
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        synchronized (this)
        {
            // Success does not cancel the signal. The non-null result alone ends the wait.
            this.result = result;
            notifyAll();
            return;
        }
    }

    public final void awaitResult()
            throws FingerprintOperationException
    {
        try
        {
            synchronized (this)
            {
                // The condition is re-checked after every wake-up. The call returns at once if the
                // operation has already ended.
                while ((!this.cancellationSignal.isCanceled()) && (this.result == null)) {
                    wait();
                }
                return;
            }
        }
        catch (InterruptedException e)
        {
            throw new FingerprintOperationException(e, FingerprintOperationError.Unexpected);
        }
    }
}
