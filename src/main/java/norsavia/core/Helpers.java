/*
 * Groups static helpers with one instance role. The fingerprint helpers protect a PIN:
 * authenticateFingerprint builds an AES/CBC cipher from an AndroidKeyStore key and blocks until
 * fingerprint authentication ends, after which encryptToFile or decryptWithCipher use that cipher
 * on a text file holding "base64(ciphertext) base64(iv)". The serialization helpers write tagged
 * values into one little-endian ByteBuffer: estimateSerializedSize totals the size first, then
 * serializeValues and the write* methods put a 4-byte tag, a 4-byte length and the payload,
 * recursing for lists and object arrays. Other helpers convert call-filter items, build SQL LIKE
 * clauses for phone numbers, merge mount path arrays and act as a RootNodeProvider through a
 * stored Method.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.impl.AntiSpamItem;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.appcontrol.AppControlApplicationInfo;
import com.norsavia.securestorage.fingerprint.FingerprintOperationError;
import com.norsavia.securestorage.fingerprint.FingerprintOperationException;
import com.norsavia.securestorage.fingerprint.FingerprintOperationObserver;
import com.norsavia.updater.AvBasesCrashHandler;
import com.norsavia.updater.impl.ComponentType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@TargetApi(Build.VERSION_CODES.M)
public final class Helpers implements RootNodeProvider
{
    /**
     * Set only by the constructor and invoked by getRootNode; a null here makes every getRootNode
     * call return null through the caught exception.
     */
    private Method infoMethod;
    public static volatile String cachedValue;
    public static volatile List<ServiceDescriptor> birthTs;

    /**
     * Creates the default product info provider.
     */
    public static AppInfo createDefaultProvider()
    {
        AppPreferences.getInstance().getUpdaterComponentsIdAv();
        return new ProductInfoProvider();
    }

    
    
    /**
     * Reads bytes and converts them to Java UTF-16
     * @param fileName file to read
     * @return String value read from file
     * @throws FingerprintOperationException
     */
    private static String readFileText(String fileName) throws FingerprintOperationException {
        // Reads with the platform default charset, which must match the charset encryptToFile
        // writes with. An empty file gives "", and any IOException is reported as
        // PasswordFileError.
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(fileName), Charset.defaultCharset());
            char[] charBuffer = new char[512];
            StringBuilder result = new StringBuilder();
            int readCount;
            // read returns -1 at end of stream, which ends the loop; text is collected in 512-char
            // chunks.
            while((readCount = inputStreamReader.read(charBuffer)) > 0) {
                result.append(charBuffer, 0, readCount);
            }
            return result.toString();
        } catch (IOException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PasswordFileError);
        } finally {
            // Runs on both success and failure, so the reader is closed even when the read throws.
            IoUtils.closeQuietly(inputStreamReader);
        }
    }

    /**
     * Builds path for fingerprint password file
     * @param pinFileName PIN file
     * @return path of the ".fingerprint" file next to the PIN file
     */
    public static String buildFingerprintPath(String pinFileName) {
        // Works on the path string only and never touches the file system.
        File pinFile = new File(pinFileName);
        String fingerprintPassDirectory = pinFile.getParent();
        // getParent is null for a bare name. The empty string then gives a leading slash: "pin"
        // becomes "/pin.fingerprint", while "data/pin" becomes "data/pin.fingerprint".
        fingerprintPassDirectory = fingerprintPassDirectory == null ? "" : fingerprintPassDirectory;
        String fingerprintPassFileNameFull = pinFile.getName() + ".fingerprint";
        return fingerprintPassDirectory + "/" + fingerprintPassFileNameFull;
    }

    /**
     * Checks whether the string parses as a negative integer
     * @param phoneNumber string to parse
     * @return true if the parsed value is negative, false if negative or not a number
     */
    public static boolean isNegativeNumber(String phoneNumber) {
        // Returns true only for text that Integer.parseInt accepts as negative. "-5" gives true.
        // "abc", null and out-of-range numbers throw NumberFormatException, leave value at 0 and
        // give false. "+1" gives false.
        int value = 0;
        try {
            value = Integer.parseInt(phoneNumber);
        }catch(NumberFormatException ignored){}
        return value < 0;
    }

    /**
     * Gets the AndroidKeyStore keystore.
     * @return AndroidKeyStore instance
     * @throws FingerprintOperationException
     */
    public static KeyStore getKeyStore() throws FingerprintOperationException {
        try {
            // The returned keystore is not loaded yet. load(null) must be called before keys are
            // read, as createFingerprintCipher does.
            return KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new FingerprintOperationException("Failed to get an instance of KeyStore", e, FingerprintOperationError.Unexpected);
        }
    }

    public static void ensureBasesAvailable(int library) {
        // Passes when bases info is loaded or when bit 0x400 is set in library. For example, 0x401
        // passes even with no bases loaded, and 0x001 with no bases throws.
        if(BasesStorage.getInstance().basesInfo != null || (library & 0x400) != 0)
            return;

        throw new IllegalStateException("Av bases are not available, you need update bases first");
    }

    /**
     * Same check as ensureBasesAvailable, but the bypass bit is 0x20. 0x20 and 0x21 pass without
     * bases, and 0x400 does not.
     */
    public static void ensureBasesAvailableForMask(int library) {
        if(BasesStorage.getInstance().basesInfo != null || (library & 0x20) != 0)
            return;

        throw new IllegalStateException("Av bases are not available, you need update bases first");
    }

    /**
     * Creates the crash handler for the global component bases.
     * @return createCrashHandler
     */
    public static AvBasesCrashHandler createCrashHandler()
    {
         // Builds a new handler on each call from the global component directory, the license
         // settings singleton and the SDK context.
         return new AvBasesCrashHandler(UpdateEnvironment.getComponentDir(ComponentType.Global),
                 LicenseSettingsStore.getInstance(), UpdateEnvironment.getSdkContext());
    }

    /**
     * Reads the AES IV from the password file
     * @param fileName PIN file
     * @return AES IV value read from file
     * @throws FingerprintOperationException
     */
    private static byte[] decodeIv(String fileName) throws FingerprintOperationException {
        // The file must split into exactly two space-separated parts, ciphertext first and IV
        // second. encryptToFile writes that layout.
        String[] decodedParts = readFileText(fileName).split(" ");
        if(decodedParts.length != 2) {
            throw new FingerprintOperationException(FingerprintOperationError.PasswordFileError);
        }
        try {
            // Base64 rejects malformed input with IllegalArgumentException, which is turned into
            // PasswordFileError below.
            return Base64.decode(decodedParts[1], Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PasswordFileError);
        }
    }

    /**
     * Gets settings int whether it's above of below Android 4.2
     * @param context Context
     * @param settingsGlobalField Setting field used for Android >= 4.2
     * @param settingsSecureField Setting field used for Android < 4.2
     * @return setting value, 0 if not set
     */
    @SuppressLint("NewApi")
    public static int getSettingsInt(Context context, String settingsGlobalField, String settingsSecureField) {
        // JELLY_BEAN_MR1 is API 17 (Android 4.2). The global field name is used from there on and
        // the secure one below it. A setting that is missing yields 0 in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), settingsGlobalField, 0);
        } else {
            return Settings.Secure.getInt(context.getContentResolver(), settingsSecureField, 0);
        }
    }

    /**
     * Gets estimated serialized value size
     * @param value int/String/boolean/long/byte/char/short/double/float/RemoteObject/List<>/ObjectArray/byte[]
     * @return value size in bytes
     */
    public static int estimateSerializedSize(Object value) {
        // type tag and length field
        int headerSize = 2 * (Integer.SIZE / 8);
        // Types are matched by exact class name, so subclasses match only in the List and
        // ObjectArray branches, which use instanceof. A null value throws NullPointerException
        // here. Each size must equal what serializeValues writes, because the buffer there is
        // allocated from these sums.
        String className = value.getClass().getName();
        String typeName = Integer.class.getName();
        if (className.equals(typeName))
            return headerSize + Integer.SIZE / 8;

        typeName = String.class.getName();
        if (className.equals(typeName)) {
            try {
                // Counts UTF-8 bytes, not chars, the same encoding writeString uses. For example,
                // "héllo" gives 8 + 6 = 14.
                return headerSize + ((String) value).getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UTF-8 encoding is not supported. Can't continue");
            }
        }

        // booleans are written as int
        typeName = Boolean.class.getName();
        if (className.equals(typeName))
            return headerSize + Integer.SIZE / 8;

        typeName = Long.class.getName();
        if (className.equals(typeName))
            return headerSize + Long.SIZE / 8;

        typeName = Byte.class.getName();
        if(className.equals(typeName))
            return headerSize + Byte.SIZE / 8;

        typeName = Character.class.getName();
        if (className.equals(typeName)) {
            return headerSize + Character.SIZE / 8;
        }
        typeName = Short.class.getName();
        if (className.equals(typeName)) {
            return headerSize + Short.SIZE / 8;
        }
        typeName = Double.class.getName();
        if (className.equals(typeName)) {
            return headerSize + Double.SIZE / 8;
        }
        typeName = Float.class.getName();
        if (className.equals(typeName)) {
            return headerSize + Float.SIZE / 8;
        }
        typeName = RemoteObject.class.getName();
        if (className.equals(typeName)) {
            // A RemoteObject payload is two ints, the key id and the incoming flag, written by
            // writeRemoteObject.
            return headerSize + 8;
        }
        if (value instanceof List) {
            // Adds the list body to the 8-byte header. The body is a 4-byte count plus every
            // element's full tagged size, which matches the tag, length, count and elements that
            // writeList puts.
            return headerSize + estimateListSize((List<?>) value);
        }
        if (value instanceof ObjectArray) {
            return headerSize + ((ObjectArray) value).byteSize();
        }
        typeName = byte[].class.getName();
        if (className.equals(typeName)) {
            return headerSize + ((byte[])value).length;
        }
        // Any other type is counted as only the 8-byte header.
        return headerSize;
    }

    /**
     * Gets estimated List serialized size
     * @param values List values
     * @return size in bytes
     */
    public static int estimateListSize(List<?> values) {
        // Starts with 4 bytes for the element count and adds each element recursively. For
        // example, [1, "ab"] gives 4 + 12 + 10 = 26.
        int size = Integer.SIZE / 8;
        for (int i = 0; i < values.size(); i++)
            size += estimateSerializedSize(values.get(i));
        return size;
    }

    /**
     * Binary search over the first count elements of a sorted array
     * @return index of the value, or ~insertionPoint if it is absent
     */
    public static int binarySearchLong(long[] a, int count, long i) {
        // Only a[0..count-1] is searched, and that range must be sorted ascending. With
        // duplicates, any matching index may be returned.
        int first = 0;
        int last = count - 1;

        while (first <= last) {
            // Computing the midpoint this way keeps first + last from overflowing int on large
            // counts.
            int middleIndex = first + (last - first) / 2;
            long middle = a[middleIndex];
            if (middle == i) {
                return middleIndex;
            }
            if (middle < i) {
                first = middleIndex + 1;
            } else {
                last = middleIndex - 1;
            }
        }

        // When the value is absent, first is the insertion point. For a = {2, 5, 9}, count 3 and a
        // search for 6: mid 1 (5 < 6) sets first to 2, mid 2 (9 > 6) sets last to 1, so the result
        // is -3, meaning insert at 2.
        return -first - 1;
    }

    // Converting CellEvent to CallFilterEvent
    public static CallFilterEvent toCallFilterEvent(CellEvent event) {
        CallEventData convertedEvent = new CallEventData();
        String address = event.address;
        // The address "-2" marks a private caller. The number is then null and privateFlag is
        // true. Any other address, including null, is copied as the number.
        boolean isPrivate = "-2".equals(address);
        convertedEvent.number = isPrivate ? null : address;
        convertedEvent.privateFlag = isPrivate;
        if (event instanceof SmsEvent) {
            String body = ((SmsEvent) event).body;
            // Only SMS events get a body, and a null body becomes "". Call events leave body at
            // its default.
            convertedEvent.body = body == null ? "" : body;
        }
        return convertedEvent;
    }

    public static CallFilterItem toCallFilterItem(AntiSpamItem item) {
        // A null item maps to null, so callers can pass optional items through.
        if (item == null) {
            return null;
        }
        CallFilterItemData callFilterItem = new CallFilterItemData();
        // The masks are copied as they are, including null or empty values. Unlike toAntiSpamItem,
        // no valid-fields flags are set on this side.
        callFilterItem.bodyTextMask = item.mTextMask;
        callFilterItem.phoneNumberMask = item.mPhoneNumberMask;
        // Event types 1 to 3 are copied unchanged, and any other value becomes 0. The filter type
        // below follows the same rule.
        switch (item.mCellEventTypes) {
            case 1:
                callFilterItem.eventType = 1;
                break;
            case 2:
                callFilterItem.eventType = 2;
                break;
            case 3:
                callFilterItem.eventType = 3;
                break;
            default:
                callFilterItem.eventType = 0;
        }
        switch (item.mItemType) {
            case 1:
                callFilterItem.filterType = 1;
                break;
            case 2:
                callFilterItem.filterType = 2;
                break;
            case 3:
                callFilterItem.filterType = 3;
                break;
            default:
                callFilterItem.filterType = 0;
        }
        return callFilterItem;
    }

    public static AntiSpamItem toAntiSpamItem(CallFilterItem callFilterItem) {
        if (callFilterItem == null) {
            return null;
        }
        AntiSpamItem antiSpamItem = new AntiSpamItem();
        // Values 1 to 3 pass through, and anything else becomes 0, mirroring toCallFilterItem.
        switch (callFilterItem.getEventType()) {
            case 1:
                antiSpamItem.mCellEventTypes = 1;
                break;
            case 2:
                antiSpamItem.mCellEventTypes = 2;
                break;
            case 3:
                antiSpamItem.mCellEventTypes = 3;
                break;
            default:
                antiSpamItem.mCellEventTypes = 0;
                break;
        }
        switch (callFilterItem.getFilterType()) {
            case 1:
                antiSpamItem.mItemType = 1;
                break;
            case 2:
                antiSpamItem.mItemType = 2;
                break;
            case 3:
                antiSpamItem.mItemType = 3;
                break;
            default:
                antiSpamItem.mItemType = 0;
                break;
        }
        String phoneMask = callFilterItem.getPhoneNumberMask();
        String bodyMask = callFilterItem.getBodyTextMask();
        // A mask counts as present only when it is non-null and non-empty. For example, phone
        // "123*" with body "" gives flags 1, and both masks set gives 3.
        boolean maskExist = (phoneMask != null && phoneMask.length() > 0);
        boolean textExist = (bodyMask != null && bodyMask.length() > 0);
        // bit 1: phone number mask set, bit 2: text mask set
        int flags = (maskExist ? 1 : 0) | (textExist ? 2 : 0);
        antiSpamItem.mCellValidFields = flags;
        antiSpamItem.mPhoneNumberMask = callFilterItem.getPhoneNumberMask();
        antiSpamItem.mTextMask = callFilterItem.getBodyTextMask();
        return antiSpamItem;
    }

    public static Object readFieldByName(Class<?> clazz, String fieldName, Object object)
            throws IllegalArgumentException,
            IllegalAccessException,
            NoSuchFieldException {
        // getDeclaredField finds only fields declared on clazz itself, not inherited ones, and
        // throws NoSuchFieldException otherwise.
        Field field = clazz.getDeclaredField(fieldName);
        return readField(field, object);
    }

    public static Object readField(Field field, Object object)
            throws IllegalArgumentException,
            IllegalAccessException {
        // setAccessible lets private fields be read. For a static field, object may be null.
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Deserializes the byte array to an object
     * @param data serialized object byte array
     * @return deserialized object
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressLint("Unchecked")
    public static <T> T deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(inputStream);
            // The cast is unchecked, so a wrong T shows up as ClassCastException where the caller
            // uses the result, not here.
            return (T) objectInputStream.readObject();
        } finally {
            IoUtils.closeQuietly(objectInputStream);
        }
    }

    /**
     * Authenticates by fingerprint and decrypts pin
     * @param context Context
     * @param fingerprintOperationObserver Fingerprint listener
     * @param fingerprintPasswordFileName PIN file
     * @return decrypted value
     * @throws FingerprintOperationException
     */
    public static String authenticateAndDecrypt(Context context, String fingerprintPasswordFileName, FingerprintOperationObserver fingerprintOperationObserver)
            throws FingerprintOperationException {
        // The same file is read twice: once for the IV while the cipher is built, and once for the
        // ciphertext in decryptWithCipher. The call blocks until fingerprint authentication
        // finishes.
        Cipher decryptionCipher = authenticateFingerprint(context, fingerprintOperationObserver, false, fingerprintPasswordFileName);
        return decryptWithCipher(fingerprintPasswordFileName, decryptionCipher);
    }

    /**
     * Decrypts pin stored in the password file
     * @param fingerprintPasswordFileName PIN file
     * @param decryptionCipher AES cipher
     * @return decrypted value
     * @throws FingerprintOperationException
     */
    private static String decryptWithCipher(String fingerprintPasswordFileName, Cipher decryptionCipher) throws FingerprintOperationException {
        // The file is re-read and split with the same two-part rule as decodeIv.
        String encryptedPassAndIv = readFileText(fingerprintPasswordFileName);
        String[] encryptedPassAndIvSplitted = encryptedPassAndIv.split(" ");
        if(encryptedPassAndIvSplitted.length != 2) {
            throw new FingerprintOperationException(FingerprintOperationError.PasswordFileError);
        }
        // This decode sits outside the try below, so a malformed first part propagates as a plain
        // IllegalArgumentException rather than a FingerprintOperationException.
        byte[] encryptedPass = Base64.decode(encryptedPassAndIvSplitted[0], Base64.DEFAULT);

        try {
            byte[] decrypted = decryptionCipher.doFinal(encryptedPass);
            return new String(decrypted, Charset.defaultCharset());
        } catch (BadPaddingException | IllegalArgumentException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.EncryptDecryptError);
        } catch (IllegalBlockSizeException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PermanentKeyInvalidated);
        }
    }

    /**
     * Produces "col like '…' or col like '…'", one term per value in set iteration order. An empty
     * set gives an empty buffer.
     */
    public static StringBuffer buildLikeClause(String columnName, Set<String> values) {
        StringBuffer selection = new StringBuffer();
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            selection.append(columnName).append(" like '");
            String value = iterator.next();
            String stripped = PhoneNumberUtils.stripSeparators(value);
            // A value whose separator-stripped form is non-empty takes the phone branch. Only
            // values that strip to nothing are treated as plain text.
            boolean isPhoneNumber = (stripped != null) && (stripped.length() > 0);
            if (isPhoneNumber) {
                // Keeps at most the last 10 digits and then reverses them with '%' appended, a
                // prefix match on reversed digits. For example, "+1 555-123-4567" gives
                // "7654321555%".
                value = extractLastTenDigits(value);
                selection.append(PhoneNumberUtils.getStrippedReversed(value)).append('%');
            } else {
                // escape quotes so the value cannot end the SQL literal
                selection.append(value.replace("'", "''"));
            }
            selection.append('\'');
            if (iterator.hasNext()) {
                selection.append(" or ");
            }
        }
        return selection;
    }

    public static Map<String, AppControlApplicationInfo> buildAppInfoMap(Set<String> packageNames) {
        Map<String, AppControlApplicationInfo> result = new HashMap<>();
        for (String s : packageNames) {
            // Each package name maps to a new, unfilled AppControlInfo. Duplicates cannot occur
            // because the input is a Set.
            result.put(s, new AppControlInfo());
        }
        return result;
    }

    /**
     * Authenticates by fingerprint
     * @param context Context
     * @param fingerprintOperationObserver Fingerprint listener
     * @param encrypting Whether the cipher is used for encrypting or decrypting value
     * @param fingerprintPasswordFileName password file holding the IV used for decrypting
     * @return Cryptographically authenticated instance of Cipher
     * @throws FingerprintOperationException
     */
    @SuppressLint("MissingPermission")
    public static Cipher authenticateFingerprint(Context context,
                                                 FingerprintOperationObserver fingerprintOperationObserver,
                                                 boolean encrypting, String fingerprintPasswordFileName) throws FingerprintOperationException {
        // The cipher is built before authentication starts, so for decryption the IV file must
        // already be readable. Missing keys or unreadable files fail here, before any fingerprint
        // prompt.
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        Cipher cipher = createFingerprintCipher(encrypting, fingerprintPasswordFileName);
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        FingerprintAuthCallback fingerprintAuthCallback = new FingerprintAuthCallback();
        // The callback's own cancellationSignal is passed, and the observer receives the callback
        // next, so the prompt can be cancelled through it while awaitResult blocks.
        fingerprintManager.authenticate(cryptoObject, fingerprintAuthCallback.cancellationSignal, 0, fingerprintAuthCallback, null);
        fingerprintOperationObserver.onFingerprintInputStart(fingerprintAuthCallback);
        try {
            // Blocks until the callback records an outcome. onFingerprintInputStop runs on both
            // the normal and the exception path, so observers always see start paired with stop.
            fingerprintAuthCallback.awaitResult();
            fingerprintOperationObserver.onFingerprintInputStop();
        } catch (FingerprintOperationException e) {
            fingerprintOperationObserver.onFingerprintInputStop();
            throw e;
        }

        // Success returns the cipher from the authentication result's CryptoObject. Otherwise, a
        // cancel becomes OperationCancel and any other outcome becomes FingerprintInputError.
        if(fingerprintAuthCallback.result != null) {
            return fingerprintAuthCallback.result.getCryptoObject().getCipher();
        } else if(fingerprintAuthCallback.cancelled) {
            throw new FingerprintOperationException(FingerprintOperationError.OperationCancel);
        } else {
            throw new FingerprintOperationException(FingerprintOperationError.FingerprintInputError);
        }
    }

    private static Cipher createFingerprintCipher(boolean encrypting, String fingerprintPasswordFileName) throws FingerprintOperationException {
        Cipher cipher;
        try {
            // AES/CBC/PKCS7Padding is the transformation decryptWithCipher and encryptToFile both
            // depend on.
            cipher =  Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/" +
                            KeyProperties.BLOCK_MODE_CBC + "/" +
                            KeyProperties.ENCRYPTION_PADDING_PKCS7
            );
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new FingerprintOperationException("Failed to get an instance of Cipher", e, FingerprintOperationError.Unexpected);
        }
        try {
            KeyStore keyStore = getKeyStore();
            keyStore.load(null);
            // The key is read from alias "SecureStorageFingerprintKey" with no password, after
            // load(null) has initialised the Android keystore.
            SecretKey key = (SecretKey) keyStore.getKey("SecureStorageFingerprintKey", null);
            if(encrypting) {
                // No IV is given for encryption, so the cipher creates one. encryptToFile later
                // reads it with getIV and stores it in the file.
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(decodeIv(fingerprintPasswordFileName)));
            }
            return cipher;
        } catch (InvalidKeyException e) {
            // Android signals a key invalidated after the key was created (for example by
            // enrolment changes) with KeyPermanentlyInvalidatedException, a subclass of
            // InvalidKeyException, so it lands here.
            throw new FingerprintOperationException(e, FingerprintOperationError.PermanentKeyInvalidated);
        } catch (KeyStoreException|CertificateException|UnrecoverableKeyException|IOException|NoSuchAlgorithmException|InvalidAlgorithmParameterException e) {
            throw new FingerprintOperationException("Failed to init Cipher", e, FingerprintOperationError.Unexpected);
        }
    }

    public static BytePair fetchKeyPair(String mdPathHlg) {
        // Sends request code 12 and the path over the channel, then reads the reply from the same
        // request.
        ValueStream request = AntivirusImpl.getInstance().getUdsFacade().service.getChannel();
        request.write(12);
        request.write(mdPathHlg);
        ValueReader reader = request.getReader();
        // A pair is built only when both leading booleans are true. In that case the IV bytes come
        // before the key bytes, and any other reply gives null.
        if (reader.readBoolean()) {
            if (reader.readBoolean()) {
                byte[] iv = reader.readBytes();
                byte[] key = reader.readBytes();
                return new BytePair(iv, key);
            }
        }
        return null;
    }

    /**
     * Cancels this app's notification with id 5 first, then tries the system missed-call
     * notification through reflection.
     */
    public static void cancelMissedCalls(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5);

        try {
            Class<?> telephonyClass = Class.forName("android.telephony.TelephonyManager");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Object mITelephony = null;
            // Picks any declared method whose signature text contains "getITelephony". If several
            // match, the last one invoked wins.
            for (Method method : telephonyClass.getDeclaredMethods()) {
                if (method.toString().contains("getITelephony")) {
                    method.setAccessible(true);
                    mITelephony = method.invoke(telephonyManager);
                }
            }
            // Every failure is swallowed, including the NullPointerException when no matching
            // method was found and mITelephony stays null.
            mITelephony.getClass().getDeclaredMethod("cancelMissedCallsNotification").invoke(mITelephony);
        } catch (Throwable ignored) {}

    }

    /**
     * Walks the network portion from the end and keeps ISO digits until 10 are collected. For
     * example, "+1 555-123-4567" gives "5551234567", shorter numbers return all their digits, and
     * null gives null.
     */
    public static String extractLastTenDigits(String number) {
        if (number == null) {
            return null;
        }
        String net = PhoneNumberUtils.extractNetworkPortion(number);
        StringBuffer digits = new StringBuffer();
        for (int i = net.length() - 1; i >= 0; i--) {
            char c = net.charAt(i);
            if (PhoneNumberUtils.isISODigit(c)) {
                digits.insert(0, c);
                if (digits.length() == 10) {
                    break;
                }
            }
        }
        return digits.toString();
    }

    /**
     * Encrypts and writes value to file
     * @param value String values to encrypt
     * @param encryptedValueFileName file that receives the encrypted value and the IV
     * @param cipher AES Cipher
     * @throws FingerprintOperationException
     */
    public static void encryptToFile(String value, String encryptedValueFileName, Cipher cipher) throws FingerprintOperationException {
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(encryptedValueFileName), Charset.defaultCharset());
            // getIV is read before doFinal, and the cipher must come from authenticateFingerprint
            // with encrypting true. The file is overwritten, not appended.
            byte[] iv = cipher.getIV();
            // Produces the "ciphertext iv" layout that decodeIv and decryptWithCipher split on the
            // single space. Both parts use the default charset in both directions.
            String valueStr = Base64.encodeToString(cipher.doFinal(value.getBytes(Charset.defaultCharset())), Base64.DEFAULT) + " " + Base64.encodeToString(iv, Base64.DEFAULT);
            outputStreamWriter.write(valueStr);
            outputStreamWriter.flush();
        } catch (IOException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PasswordFileError);
        } catch (BadPaddingException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.EncryptDecryptError);
        } catch (IllegalBlockSizeException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PermanentKeyInvalidated);
        } finally {
            IoUtils.closeQuietly(outputStreamWriter);
        }
    }

    /**
     * Every write helper puts a 4-byte tag, a 4-byte payload length and the payload. The tags are
     * 0 boolean, 1 char, 2 byte, 3 short, 4 int, 5 long, 6 float, 7 double, 8 string, 9 remote
     * object, 10 list, 11 object array and 12 byte array.
     */
    public static void writeByte(ByteBuffer buffer, byte value) {
        buffer.putInt(2);
        buffer.putInt(Byte.SIZE / 8);
        buffer.put(value);
    }

    public static void writeInt(ByteBuffer bufferCopy, int value) {
        bufferCopy.putInt(4);
        bufferCopy.putInt(Integer.SIZE / 8);
        bufferCopy.putInt(value);
    }

    public static void writeLong(ByteBuffer buffer, long value) {
        buffer.putInt(5);
        buffer.putInt(Long.SIZE / 8);
        buffer.putLong(value);
    }

    public static void writeString(ByteBuffer buffer, String value) {
        buffer.putInt(8);
        byte[] encoded = null;
        try {
            encoded = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
             throw new RuntimeException("UTF-8 encoding not supported. Can't continue.");
        }
        // The length is the UTF-8 byte count, matching estimateSerializedSize, not the char count.
        buffer.putInt(encoded.length);
        buffer.put(encoded);
    }

    public static void writeList(ByteBuffer bufferCopy, List<?> values, HandleResolver resolver) {
        bufferCopy.putInt(10);
        // The elements are serialized into their own exactly sized array first, so the length can
        // be written before the body.
        byte[] serialized = serializeValues(values.toArray(), resolver);
        // The length includes the 4-byte count that follows. For example, [7] gives 12 serialized
        // bytes, length 16 and count 1, for 24 bytes in total, which equals 8 + estimateListSize.
        bufferCopy.putInt(serialized.length + 4);
        bufferCopy.putInt(values.size());
        bufferCopy.put(serialized);
    }

    public static void writeRemoteObject(ByteBuffer buffer, RemoteObject value, HandleResolver resolver)
    {
        buffer.putInt(9);
        buffer.putInt(8);
        MessageKey key = resolver.findKey(value);
        // The 8-byte payload is the key id and the incoming flag as ints. An incoming key's object
        // is released from the resolver only after its id is written.
        buffer.putInt(key.id);
        buffer.putInt(key.incoming ? 1 : 0);
        if (key.incoming) {
            resolver.release(value);
        }    
    }

    public static void writeObjectArray(ByteBuffer buffer, ObjectArray value, HandleResolver resolver)
    {
        buffer.putInt(11);
        // Serializes elements, but the count written is value.length, so the two must agree for a
        // reader to parse the body.
        byte[] serialized = serializeValues(value.elements, resolver);
        buffer.putInt(serialized.length + 4);
        buffer.putInt(value.length);
        buffer.put(serialized);
    }

    public static void writeShort(ByteBuffer buffer, short value) {
        buffer.putInt(3);
        buffer.putInt(Short.SIZE / 8);
        buffer.putShort(value);
    }

    public static void writeBoolean(ByteBuffer buffer, boolean value)
    {
        // A boolean is stored as a 4-byte int, 1 or 0, which is why its estimate counts
        // Integer.SIZE bytes.
        buffer.putInt(0);
        buffer.putInt(Integer.SIZE / 8);
        buffer.putInt(value ? 1 : 0);
    }

    public static SystemInfo getSystemInfo() {
        // A new SystemInfo is created on each call from the SDK host's application context.
        return new SystemInfo(SdkHost.getAppContext());
    }

    /**
     * Null is ignored, so callers can release optional resources without checking first.
     */
    public static void releaseIfNotNull(Releasable releasable) {
        if (releasable != null) {
            releasable.release();
        }
    }

    /**
     * Serializes the object to a byte array
     * @param object object to serialize
     * @return serialized object bytes
     * @throws IOException
     */
    public static byte[] serialize(Serializable object) throws IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            return outputStream.toByteArray();
        } finally {
            IoUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Writes each object as a tagged value into a little-endian buffer
     * @param args objects (int/String/boolean/long/byte/char/short/double/float/RemoteObject/List<>/ObjectArray/byte[]) to serialize
     * @param resolver map of child and parent objects to remove delayed objects
     * @return byte array with serialized objects
     */
    private static byte[] serializeValues(Object[] args, HandleResolver resolver) {
        // The first pass sums exact sizes, and the second writes into a buffer of exactly that
        // size. A size that is too small throws BufferOverflowException, and a null element throws
        // NullPointerException in this pass.
        int allSizes = 0;
        for (Object value : args) {
            allSizes += estimateSerializedSize(value);
        }
        ByteBuffer buffer = ByteBuffer.allocate(allSizes);
        // Little-endian applies to every tag, length and payload written into this buffer. Nested
        // lists and arrays get their own buffers with the same order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (Object value : args) {
            String className = value.getClass().getName();
            if (className.equals(Integer.class.getName()))
            {
                writeInt(buffer, ((Integer)value).intValue());
            }
            else if (className.equals(String.class.getName()))
            {
                writeString(buffer, (String)value);
            }
            else if (className.equals(Boolean.class.getName()))
            {
                writeBoolean(buffer, ((Boolean)value).booleanValue());
            }
            else if (className.equals(Long.class.getName()))
            {
                writeLong(buffer, ((Long)value).longValue());
            }
            else if (className.equals(Byte.class.getName()))
            {
                writeByte(buffer, ((Byte)value).byteValue());
            }
            else if (className.equals(Character.class.getName()))
            {
                // char and double and float are written inline here with tags 1, 7 and 6, in the
                // same layout as the other helpers.
                char c = ((Character)value).charValue();
                buffer.putInt(1);
                buffer.putInt(Character.SIZE / 8);
                buffer.putChar(c);
            }
            else if (className.equals(Short.class.getName()))
            {
                writeShort(buffer, ((Short)value).shortValue());
            }
            else if (className.equals(Double.class.getName()))
            {
                double d = ((Double)value).doubleValue();
                buffer.putInt(7);
                buffer.putInt(Double.SIZE / 8);
                buffer.putDouble(d);
            }
            else if (className.equals(Float.class.getName()))
            {
                float f = ((Float)value).floatValue();
                buffer.putInt(6);
                buffer.putInt(Float.SIZE / 8);
                buffer.putFloat(f);
            }
            else if (className.equals(RemoteObject.class.getName()))
            {
                writeRemoteObject(buffer, (RemoteObject)value, resolver);
            }
            else if (value instanceof List) {
                writeList(buffer, (List<?>)value, resolver);
            }
            else if (value instanceof ObjectArray) {
                writeObjectArray(buffer, (ObjectArray)value, resolver);
            }
            else if(className.equals(byte[].class.getName())) {
                byte[] bytesToWrite = (byte[])value;
                buffer.putInt(12);
                if(bytesToWrite == null) {
                    buffer.putInt(0);
                } else {
                    buffer.putInt(bytesToWrite.length);
                    buffer.put(bytesToWrite);
                }
            }
        }
        // Returns the whole backing array. This is correct only because the allocation equals the
        // total bytes written.
        return buffer.array();
    }

    /**
     * Same as mergeWithRegistry with a single excluded element
     * @param prependingElement element to exclude
     * @param additionalElements elements to add
     * @return merged array
     */
    public static String[] prependAndMerge(String prependingElement, String[] additionalElements) {
        // Wraps the single element as the removal list for mergeWithRegistry.
        String[] prependingArray = new String[1];
        prependingArray[0] = prependingElement;
        return mergeWithRegistry(prependingArray, additionalElements);
    }

    /**
     * Same as mergeWithRegistry for lists
     * @param excluded elements to exclude
     * @param added elements to add
     * @return merged array
     */
    public static String[] mergeToArrays(List<String> excluded, List<String> added) {
        // Lists are copied to arrays and passed to mergeWithRegistry unchanged, so null lists
        // throw here.
        String[] toRemove = excluded.toArray(new String[excluded.size()]);
        String[] toAdd = added.toArray(new String[added.size()]);
        return mergeWithRegistry(toRemove, toAdd);
    }

    /**
     * Takes the bind mount duplicates, removes the first array's elements and adds the second array's.
     * @param toRemove elements to remove
     * @param toAdd elements to add; returned unchanged when there are no duplicates
     * @return merged array of unique elements
     */
    private static String[] mergeWithRegistry(String[] toRemove, String[] toAdd) {
        Collection<String> bindMountDuplicates = MountUtils.findBindMountDuplicates();
        // With no duplicates the second array is returned as is, possibly null. Otherwise the
        // result is the duplicates minus toRemove plus toAdd, in HashSet order: duplicates
        // {a, b, c}, toRemove {b} and toAdd {d} give {a, c, d}.
        if(bindMountDuplicates.isEmpty()) {
            return toAdd;
        }
        Set<String> mergedPaths = new HashSet<>(bindMountDuplicates);
        // toRemove only removes entries from the duplicates; a null toRemove throws
        // NullPointerException.
        for (String path : toRemove) {
            mergedPaths.remove(path);
        }
        if (toAdd != null) {
            mergedPaths.addAll(Arrays.asList(toAdd));
        }
        return mergedPaths.toArray(new String[mergedPaths.size()]);
    }

    /**
     * Rounds up the buffer size
     * @param size initial size of the buffer
     * @return rounded buffer size
     */
    public static int roundUpBufferSize(int size) {
        int minimumUsefulBufferSize = 12;
        int maxBufferSize = Integer.SIZE;
        // Works in bits. It takes the smallest value (2^pow − 12), with pow from 4 to 31, that is
        // at least size * 8, then converts back to bytes. For example, size 10 gives 80 bits, pow
        // 7 gives 116 bits, and the result is 14. Size 1 gives 20 bits and 2.
        int mutableSize = Byte.SIZE * size;
        for (int pow = 4; pow < maxBufferSize; pow++) {
            int actualValue = (1 << pow) - minimumUsefulBufferSize;
            if (mutableSize <= actualValue) {
                mutableSize = actualValue;
                break;
            }
        }

        // The integer division truncates, so the result may be slightly below the rounded bit
        // count. Size 0 gives 4 bits and 0.
        return mutableSize / Byte.SIZE;
    }

    /**
     * Creates an AES key generator backed by AndroidKeyStore.
     * @return new key generator
     * @throws FingerprintOperationException
     */
    @SuppressLint("TrulyRandom")
    public static KeyGenerator createAesKeyGenerator() throws FingerprintOperationException {
        try {
            // The generator is returned without init, so callers must initialise it with key
            // parameters before generating a key.
            return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new FingerprintOperationException("Failed to get an instance of KeyGenerator", e, FingerprintOperationError.Unexpected);
        }
    }

    @Override
    @Nullable
    public final AccessibilityNodeInfo getRootNode()
    {
        try
        {
            // Passes the first connection-cache key as the argument, or 0 when the cache is empty,
            // with the interaction client as the target.
            Object node = infoMethod.invoke(AccessibilityNodeFinder.accessibilityInteractionClient, AccessibilityNodeFinder.connectionCache.size() > 0 ? AccessibilityNodeFinder.connectionCache.keyAt(0) : 0);
            // Any other result type, and any exception thrown by the reflective call, yields null,
            // so callers must handle a missing root node.
            if ((node != null) && ((node instanceof AccessibilityNodeInfo))) {
                return (AccessibilityNodeInfo)node;
            }
            return null;
        }
        catch (Exception ignored) {}
        return null;
    }

    /**
     * Package-private. The given Method is stored as is and used only by getRootNode.
     */
    Helpers(Method nodeInfoMethod) {
        this.infoMethod = nodeInfoMethod;
    }
}
