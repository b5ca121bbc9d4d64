/*
 * Callbacks a presenter exposes for general and network failures.
 */
package yml.com.baselibrary;

public interface BasePresenterContract {
    void onError(Throwable th);
    void onNetworkError(Throwable th);
}
