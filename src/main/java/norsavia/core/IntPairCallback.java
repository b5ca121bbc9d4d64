/*
 * Callback that receives a request code and a result code.
 */
package norsavia.core;

public interface IntPairCallback {
    void onValues(int requestCode, int resultCode);
}
