package com.dorrarex.components.licensing;

/**
 * The engine's check of a signed (CMS) licence ticket. The engine is not part of this build and
 * nothing else here verifies the signature, so no ticket is accepted: verification fails and
 * nothing is extracted.
 */
public final class NativeTicketData {

    private NativeTicketData() {
    }

    /**
     * Verifies the CMS envelope against the given signer fingerprints at the given time.
     *
     * @return {@code true} only for a verified envelope; always {@code false} here.
     */
    public static boolean verifyCms(byte[] envelope, String[] signers, long verifyTime) {
        return false;
    }

    /**
     * Returns the content of a verified CMS envelope; {@code null} here.
     */
    public static byte[] extractCms(byte[] envelope) {
        return null;
    }
}
