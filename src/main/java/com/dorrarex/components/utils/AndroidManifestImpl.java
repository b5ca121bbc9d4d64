/*
 * Finds the ports that an APK's manifest declares for receivers of the data-SMS-received action.
 * getPorts copies AndroidManifest.xml from the archive into the cache directory through
 * extractManifest, parses that binary XML with getPortsOfDataSmsReceiver, and deletes the copy in
 * a finally block. getPortNumbers turns the resulting strings into integers. Every call uses the
 * same cache file name.
 */
package com.dorrarex.components.utils;

import android.content.Context;

import com.dorrarex.components.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AndroidManifestImpl {
    /**
     * Java body in place of the engine's parser: reads the compiled (binary XML) manifest and
     * returns the android:port of each data element in a receiver intent filter that has the
     * DATA_SMS_RECEIVED action.
     */
    private static String[] getPortsOfDataSmsReceiver(String path) throws IOException {
        // The whole file is read at once, and little-endian order matches how binary XML stores
        // its shorts and ints.
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(path).toPath()))
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        List<String> strings = new ArrayList<>();
        List<String> result = new ArrayList<>();
        List<String> filterPorts = new ArrayList<>();
        boolean inReceiver = false, smsAction = false;
        // Parsing starts after the file header, whose size is stored in the second short.
        int pos = buf.getShort(2) & 0xffff;
        while (pos + 8 <= buf.limit()) {
            int type = buf.getShort(pos) & 0xffff, headerSize = buf.getShort(pos + 2) & 0xffff, size = buf.getInt(pos + 4);
            // A size of zero or less would never advance pos, so parsing stops there.
            if (size <= 0) {
                break;
            }
            // String-pool chunk: each entry is appended in order, so later element and attribute
            // chunks can look names and values up by index.
            if (type == 0x0001) {
                int count = buf.getInt(pos + 8), stringsStart = buf.getInt(pos + 20);
                boolean utf8 = (buf.getInt(pos + 16) & 0x100) != 0;
                for (int i = 0; i < count; i++) {
                    int at = pos + stringsStart + buf.getInt(pos + headerSize + i * 4);
                    if (utf8) {
                        // A UTF-8 entry starts with a one- or two-byte character count, where a
                        // set high bit means two bytes; it is skipped to reach the byte length.
                        at += (buf.get(at) & 0x80) != 0 ? 2 : 1;
                        int len = buf.get(at) & 0xff;
                        // Two-byte length example: bytes 0x81 0x20 give ((0x01) << 8) | 0x20 = 288
                        // bytes.
                        if ((len & 0x80) != 0) {
                            len = ((len & 0x7f) << 8) | (buf.get(++at) & 0xff);
                        }
                        strings.add(new String(buf.array(), at + 1, len, "UTF-8"));
                    } else {
                        int len = buf.getShort(at) & 0xffff;
                        if ((len & 0x8000) != 0) {
                            // UTF-16 lengths count 16-bit units, so the byte length passed to
                            // String is len * 2.
                            len = ((len & 0x7fff) << 16) | (buf.getShort(at += 2) & 0xffff);
                        }
                        strings.add(new String(buf.array(), at + 2, len * 2, "UTF-16LE"));
                    }
                }
            } else if (type == 0x0102 || type == 0x0103) {
                String name = strings.get(buf.getInt(pos + 20));
                // A closing chunk: leaving a receiver clears the flag, and closing an
                // intent-filter keeps its ports only when it sat in a receiver and listed the SMS
                // action, then resets both for the next filter.
                if (type == 0x0103) {
                    if ("receiver".equals(name)) {
                        inReceiver = false;
                    } else if ("intent-filter".equals(name)) {
                        if (inReceiver && smsAction) {
                            result.addAll(filterPorts);
                        }
                        filterPorts.clear();
                        smsAction = false;
                    }
                } else {
                    // The |= keeps the flag true while nested elements inside the receiver open.
                    inReceiver |= "receiver".equals(name);
                    int attrStart = pos + 16 + (buf.getShort(pos + 24) & 0xffff);
                    int attrSize = buf.getShort(pos + 26) & 0xffff, attrCount = buf.getShort(pos + 28) & 0xffff;
                    for (int i = 0; i < attrCount; i++) {
                        int a = attrStart + i * attrSize;
                        String attr = strings.get(buf.getInt(a + 4));
                        int raw = buf.getInt(a + 8), dataType = buf.get(a + 15) & 0xff, data = buf.getInt(a + 16);
                        // A non-negative raw index names the string directly; otherwise type 0x03
                        // makes data a string-pool index, and any other type is printed as a
                        // decimal number, so an integer port 8091 becomes "8091".
                        String value = raw >= 0 ? strings.get(raw) : dataType == 0x03 ? strings.get(data) : String.valueOf(data);
                        if ("action".equals(name) && "name".equals(attr) && "android.intent.action.DATA_SMS_RECEIVED".equals(value)) {
                            smsAction = true;
                        } else if ("data".equals(name) && "port".equals(attr)) {
                            filterPorts.add(value);
                        }
                    }
                }
            }
            // A 0x0003 chunk advances only past its header, so the loop steps into the chunks
            // nested inside it; every other chunk is skipped whole.
            pos += type == 0x0003 ? headerSize : size;
        }
        return result.toArray(new String[0]);
    }

    public static String[] getPorts(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // Returns null for a missing file, which is distinct from an empty array when the
            // manifest declares no matching ports.
            return null;
        }
        File manifestFile = null;
        try {
            manifestFile = extractManifest(context, file);
            if (manifestFile != null) {
                return getPortsOfDataSmsReceiver(manifestFile.getAbsolutePath());
            }
            return null;
        } finally {
            if (manifestFile != null) {
                // Deletes the extracted copy whether parsing returned or threw.
                manifestFile.delete();
            }
        }
    }

    private static File extractManifest(Context context, File file) throws IOException {
        ZipFile zipFile = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        File manifestFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                ZipEntry zipEntry = entries.nextElement();
                // Matches only the entry named exactly AndroidManifest.xml at the archive root,
                // and the first match ends the scan.
                if (zipEntry != null && "AndroidManifest.xml".equals(zipEntry.getName())) {
                    manifestFile = new File(context.getCacheDir(), "AndroidManifest.xml");
                    // Clears any earlier copy before writing the new one.
                    manifestFile.delete();
                    inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    outputStream = new BufferedOutputStream(new FileOutputStream(manifestFile));
                    StreamUtils.copy(inputStream, outputStream);
                    break;
                }
            }
            // Closing the streams before returning flushes the buffered output, so the parser
            // reads a complete file.
            SharedUtils.closeQuietly(outputStream);
            SharedUtils.closeQuietly(inputStream);
            zipFile.close();
            // Null when the archive has no manifest entry.
            return manifestFile;
        } catch (Throwable th) {
            SharedUtils.closeQuietly(outputStream);
            SharedUtils.closeQuietly(inputStream);
            if (zipFile != null) {
                zipFile.close();
            }
            // Rethrows the original error after releasing the streams and the archive.
            throw th;
        }
    }

    public static List<Integer> getPortNumbers(Context context, String path) throws IOException {
        ArrayList<Integer> portNumbers = new ArrayList<>(1);
        String[] ports = getPorts(context, path);
        if (ports != null) {
            for (String port : ports) {
                try {
                    portNumbers.add(Integer.valueOf(Integer.parseInt(port)));
                } catch (NumberFormatException ignored) {
                    // non-numeric ports are skipped
                }
            }
        }
        // Never null: the list is empty when the file, the manifest or matching ports are missing.
        return portNumbers;
    }
}
