package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * View factory given to every WebFilterEngine built by WebFilterControlImpl; the view itself comes from
 * AppOptions.createView.
 */
final class DefaultViewFactory extends AppOptions
{
    @Override
    @NonNull
    public final View createView(@NonNull Context context)
    {
        PolicyHolder policyHolder = PolicyHolder.getInstance();
        ServiceDescriptor serviceConfiguration = policyHolder.config;
        return super.createView(context);
    }
}
