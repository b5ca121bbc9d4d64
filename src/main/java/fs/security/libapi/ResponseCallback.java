/*
 * Receives either the parsed body or an ErrorResponse for one call.
 */
package fs.security.libapi;

import android.support.annotation.NonNull;

public interface ResponseCallback<T> {
    void onSuccess(@NonNull T response);

    void onFailure(@NonNull ErrorResponse errorResponse);
}
