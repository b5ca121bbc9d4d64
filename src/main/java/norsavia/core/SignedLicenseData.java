/*
 * Wraps one license ticket held as JSON with a base64 Data field, a CompressionType and a
 * SigningMode, and decodes it lazily. On first need, Data is base64-decoded and decompressed by
 * CompressionType; for SigningMode 1 it is then verified as a CMS envelope against a fingerprint
 * read from the license environment, with the stored verify time, and unpacked. Both stages are
 * cached: toBytes returns the decompressed bytes, while toJsonObject and getSignature use the
 * unpacked payload. getVersion returns the original JSON text, which LicenseFileStore writes to
 * its file.
 */
package norsavia.core;

import android.util.Base64;

import com.dorrarex.components.licensing.NativeTicketData;
import com.dorrarex.components.utils.HashUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedLicenseData implements Ticket {
    private static final String DATA = "Data";
    private static final String COMPRESSION_TYPE_KEY = "CompressionType";
    private static final String SIGNING_MODE_KEY = "SigningMode";

    private final JSONObject json;
    private final long verifyTime;
    /**
     * Both arrays stay null until ensureDecoded succeeds; they are assigned together only after
     * verification, so a failure leaves them null and the next call tries again.
     */
    private byte[] plainData;
    private byte[] signedData;
    private com.norsavia.license.LicenseEnvironment certificateFile;

    public SignedLicenseData(String data, long verifyTime, com.norsavia.license.LicenseEnvironment certificateFile) throws JSONException {
        // Throws JSONException if the text is not a JSON object; nothing else is parsed until
        // bytes are needed.
        this(new JSONObject(data), verifyTime, certificateFile);
    }

    public SignedLicenseData(JSONObject data, long verifyTime, com.norsavia.license.LicenseEnvironment certificateFile) {
        this.json = data;
        this.verifyTime = verifyTime;
        this.certificateFile = certificateFile;
    }

    private byte[] getData() throws JSONException, IOException {
        ensureDecoded();
        return plainData;
    }

    private final void ensureDecoded() throws JSONException, IOException {
        // signedData doubles as the already-decoded flag.
        if (signedData == null) {
            // getProductId reads CompressionType and getStatusCode reads SigningMode; a missing
            // key throws JSONException.
            byte[] signed = decodeAndDecompress(json.getString(DATA), getProductId());
            byte[] plain = verifySignature(signed, getStatusCode(), verifyTime, certificateFile);
            signedData = signed;
            plainData = plain;
        }
    }

    // Signing mode 1 means the data is a CMS envelope that has to be verified and unpacked
    private static byte[] verifySignature(byte[] signed, int signingMode, long verifyTime,
                                          com.norsavia.license.LicenseEnvironment certificateFile) throws IOException {
        if (signingMode == 1) {
            String fingerPrint;
            // The whole certificate stream is read as one string and used as the only accepted
            // fingerprint; the stream is closed even if reading fails.
            InputStream certificateReader = com.norsavia.license.LicenseHelper.openFileReader(certificateFile).getInputStream();
            try {
                fingerPrint = com.dorrarex.components.utils.StringUtils2.readString(certificateReader);
            } finally {
                certificateReader.close();
            }

            // The signed bytes, the one-element fingerprint list and the saved verify time all go
            // to the native check.
            if (!NativeTicketData.verifyCms(
                    signed,
                    new String[]{fingerPrint},
                    verifyTime)) {
                throw new IOException("CMS verification error!");
            }
            byte[] plain = NativeTicketData.extractCms(signed);
            // An empty extraction is handled the same as a failed one.
            if (plain == null || plain.length == 0) {
                throw new IOException("CMS extract error!");
            }
            return plain;
        } else {
            // Any other mode returns the decompressed bytes as they are, so plainData and
            // signedData then hold the same array.
            return signed;
        }
    }

    private static byte[] decodeAndDecompress(String source, int compressionType) throws IOException {
        // Flag 0 is Base64.DEFAULT.
        byte[] data = Base64.decode(source, 0);
        InputStream d = null;
        // Type 1 is raw deflate (Inflater with nowrap true, so no zlib header), 2 is gzip, and 0
        // keeps the decoded bytes; type 3, for example, throws "Unknown compression: 3".
        switch (compressionType) {
            case 1:
                d = new InflaterInputStream(new ByteArrayInputStream(data), new Inflater(true));
                break;
            case 2:
                d = new GZIPInputStream(new ByteArrayInputStream(data));
                break;
            case 0:
                break;
            default:
                throw new IOException("Unknown compression: " + Integer.toString(compressionType));
        }
        if (d != null) {
            try {
                data = com.dorrarex.components.io.StreamUtils.readBytes(d);
            } finally {
                d.close();
            }
        }
        return data;
    }

    @Override
    public byte[] toBytes() throws JSONException, IOException {
        ensureDecoded();
        return signedData;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IOException {
        // The payload is decoded with the platform default charset.
        return new JSONObject(new String(getData(), Charset.defaultCharset()));
    }

    @Override
    public boolean hasAttribute(String paramName) {
        // Reports every attribute as present, whatever the name.
        return true;
    }

    @Override
    public int getStatusCode() throws JSONException {
        return json.getInt(SIGNING_MODE_KEY);
    }

    @Override
    public int getProductId() throws JSONException {
        return json.getInt(COMPRESSION_TYPE_KEY);
    }

    @Override
    public String getSignature() throws JSONException, IOException {
        // Hex string of the SHA1 digest of the unpacked payload, not of the JSON text.
        return com.dorrarex.components.utils.StringUtils2.toHexString(HashUtils.digest2(getData(), "SHA1"));
    }

    @Override
    public String getVersion() {
        return json.toString();
    }
}
