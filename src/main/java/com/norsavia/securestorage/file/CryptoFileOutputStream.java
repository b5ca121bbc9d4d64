package com.norsavia.securestorage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * Writes a file encrypted with a password (format in {@link CryptoFileFormat}).
 */
public class CryptoFileOutputStream extends FilterOutputStream {
    public CryptoFileOutputStream(String path, String password) throws IOException {
        this(new File(path), password);
    }

    public CryptoFileOutputStream(File file, String password) throws IOException {
        super(open(new FileOutputStream(file), password));
    }

    private static OutputStream open(FileOutputStream out, String password) throws IOException {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[CryptoFileFormat.SALT_SIZE];
            byte[] iv = new byte[CryptoFileFormat.IV_SIZE];
            random.nextBytes(salt);
            random.nextBytes(iv);
            byte[] key = CryptoFileFormat.deriveKey(password, salt);
            out.write(CryptoFileFormat.MAGIC);
            out.write(salt);
            out.write(iv);
            out.write(CryptoFileFormat.checkValue(key));
            return new CipherOutputStream(out, CryptoFileFormat.cipher(Cipher.ENCRYPT_MODE, key, iv));
        } catch (GeneralSecurityException e) {
            out.close();
            throw new CryptoFileException("cipher unavailable", e);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
