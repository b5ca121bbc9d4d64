/*
 * Callback for a single-result stream: one success value or an error.
 */
package yml.com.baselibrary;

public interface RxSingleObserverEvent<T> extends RxErrorEvent {
    void onSuccess(T t);
}
