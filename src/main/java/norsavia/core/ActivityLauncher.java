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
  public static boolean tryStartActivity(Context paramContext, Intent paramIntent)
  {
    try
    {
      paramContext.startActivity(paramIntent);
      return true;
    }
    catch (Throwable localThrowable)
    {
    }
    return false;
  }

  // Falls back to a second intent when the first one cannot be started.
  public static boolean tryStartActivityByAction(Activity paramActivity, String paramString)
  {
    boolean bool = tryStartActivity(paramActivity, PackageIntents.createIntent(paramActivity, paramString));
    if (!bool)
      bool = tryStartActivity(paramActivity, PackageIntents.createFallbackIntent());
    return bool;
  }

  /**
   * Same as tryStartActivity, but for startActivityForResult with the given request code.
   */
  public static boolean tryStartActivityForResult(Activity paramActivity, Intent paramIntent, int paramInt)
  {
    try
    {
      paramActivity.startActivityForResult(paramIntent, paramInt);
      return true;
    }
    catch (Throwable localThrowable)
    {
    }
    return false;
  }
}
