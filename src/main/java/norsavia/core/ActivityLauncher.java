package norsavia.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norsavia.shared.PackageIntents;

/**
 * Helpers that report a failed activity start as false instead of throwing.
 */
public final class ActivityLauncher
{
  static
  {
    ActivityLauncher.class.getSimpleName();
  }

  private ActivityLauncher()
  {
  }

  /**
   * Any Throwable from startActivity, such as ActivityNotFoundException, yields false.
   */
  public static boolean tryStartActivity(Context context, Intent intent)
  {
    try
    {
      context.startActivity(intent);
      return true;
    }
    catch (Throwable e)
    {
    }
    return false;
  }

  // Falls back to a second intent when the first one cannot be started.
  public static boolean tryStartActivityByAction(Activity activity, String action)
  {
    boolean started = tryStartActivity(activity, PackageIntents.createIntent(activity, action));
    if (!started)
      started = tryStartActivity(activity, PackageIntents.createFallbackIntent());
    return started;
  }

  /**
   * Same as tryStartActivity, but for startActivityForResult with the given request code.
   */
  public static boolean tryStartActivityForResult(Activity activity, Intent intent, int requestCode)
  {
    try
    {
      activity.startActivityForResult(intent, requestCode);
      return true;
    }
    catch (Throwable e)
    {
    }
    return false;
  }
}
