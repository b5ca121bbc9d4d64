/*
 * Holds at most one bound presenter and collects RxJava subscriptions so they can be disposed
 * together when that presenter unbinds. Observers built by getSubscriber and getSingleSubscriber
 * put their Disposable into the shared CompositeDisposable on subscription, then forward each
 * event to the callback object they were given. A presenter must be released with
 * unsubscribePresenter before another can be bound, and unbinding disposes every queued
 * subscription.
 */
package yml.com.baselibrary;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseInteractor<T> {
    private static final String TAG = "BaseInteractor";

    private BasePresenterContract presenterContract;
    private final CompositeDisposable subscriptionQueue = new CompositeDisposable();

    /**
     * Binds a presenter to this interactor. Only one presenter may be bound at a time.
     */
    public void subscribePresenter(BasePresenterContract currentPresenterContract) {

        // A second bind fails instead of replacing the held presenter; binding the same presenter
        // twice also throws.
        if (presenterContract != null) {
            throw new IllegalStateException("A view was already bound to this listener, please unbind it before binding any other view = " + presenterContract);
        }
        presenterContract = currentPresenterContract;
    }

    public boolean wasPresenterSubscribed(BasePresenterContract currentPresenterContract) {
        if (currentPresenterContract == null || presenterContract == null) {
            return false;
        } else if (currentPresenterContract == presenterContract) {
            return true;
        }

        return false;
    }

    public void unsubscribePresenter(BasePresenterContract presenterContract) {

        // Identity check as well; passing null while nothing is bound passes it and only clears
        // the queue.
        if (this.presenterContract != presenterContract) {
            throw new IllegalStateException("No such listener was bound previously.");
        }

        this.presenterContract = null;
        // clear() disposes every queued subscription and leaves the container usable for the next
        // bound presenter.
        clearSubscriptionQueue();
    }

    public BasePresenterContract getPresenterContract() {
        if (presenterContract != null)
            return presenterContract;

        return null;
    }

    void queueSubscriptionForDisposal(Disposable subscription) {
        subscriptionQueue.add(subscription);
    }

    public void queueSubscriptionsForDisposal(Disposable... subscriptions) {
        for (Disposable subscription : subscriptions) {
            subscriptionQueue.add(subscription);
        }
    }

    void clearSubscriptionQueue() {
        subscriptionQueue.clear();
    }


    protected <E> Observer<E> getSubscriber(final RxObserverEvent subscriberEvents) {
        return new Observer<E>() {
            @Override
            public void onSubscribe(@NonNull Disposable subscription) {
                // Registering at subscribe time means a stream still running when the presenter
                // unbinds is disposed by clearSubscriptionQueue.
                queueSubscriptionForDisposal(subscription);
            }

            @Override
            public void onError(Throwable th) {
                subscriberEvents.onError(th);
            }

            @Override
            public void onComplete() {
                subscriberEvents.onCompleted();
            }

            @Override
            public void onNext(E t) {
                subscriberEvents.onNext(t);
            }
        };
    }

    protected <E> SingleObserver<E> getSingleSubscriber(final RxSingleObserverEvent singleObserverEvents) {
        return new SingleObserver<E>() {
            @Override
            public void onSubscribe(@NonNull Disposable subscription) {
                // Same registration as the multi-item observer, so single-result streams are
                // disposed on unbind too.
                queueSubscriptionForDisposal(subscription);
            }

            @Override
            public void onSuccess(E t) {
                singleObserverEvents.onSuccess(t);
            }

            @Override
            public void onError(Throwable th) {
                singleObserverEvents.onError(th);
            }
        };
    }
}
