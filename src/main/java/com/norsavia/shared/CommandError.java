package com.norsavia.shared;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Carries exactly one of a reason, a pending exception or a list of missing permissions. Each
 * public constructor sets one of them and leaves the others null or empty.
 */
@PublicAPI
public class CommandError<E extends Enum> {
    @Nullable
    private final E reason;
    @Nullable
    private final Throwable pendingException;
    @NonNull
    private final String[] missingPermissions;

    public CommandError(@Nullable E reason) {
        this(reason, null);
    }

    /**
     * Because of varargs, the two-argument calls above pass an empty array, so missingPermissions
     * is not null for them.
     */
    private CommandError(@Nullable E reason, @Nullable Throwable pendingException, @NonNull String... missingPermissions) {
        this.reason = reason;
        this.pendingException = pendingException;
        this.missingPermissions = missingPermissions;
    }

    public CommandError(@Nullable Throwable pendingException) {
        this(null, pendingException);
    }

    public CommandError(@NonNull String... missingPermissions) {
        this(null, null, missingPermissions);
    }

    /**
     * Returns the sdk specific missing permissions.
     * @return sdk permissions each represented by a single string.
     */
    @NonNull
    public String[] getMissingPermissions() {
        // Returns the stored array itself, so changes made by the caller are visible through this
        // object.
        return missingPermissions;
    }

    @Nullable
    public Throwable getPendingException() {
        return pendingException;
    }

    @Nullable
    public E getReason() {
        return reason;
    }
}
