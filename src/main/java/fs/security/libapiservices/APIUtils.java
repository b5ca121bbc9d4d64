package fs.security.libapiservices;

import retrofit2.Call;

/**
 * Helpers the API requests share for their one pending Call.
 */
public class APIUtils {

    public static void cancelAPIRequest(Call<?> call) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /** A cancelled call is of no further use to its request. */
    public static boolean shouldDisposeAPICall(Call<?> call) {
        return call != null && call.isCanceled();
    }

    public static boolean isAPICallInProgress(Call<?> call) {
        return call != null && call.isExecuted() && !call.isCanceled();
    }
}
