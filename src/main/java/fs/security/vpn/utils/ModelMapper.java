package fs.security.vpn.utils;

import android.support.annotation.Nullable;

/**
 * Maps an API response model to the model the client hands out.
 */
public interface ModelMapper<I, O> {
    @Nullable
    O map(@Nullable I input);
}
