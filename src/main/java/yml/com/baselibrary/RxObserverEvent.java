/*
 * Stream callback for many items plus completion, with errors inherited from RxErrorEvent.
 */
package yml.com.baselibrary;

interface RxObserverEvent<T> extends RxErrorEvent {
    void onCompleted();
    void onNext(T t);
}
