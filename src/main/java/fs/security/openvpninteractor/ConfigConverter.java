/*
 * Imports an OpenVPN configuration from a Uri into the OpenVPN library's profile store.
 * FileExecute drives the path: doImportUri works out a display name and records the Uri path
 * segments, startImportTask opens the stream, doImport parses it, and embedFiles inlines the
 * referenced certificate and key files found near the source. The profile then gets a unique name,
 * the caller's credentials and server, and the advanced settings before saveProfile persists it.
 * mResult carries the parsed profile between these steps, and mPathsegments must be set before
 * parsing because the file lookup depends on it.
 */
package fs.security.openvpninteractor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.fragments.Utils;
import de.blinkt.openvpn.views.FileSelectLayout;
import fs.security.vpn.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class ConfigConverter {
    private String mAliasName = null;
    private Context mContext;
    private Uri mSourceUri;
    /**
     * Set only by saveProfile. If the import succeeds but saving is skipped, FileExecute returns
     * null.
     */
    private String mUUID;
    /**
     * The parsed profile. It is null until doImport succeeds and is reset to null when parsing
     * fails, which startImportTask turns into a failed import.
     */
    private VpnProfile mResult;
    private VpnInteractorProfile mProfile;

    ConfigConverter(Context context, Uri sourceUri, VpnInteractorProfile profile) {
        mContext = context;
        mSourceUri = sourceUri;
        mProfile = profile;
    }

    /**
     * Returns the new profile's UUID string on success, and an empty string when the Uri could not
     * be read or parsed.
     */
    String FileExecute() {
        if (doImportUri(mSourceUri)) {
            userActionSaveProfile();
            return mUUID;
        }
        return "";
    }

    /**
     * Returns true on every path. It saves only when a profile was parsed and no stored profile
     * already has its name.
     */
    private boolean userActionSaveProfile() {
        if (mResult == null) {
            return true;
        }
        if (ProfileManager.getInstance(mContext).getProfileByName(mResult.mName) != null) {
            return true;
        }
        saveProfile();
        return true;
    }

    /**
     * The order matters. Embedded user and password data is applied before the profile is added;
     * then the profile and the list are written; only then is the UUID recorded for FileExecute.
     */
    private void saveProfile() {
        ProfileManager pm = ProfileManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mEmbeddedPwFile)) {
            ConfigParser.useEmbbedUserAuth(mResult, mEmbeddedPwFile);
        }

        pm.addProfile(mResult);
        pm.saveProfile(mContext, mResult);
        pm.saveProfileList(mContext);
        mUUID = mResult.getUUID().toString();
    }

    /**
     * Prefers the name parsed from the config unless it is null or the literal "converted
     * Profile", and otherwise falls back to the display name. While the candidate is null or
     * already taken, i=1 tries R.string.converted_profile, and i=2, 3 and so on try
     * converted_profile_i formatted with i. So if "work" and the first fallback are both taken,
     * the name ends at the i=2 variant when that one is free.
     */
    private String getUniqueProfileName(String name) {
        ProfileManager vpnList = ProfileManager.getInstance(mContext);
        String newname = name;
        if (mResult.mName != null && !"converted Profile".equals(mResult.mName)) {
            newname = mResult.mName;
        }

        for (int i = 1; newname == null || vpnList.getProfileByName(newname) != null; i++) {
            if (i == 1)
                newname = mContext.getString(R.string.converted_profile);
            else
                newname = mContext.getString(R.string.converted_profile_i, i);
        }
        return newname;
    }

    /**
     * Returns null for a null name, and the name unchanged if it is already inline. Otherwise the
     * result depends on whether the file is found. If it is not found, path-only mode gives null
     * and the normal mode keeps the original name. If it is found, path-only mode gives the
     * absolute path and the normal mode gives inline content, with only PKCS12 files
     * Base64-encoded.
     */
    private String embedFile(String filename, Utils.FileType fileType, boolean onlyFindFilename) {

        if (filename == null) {
            return null;
        }

        // Already embedded, nothing to do
        if (VpnProfile.isEmbedded(filename)) {
            return filename;
        }

        File possibleFile = findFile(filename, fileType);
        if (possibleFile == null) {
            return onlyFindFilename ? null : filename;
        } else {
            return onlyFindFilename ? possibleFile.getAbsolutePath() : readFileContent(possibleFile, fileType == Utils.FileType.PKCS12);
        }

    }

    /**
     * Pairs a dialog title with the filename currently held for that file type. USERPW_FILE reads
     * mEmbeddedPwFile rather than the profile.
     */
    private Pair<String, String> getFileDialogInfo(Utils.FileType fileType) {
        String dialogTitle = null;
        String currentFilename = null;

        switch (fileType) {
            case KEYFILE: {
                dialogTitle = mContext.getString(R.string.client_key_title);
                if (mResult != null)
                    currentFilename = mResult.mClientKeyFilename;
                break;
            }
            case CLIENT_CERTIFICATE: {
                dialogTitle = mContext.getString(R.string.client_certificate_title);
                if (mResult != null)
                    currentFilename = mResult.mClientCertFilename;
                break;
            }
            case CA_CERTIFICATE: {
                dialogTitle = mContext.getString(R.string.ca_title);
                if (mResult != null)
                    currentFilename = mResult.mCaFilename;
                break;
            }

            case TLS_AUTH_FILE: {
                dialogTitle = mContext.getString(R.string.tls_auth_file);
                if (mResult != null)
                    currentFilename = mResult.mTLSAuthFilename;
                break;
            }
            case PKCS12: {
                dialogTitle = mContext.getString(R.string.client_pkcs12_title);
                if (mResult != null)
                    currentFilename = mResult.mPKCS12Filename;
                break;
            }
            case USERPW_FILE: {
                dialogTitle = mContext.getString(R.string.userpw_file);
                currentFilename = mEmbeddedPwFile;
                break;
            }
            case CRL_FILE: {
                dialogTitle = mContext.getString(R.string.crl_file);
                currentFilename = mResult.mCrlFilename;
                break;
            }
        }
        return Pair.create(dialogTitle, currentFilename);
    }

    /**
     * Records the file type in fileSelectMap with no layout attached, so updateFileSelectDialogs
     * skips it.
     */
    private File findFile(String filename, Utils.FileType fileType) {
        File foundfile = findFileRaw(filename);
        fileSelectMap.put(fileType, null);
        return foundfile;
    }

    /**
     * Returns the first readable file matching the referenced name, searching directories derived
     * from the source Uri, then external storage, then the filesystem root. It returns null for a
     * null or empty name, or when nothing matches.
     */
    private File findFileRaw(String filename) {
        if (filename == null || filename.equals(""))
            return null;

        File sdcard = Environment.getExternalStorageDirectory();
        File root = new File("/");
        HashSet<File> dirlist = new HashSet<>();
        // Walks the path-segment prefixes from longest to shortest. For the segments document and
        // primary:Download/vpn/a.ovpn, the longest prefix is
        // /document/primary:Download/vpn/a.ovpn.
        for (int i = mPathsegments.size() - 1; i >= 0; i--) {
            String path = "";
            for (int j = 0; j <= i; j++) {
                path = path + "/" + mPathsegments.get(j);
            }
            // When a prefix has a slash after its first colon, the text after that colon is
            // URL-decoded and its last component is dropped. The rest is resolved under external
            // storage, which gives Download/vpn there in the example.
            if (path.indexOf(':') != -1 && path.lastIndexOf('/') > path.indexOf(':')) {
                String vt = path.substring(path.indexOf(':') + 1, path.length());
                try {
                    vt = URLDecoder.decode(vt, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                vt = vt.substring(0, vt.lastIndexOf('/'));
                File dir = new File(sdcard, vt);
                dirlist.add(dir);
            }
            // Each prefix is also tried as a directory in its own right. External storage and the
            // root are added afterwards as general fallbacks.
            dirlist.add(new File(path));
        }
        dirlist.add(sdcard);
        dirlist.add(root);


        // Tries ever longer tails of the referenced name under each directory. certs/ca.crt is
        // looked up first as ca.crt, then as certs/ca.crt, and the first readable match wins.
        // HashSet iteration order is unspecified, so when several directories hold a match, which
        // one is returned is not fixed.
        String[] parts = filename.split("/");

        for (File rootdir : dirlist) {
            String path = "";
            for (int i = parts.length - 1; i >= 0; i--) {
                if (i == parts.length - 1)
                    path = parts[i];
                else
                    path = parts[i] + "/" + path;

                File possibleFile = new File(rootdir, path);
                if (possibleFile.canRead()) {
                    return possibleFile;
                }
            }
        }

        return null;
    }

    /**
     * Returns the content tagged with the [[NAME]] and [[INLINE]] markers and the file's own name,
     * or null if reading fails.
     */
    String readFileContent(File possibleFile, boolean base64encode) {
        byte[] filedata = new byte[0];
        try {
            filedata = readBytesFromFile(possibleFile);
        } catch (IOException e) {
            log(e.getLocalizedMessage());
            return null;
        }
        String data;
        if (base64encode)
            data = Base64.encodeToString(filedata, Base64.DEFAULT);
        else
            data = new String(filedata);

        return "[[NAME]]" + possibleFile.getName() + "[[INLINE]]" + data;
    }

    private byte[] readBytesFromFile(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            long len = file.length();
            // The cap also keeps the int cast below safe, since 2 MB is far below
            // Integer.MAX_VALUE.
            if (len > (2 * 1024 * 1024))// Max 2MB
                throw new IOException("File size of file to import too large.");

            // Create the byte array to hold the data
            byte[] bytes = new byte[(int) len];

            // Read in the bytes
            int offset = 0;
            int bytesRead = 0;
            // read may return fewer bytes than asked for, so the loop runs until the array is full
            // or the stream ends (-1). A file that shrinks during the read leaves the tail of the
            // array zero-filled.
            while (offset < bytes.length
                    && (bytesRead = input.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += bytesRead;
            }
            return bytes;
        } finally {
            // Closing in finally releases the stream even when the size check throws.
            input.close();
        }
    }

    /**
     * User and password file content taken from the auth-user-pass reference. saveProfile applies
     * it only when it is non-empty.
     */
    private String mEmbeddedPwFile;

    /**
     * This embeds the external files from an OpenVPN config into the new profile
     * if possible.
     */
    void embedFiles(ConfigParser cp) {
        // Import the external files into the inline file
        if (mResult.mPKCS12Filename != null) {
            // The PKCS12 alias is worked out before embedding, because embedFile below replaces
            // mPKCS12Filename with inline content. For client.p12 the alias becomes client; an
            // unresolved file gets a fixed alias instead.
            File pkcs12file = findFileRaw(mResult.mPKCS12Filename);
            if (pkcs12file != null)
                mAliasName = pkcs12file.getName().replace(".p12", "");
            else
                mAliasName = "Imported PKCS12";
        }


        // Each reference is replaced with its inline form when the file is found, and keeps its
        // original name when it is not.
        mResult.mCaFilename = embedFile(mResult.mCaFilename, Utils.FileType.CA_CERTIFICATE, false);
        mResult.mClientCertFilename = embedFile(mResult.mClientCertFilename, Utils.FileType.CLIENT_CERTIFICATE, false);
        mResult.mClientKeyFilename = embedFile(mResult.mClientKeyFilename, Utils.FileType.KEYFILE, false);
        mResult.mTLSAuthFilename = embedFile(mResult.mTLSAuthFilename, Utils.FileType.TLS_AUTH_FILE, false);
        mResult.mPKCS12Filename = embedFile(mResult.mPKCS12Filename, Utils.FileType.PKCS12, false);

        // The CRL is only resolved to its absolute path, not embedded
        mResult.mCrlFilename = embedFile(mResult.mCrlFilename, Utils.FileType.CRL_FILE, true);

        // The second assignment wins. mEmbeddedPwFile ends up holding the embedded form, or the
        // raw name when the file is not found.
        if (cp != null) {
            mEmbeddedPwFile = cp.getAuthUserPassFile();
            mEmbeddedPwFile = embedFile(cp.getAuthUserPassFile(), Utils.FileType.USERPW_FILE, false);
        }
    }

    /**
     * Keyed by file type. findFile stores null values, and updateFileSelectDialogs refreshes only
     * entries whose layout is non-null.
     */
    private Map<Utils.FileType, FileSelectLayout> fileSelectMap = new HashMap<>();

    /**
     * Pushes each file type's current filename into its attached layout, so the dialogs show the
     * embedded values.
     */
    private void updateFileSelectDialogs() {
        for (Map.Entry<Utils.FileType, FileSelectLayout> entry : fileSelectMap.entrySet()) {
            if (entry.getValue() == null)
                continue;

            String currentFilename = getFileDialogInfo(entry.getKey()).second;
            entry.getValue().setData(currentFilename, mContext);
        }

    }

    private static final int PERMISSION_REQUEST_EMBED_FILES = 37231;

    //! Vector to store Paths segments
    private transient List<String> mPathsegments;

    /**
     * Works out the profile's display name, records the path segments for findFileRaw, and then
     * hands off to startImportTask.
     */
    private boolean doImportUri(Uri data) {
        String displayName = null;
        // Only a file: Uri, or one whose last segment ends in .ovpn or .conf, supplies a name from
        // that last segment. Only the text after the segment's last slash is kept.
        if (data.getScheme() != null && data.getScheme().equals("file") ||
                data.getLastPathSegment() != null && (data.getLastPathSegment().endsWith(".ovpn") ||
                        data.getLastPathSegment().endsWith(".conf"))) {
            displayName = data.getLastPathSegment();
            if (displayName.lastIndexOf('/') != -1) {
                displayName = displayName.substring(displayName.lastIndexOf('/') + 1);
            }
        }

        // get the filename from the content resolver

        mPathsegments = data.getPathSegments();

        Cursor cursor = mContext.getContentResolver().query(data, null, null, null, null);

        try {
            // A non-null DISPLAY_NAME from the content provider overrides the name taken from the
            // Uri. The mime type is only logged.
            if (cursor != null && cursor.moveToFirst()) {
                int nameid = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameid != -1) {
                    String newName = cursor.getString(nameid);
                    if (newName != null)
                        displayName = newName;
                }

                int mimeTypeColumn = cursor.getColumnIndex("mime_type");
                if (mimeTypeColumn != -1) {
                    String mimeType = cursor.getString(mimeTypeColumn);
                    log("Mime type: " + mimeType);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // replace removes every occurrence, not only a suffix, so a.conf.ovpn becomes a.
        if (displayName != null) {
            displayName = displayName.replace(".ovpn", "");
            displayName = displayName.replace(".conf", "");
        }
        return startImportTask(data, displayName);

    }

    /**
     * The result code stays -2 when the stream cannot be opened, becomes -3 when parsing left
     * mResult null, and becomes 0 on success. Only 0 leads to the profile being customised and
     * true being returned.
     */
    private boolean startImportTask(Uri data, String displayName) {
        int importResult = -2;
        InputStream is;
        try {
            is = mContext.getContentResolver().openInputStream(data);
            doImport(is);
            importResult = mResult == null ? -3 : 0;
        } catch (FileNotFoundException | SecurityException e) {
        }

        // Runs whatever the result, so any attached file dialogs are refreshed even after a failed
        // import.
        updateFileSelectDialogs();
        if (importResult == 0) {
            // The caller's credentials and server override whatever the config contained. The port
            // is replaced only when a non-empty one is supplied, and this applies both to the
            // profile and to every connection entry.
            mResult.mName = getUniqueProfileName(displayName);
            mResult.mUsername = mProfile.getUsername();
            mResult.mPassword = mProfile.getPassword();
            mResult.mServerName = mProfile.getServerName();
            if(!TextUtils.isEmpty(mProfile.getServerPort()))
                mResult.mServerPort = mProfile.getServerPort();

            for (int i = 0; i < mResult.mConnections.length; i++) {
                mResult.mConnections[i].mServerName = mProfile.getServerName();
                if(!TextUtils.isEmpty(mProfile.getServerPort()))
                    mResult.mConnections[i].mServerPort = mProfile.getServerPort();
            }

            // getAdvancedSettings must not return null here. The custom options join the two
            // setenv lines with a newline, for example setenv UV_ADBLOCK 1 followed by setenv
            // UV_COMPRESS 0.
            VpnAdvancedSettings vpnAdvancedSettings = mProfile.getAdvancedSettings();
            mResult.mPushPeerInfo = true;
            mResult.mUseLzo = true;
            mResult.mUseCustomConfig = true;
            mResult.mUsePull = true;
            mResult.mCustomConfigOptions = String.format("%s\n%s", vpnAdvancedSettings.getDns(), vpnAdvancedSettings.getCompression());
            mResult.mConnectRetryMax = "5";
            return true;

        }
        return false;
    }

    /**
     * Parses the stream, converts it into a profile and embeds its referenced files. A parse or
     * read error leaves mResult null, which startImportTask reports as -3.
     */
    private void doImport(InputStream is) {
        ConfigParser cp = new ConfigParser();
        try {
            InputStreamReader isr = new InputStreamReader(is);
            cp.parseConfig(isr);
            mResult = cp.convertProfile();
            embedFiles(cp);
        } catch (ConfigParser.ConfigParseError | IOException cpe) {
            mResult = null;
        }
    }

    private void log(String s) {
    }
}
