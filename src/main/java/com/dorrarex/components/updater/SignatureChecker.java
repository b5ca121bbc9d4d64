package com.dorrarex.components.updater;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Checks update files: SHA-256 hashes looked up in hash registries (text, one hex hash a line) and RSA signatures
 * (SHA256withRSA, Base64 text) made with one of the trusted public keys (X.509 DER encoded).
 */
public final class SignatureChecker {
    private final List<PublicKey> trustedKeys = new ArrayList<>();
    private final Set<String> registryHashes = new HashSet<>();

    private SignatureChecker() {
    }

    public static SignatureChecker create(byte[][] trustedKeys) {
        SignatureChecker checker = new SignatureChecker();
        if (trustedKeys != null) {
            for (byte[] key : trustedKeys) {
                try {
                    checker.trustedKeys.add(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
                } catch (GeneralSecurityException ignored) {
                    // a key that does not parse is not trusted
                }
            }
        }
        return checker;
    }

    public byte[] calculateHash(String version, InputStream inputStream) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads a hash registry from the stream and keeps its hashes; true when it held any.
     */
    public synchronized boolean findFileInRegistries(String registryName, InputStream registry) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(registry, "UTF-8"));
        boolean found = false;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                registryHashes.add(line.toLowerCase(Locale.US));
                found = true;
            }
        }
        return found;
    }

    public synchronized boolean findHash(byte[] hash) {
        if (hash == null) {
            return false;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return registryHashes.contains(hex.toString());
    }

    public boolean verifySignature(String signatureText, byte[] data) {
        if (signatureText == null || data == null) {
            return false;
        }
        byte[] signature;
        try {
            signature = Base64.decode(signatureText, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (PublicKey key : trustedKeys) {
            try {
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(key);
                verifier.update(data);
                if (verifier.verify(signature)) {
                    return true;
                }
            } catch (GeneralSecurityException ignored) {
                // try the next key
            }
        }
        return false;
    }

    public synchronized void close() {
        registryHashes.clear();
        trustedKeys.clear();
    }
}
