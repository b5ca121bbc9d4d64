package yml.com.baselibrary;

/**
 * Holds the view a presenter works for and binds the presenter to its interactor while the view
 * is subscribed.
 */
public abstract class BasePresenter<V, M> {

    private V viewContract;
    private BaseInteractor<M> interactor;
    private BasePresenterContract presenterContract;

    /**
     * Binds the interactor of this presenter, see {@link #subscribeInteractor(BaseInteractor, BasePresenterContract)}.
     */
    public abstract void subscribeInteractor();

    public void subscribeView(V view) {
        viewContract = view;
        if (interactor == null) {
            subscribeInteractor();
        }
    }

    public void unsubscribeView(V view) {
        if (interactor != null) {
            interactor.unsubscribePresenter(presenterContract);
            interactor = null;
            presenterContract = null;
        }
        viewContract = null;
    }

    public boolean wasSubscribed(V view) {
        return view != null && viewContract == view;
    }

    public V getViewContract() {
        return viewContract;
    }

    protected void subscribeInteractor(BaseInteractor<M> baseInteractor, BasePresenterContract contract) {
        baseInteractor.subscribePresenter(contract);
        interactor = baseInteractor;
        presenterContract = contract;
    }
}
