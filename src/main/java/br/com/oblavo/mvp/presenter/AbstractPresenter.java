/*
 * Base for presenters that reach their view through a WeakReference supplied by the subclass via
 * getView(). The REST verbs default to logging an error and doing nothing, so subclasses override
 * only the ones they use; error reporting, teardown and the destroyed check all go through
 * getView().
 */
package br.com.oblavo.mvp.presenter;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.mvp.views.AbstractView;
import br.com.oblavo.ui.listeners.Destroyable;

import java.lang.ref.WeakReference;

public abstract class AbstractPresenter<T extends FsRequestModel> implements RestPresenter<T>, Destroyable {
    private static final String TAG = AbstractPresenter.class.getSimpleName();

    protected abstract WeakReference<? extends AbstractView> getView();

    /**
     * Both the reference and its referent are checked, so an error arriving after destroy() or
     * after the view is collected is dropped silently.
     */
    protected void onError(Throwable error) {
        if (getView() != null && getView().get() != null) {
            getView().get().onRequestError(error.getMessage());
        }
    }

    @Override
    public void post(T requestModel) {
        Logger.error(TAG, "post Method not implemented");
    }

    @Override
    public void get(T requestModel) {
        Logger.error(TAG, "get Method not implemented");
    }

    @Override
    public void put(T requestModel) {
        Logger.error(TAG, "put Method not implemented");
    }

    @Override
    public void delete(T requestModel) {
        Logger.error(TAG, "delete Method not implemented");
    }

    @Override
    public void destroy() {
        // Clearing the reference makes later get() calls on it return null, which onError() and
        // isDestroyed() then treat as a gone view.
        if (getView() != null) {
            getView().clear();
        }
    }

    /**
     * True when getView() returns null or its referent is gone, as after destroy().
     */
    @Override
    public boolean isDestroyed() {
        return getView() == null || getView().get() == null;
    }

}
