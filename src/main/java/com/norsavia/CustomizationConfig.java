/*
 * Loads a key-value configuration from an XML properties file in a given directory, but only after
 * checking it against a detached signature file in the same directory. init builds a single
 * process-wide instance, and getInstance throws until that has happened. The constructor first
 * verifies the signature, which reads the config once to hash it, and then reads the config a
 * second time into a Properties object. Verification hashes the config with SHA-256, decrypts the
 * signature bytes with the embedded RSA public key, and accepts when the decrypted block ends with
 * that hash. Typed getters then read the loaded values, with defaults supplied by the caller.
 */
package com.norsavia;

import android.util.Base64;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.utils.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

public final class CustomizationConfig {

    /**
     * volatile so that the double-checked locking in init publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CustomizationConfig instance;
    private final Properties properties = new Properties();

    public static final String SIGNATURE_FILE_NAME =
            "customization_config_signature";
    public static final String CONFIG_FILE_NAME =
            "customization_config.xml";
    private static final String TAG = CustomizationConfig.class.getSimpleName();

    /**
     * Only the first successful call builds the instance, and later calls with another directory
     * are ignored. If verification or loading fails, the exception propagates and instance stays
     * null, so init can be called again.
     */
    public static void init(String customizationDir) {
        if (instance == null) {
            synchronized (CustomizationConfig.class) {
                if (instance == null) {
                    instance = new CustomizationConfig(customizationDir);
                }
            }
        }
    }

    public static CustomizationConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Init was not called");
        }

        return instance;
    }

    /**
     * Verification must come before loading, so that properties are only filled from a file whose
     * signature matched. A mismatch throws, and any I/O or XML error is rethrown as a
     * RuntimeException that carries only the original message.
     */
    private CustomizationConfig(String customizationDir) {

        if (!isSignatureValid(customizationDir)) {
            throw new RuntimeException("Signature is not valid");
        }

        try {
            loadProperties(customizationDir);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private void load(String customizationDir) {
        if (!isSignatureValid(customizationDir)) {
            throw new RuntimeException("Signature is not valid");
        }

        try {
            loadProperties(customizationDir);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private boolean parseBoolean(String value) {
        return equalsNoCase("on", value) || equalsNoCase("yes", value);
    }

    /**
     * A missing or empty value returns the default. A non-numeric value such as "24h" throws
     * NumberFormatException from Integer.parseInt.
     */
    public int getInt(String key, int defaultValue) {
        String value = properties.getProperty(key);

        if (StringUtils2.isEmpty(value)) {
            return defaultValue;
        }

        return Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = properties.getProperty(key);

        if (StringUtils2.isEmpty(value)) {
            return defaultValue;
        }

        return Long.parseLong(value);
    }

    public boolean has(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Only "on" or "yes", in any letter case, give true. "true", "1" or an empty string give
     * false, and only a missing key gives the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        if (value == null) {
            return defaultValue;
        }

        return equalsNoCase("on", value) || equalsNoCase("yes", value);
    }

    /**
     * The config stream is opened first so verifySignature can hash it. A missing config or
     * signature file surfaces as a RuntimeException rather than a false result, and the config
     * stream is closed on every path.
     */
    private boolean isSignatureValid(String customizationDir) {
        FileInputStream configIn = null;
        try {
            configIn = new FileInputStream(
                    new File(customizationDir, CONFIG_FILE_NAME));

            byte[] signature = readSignature(customizationDir);
            return verifySignature(configIn, signature);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            IoUtils.closeQuietly((Closeable) configIn);
        }
    }

    /**
     * Reads the whole signature file into memory and returns its raw bytes, which verifySignature
     * passes to the RSA cipher.
     */
    private byte[] readSignature(String customizationDir) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream signatureIn = null;

        try {
            signatureIn = new FileInputStream(
                    new File(customizationDir, SIGNATURE_FILE_NAME));
            IoUtils.copy(signatureIn, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            IoUtils.closeQuietly((Closeable) signatureIn);
        }
    }

    /**
     * Entries are added to the shared properties object, so a second load would overwrite keys
     * that appear in both loads.
     */
    private void loadProperties(String customizationDir) throws IOException {
        FileInputStream in = new FileInputStream(
                new File(customizationDir, CONFIG_FILE_NAME));

        try {
            properties.loadFromXML(in);
        } finally {
            in.close();
        }
    }


    /**
     * The public key is parsed again on each call. Acceptance needs the decrypted block to end
     * with the 32-byte digest of the config. Any failure, such as a signature length that does not
     * fit the key, is rethrown as a RuntimeException naming the exception class and its message.
     */
    private boolean verifySignature(InputStream configIn, byte[] signature) {
        try {
            PublicKey publicKey = parsePublicKey(PUBLIC_KEY);
            byte[] signatureHash = computeSha256(configIn);
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] decryptedHash = cipher.doFinal(signature);
            return endsWithBytes(decryptedHash, signatureHash);
        } catch (Exception e) {
            throw new RuntimeException("Error while verifying signature: "
                    + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns the 32-byte digest. The stream
     * is consumed but not closed here.
     */
    private byte[] computeSha256(InputStream config) throws IOException {
        byte[] buffer = new byte[1024];
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA-256 algorithm is not supported");
        }

        while (true) {
            int read = config.read(buffer);

            if (read == -1) {
                break;
            }

            digest.update(buffer, 0, read);
        }

        return digest.digest();
    }

    /**
     * Example: with data of length 40 and ending of length 32, dataStart is 8, so data[8..39] is
     * compared with ending[0..31]. If data is shorter than ending, the result is false, and an
     * empty ending gives true.
     */
    private boolean endsWithBytes(byte[] data, byte[] ending) {
        int dataStart = data.length - ending.length;

        if (dataStart < 0) {
            return false;
        }

        for (int i = 0; i < ending.length; i++) {
            if (data[dataStart + i] != ending[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Base64.DEFAULT tolerates line breaks in the encoded text. The decoded bytes must be an X.509
     * SubjectPublicKeyInfo structure, and malformed key bytes become IllegalArgumentException.
     */
    private PublicKey parsePublicKey(String encodedKey) {
        byte[] decoded = Base64.decode(encodedKey, Base64.DEFAULT);

        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
            return factory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException("Key is broken");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("RSA algorithm is unsupported");
        }
    }

    /**
     * A null first argument throws NullPointerException and a null second argument gives false, so
     * callers pass the literal first.
     */
    public boolean equalsNoCase(String value, String value1) {
        return value.equalsIgnoreCase(value1);
    }

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFSC+6px2V4zIs00aUVnxKd29yiTRZcOIRshXxQQFh33qU9X5dWIS9yr6nFXTGGmYIqfEW2RpEItd7CpWAynx+YhLd1WsNcfNUywnNvXLDF0+S1WkRNfQDrno8Hk0fzUldDZ7/gOprxeIxAMNJ8tIBXOFNbZnVT9I/91grZwB2vwIDAQAB";
}
