package norsavia.core;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Options of the web filter's browser handling: the view laid over a browser while the filter opens
 * its menu to read the address.
 */
public class AppOptions
{
    @NonNull
    public View createView(@NonNull Context context)
    {
        View view = new View(context);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
