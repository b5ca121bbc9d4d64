package norsavia.core;

import com.dorrarex.components.io.ObjectFileIO;
import com.dorrarex.components.io.StreamProcessor;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseHelper;
import com.norsavia.licensing.LicenseJsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;

/**
 * Save/Load license file with 2 tickets information
 */
public class LicenseFileStore implements StreamProcessor {
    /**
     * File layout is four serialized objects in this order: primary ticket text, secondary ticket
     * text, URL, then verify time as a boxed Long. read must keep the same order.
     */
    private String primaryPayload;
    private String secondaryPayload;
    private String url;
    private long verifyTime;
    private LicenseJsonParser license;
    private final LicenseEnvironment certificateFile;

    public LicenseFileStore(LicenseEnvironment certificateFile) {
        this.certificateFile = certificateFile;
        // Loads the cache file at once. The fields stay null until a read fully succeeds.
        ObjectFileIO.readFile(new File(LicenseHelper.buildCachePath(certificateFile)), this);
    }

    private void reload() {
        final File fileToRead = new File(LicenseHelper.buildCachePath(certificateFile));
        ObjectFileIO.readFile(fileToRead, this);
    }

    public String getUrl() {
        return url;
    }

    public LicenseJsonParser getLicense() {
        return this.license;
    }

    public String getPrimaryPayload() {
        return this.primaryPayload;
    }

    /**
     * Save object to file
     *
     * @param stream is file stream
     * @throws java.io.IOException if has any errors
     */
    @Override
    public void write(FileOutputStream stream) throws IOException {
        final ObjectOutputStream out = new ObjectOutputStream(stream);
        try {
            out.writeObject(primaryPayload);
            out.writeObject(secondaryPayload);
            out.writeObject(url);
            // The long is autoboxed to Long, matching the cast in read.
            out.writeObject(verifyTime);
        } finally {
            out.close();
        }
    }

    public String getSecondaryPayload() {
        return this.secondaryPayload;
    }

    /**
     * Load object from file
     *
     * @param stream is file stream
     */
    @Override
    public void read(FileInputStream stream) throws IOException {
        final ObjectInputStream in = new ObjectInputStream(stream);
        try {
            final String primaryTicket = (String) in.readObject();
            final String secondaryTicket = (String) in.readObject();
            final String url = (String) in.readObject();
            final long verifyTime = (Long) in.readObject();
            // Building SignedLicenseData only parses the JSON. Base64 decoding and the CMS check
            // wait until its data is first read. The verify time stored in the file is reused.
            final SignedLicenseData signedLicenseData = new SignedLicenseData(primaryTicket, verifyTime, certificateFile);
            final SignedLicenseData signedLicenseData2 = new SignedLicenseData(secondaryTicket, verifyTime, certificateFile);
            final LicenseJsonParser license = new LicenseJsonParser(signedLicenseData, signedLicenseData2);
            // Fields are assigned only after both tickets parse, so a bad file leaves the previous
            // values.
            this.license = license;
            this.primaryPayload = primaryTicket;
            this.secondaryPayload = secondaryTicket;
            this.url = url;
        } catch (ClassNotFoundException ex) {
            // Checked exceptions are wrapped, so callers handle IOException only.
            throw new IOException(ex);
        } catch (JSONException ex) {
            throw new IOException(ex);
        } finally {
            in.close();
        }
    }

    /**
     * Saving both tickets, the URL and the verify time to the license file.
     *
     * @param primaryTicket    is ticket1
     * @param secondaryTicket  is ticket2
     * @param url  is the URL
     * @param time is verify time
     * @return true if success
     */
    public final boolean save(Ticket primaryTicket, Ticket secondaryTicket,
                              String url, long time) {
        // Any null argument, or a time of 0, returns false without writing.
        if (primaryTicket == null || secondaryTicket == null || url == null || time == 0) {
            return false;
        }
        // For SignedLicenseData, getVersion is the ticket's JSON text, which readFrom parses back.
        this.primaryPayload = primaryTicket.getVersion();
        this.secondaryPayload = secondaryTicket.getVersion();
        this.url = url;
        this.verifyTime = time;
        final File fileToWrite = new File(LicenseHelper.buildCachePath(certificateFile));
        return ObjectFileIO.writeFile(fileToWrite, this);
    }
}
