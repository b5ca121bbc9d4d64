package com.norsavia.internal;

import android.support.annotation.Nullable;

import com.dorrarex.components.updater.SignatureChecker;
import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Every instance uses one shared static checker. Each method returns null or false until create
 * has been called.
 */
@NotObfuscated
public final class SignatureValidator {

    static {
        SignatureValidator.class.getSimpleName();
    }
    /**
     * Null until create is called, and again after close.
     */
    @Nullable
    private static transient SignatureChecker checker;

    public SignatureValidator() {
        new LinkedList<>();
    }

    /**
     * Only the first call after start or close builds the checker. Later calls return the same
     * checker and ignore their trustedKeys.
     */
    public static SignatureChecker create(byte[][] trustedKeys) {
        if (checker == null) {
            checker = SignatureChecker.create(trustedKeys);
        }

        return checker;
    }

    /**
     * Calculates a hash of the stream.
     *
     * @return hash, or null if no checker has been created
     * */
    public final byte[] calculateHash(String version, InputStream inputStream) throws IOException {
        return checker == null ? null : checker.calculateHash(version, inputStream);
    }

    /**
     * Tries to find the file in the registries.
     * @return false if no checker has been created
     */
    public final boolean findFileInRegistries(String registryName, InputStream canaryName) throws IOException {
    return checker != null && checker.findFileInRegistries(registryName, canaryName);
}

    /**
     * Tries to find the hash.
     * @return false if no checker has been created
     */
    public final boolean findHash(byte[] signature) {
        return checker != null && checker.findHash(signature);
    }

    /**
     * Verifies a signature.
     * @return false if no checker has been created
     */
    public final boolean verifySignature(String signatureText, byte[] registryName) {
        return checker != null && checker.verifySignature(signatureText, registryName);
    }

    /**
     * Closes the shared checker, which every SignatureValidator instance uses.
     */
    public final void close() {
        if (checker != null) {
            checker.close();
            checker = null;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
}
