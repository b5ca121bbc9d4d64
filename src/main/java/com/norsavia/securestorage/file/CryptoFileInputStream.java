package com.norsavia.securestorage.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Reads a file written by {@link CryptoFileOutputStream}. Opening it checks the password and throws
 * {@link CryptoFileException} when it does not match.
 */
public class CryptoFileInputStream extends FilterInputStream {
    public CryptoFileInputStream(String path, String password) throws IOException {
        this(new File(path), password);
    }

    public CryptoFileInputStream(File file, String password) throws IOException {
        super(open(new FileInputStream(file), password));
    }

    private static InputStream open(FileInputStream in, String password) throws IOException {
        try {
            DataInputStream data = new DataInputStream(in);
            byte[] magic = new byte[CryptoFileFormat.MAGIC.length];
            byte[] salt = new byte[CryptoFileFormat.SALT_SIZE];
            byte[] iv = new byte[CryptoFileFormat.IV_SIZE];
            byte[] check = new byte[CryptoFileFormat.CHECK_SIZE];
            data.readFully(magic);
            data.readFully(salt);
            data.readFully(iv);
            data.readFully(check);
            if (!Arrays.equals(magic, CryptoFileFormat.MAGIC)) {
                throw new CryptoFileException("not a crypto file");
            }
            byte[] key = CryptoFileFormat.deriveKey(password, salt);
            if (!Arrays.equals(check, CryptoFileFormat.checkValue(key))) {
                throw new CryptoFileException("wrong password");
            }
            return new CipherInputStream(in, CryptoFileFormat.cipher(Cipher.DECRYPT_MODE, key, iv));
        } catch (IOException e) {
            in.close();
            throw e instanceof CryptoFileException ? e : new CryptoFileException("bad crypto file", e);
        } catch (GeneralSecurityException e) {
            in.close();
            throw new CryptoFileException("cipher unavailable", e);
        }
    }
}
