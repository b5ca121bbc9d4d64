package com.norsavia.securestorage.file;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Layout of a crypto file: magic, salt, IV, password check value, then AES/CBC data keyed by PBKDF2 of the password.
 */
final class CryptoFileFormat {
    static final byte[] MAGIC = {'C', 'F', '0', '1'};
    static final int SALT_SIZE = 16;
    static final int IV_SIZE = 16;
    static final int CHECK_SIZE = 16;
    static final int HEADER_SIZE = MAGIC.length + SALT_SIZE + IV_SIZE + CHECK_SIZE;

    private CryptoFileFormat() {
    }

    static byte[] deriveKey(String password, byte[] salt) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256)).getEncoded();
    }

    static byte[] checkValue(byte[] key) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key);
        digest.update("check".getBytes(Charset.forName("UTF-8")));
        return Arrays.copyOf(digest.digest(), CHECK_SIZE);
    }

    static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
