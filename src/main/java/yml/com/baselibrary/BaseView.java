/*
 * Display hooks a view offers for progress and for server or network failures.
 */
package yml.com.baselibrary;

public interface BaseView {
    void showProgress();
    void cancelProgress();
    void serverError();
    void networkError();
}
