/*
 * Single error callback shared by the Rx observer event interfaces.
 */
package yml.com.baselibrary;

interface RxErrorEvent {
    void onError(Throwable th);
}
