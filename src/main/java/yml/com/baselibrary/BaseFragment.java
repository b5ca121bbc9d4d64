package yml.com.baselibrary;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment whose subclasses look up their views and set their listeners from onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initViewsAndInstances(View view);

    protected abstract void setupViewListeners();
}
