package norsavia.core;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorrarex.components.interfaces.FlagHolder;
import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.utils.LogFacade;
import com.dorrarex.components.utils.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class UrlUtils {
    private static final String LRM_MARK = "\u200e";
    private static final String RLM_MARK = "\u200f";
    private static final String ALM_MARK = "\u061c";
    /**
     * Must stay the same length as BIDI_REPLACEMENTS, or replaceEach throws; the empty
     * replacements delete each mark.
     */
    private static final String[] BIDI_MARKS = new String[]{LRM_MARK, RLM_MARK, ALM_MARK};
    private static final String[] BIDI_REPLACEMENTS = new String[]{"", "", ""};
    private static final String HTTP_PREFIX = "http://";
    private static final int BUFFER_SIZE = 4096;

    private UrlUtils() {
    }

    private static String replaceEach(String text, String[] searchList, String[] replacementList) {
        if (text != null && !StringUtils2.isEmpty(text) && searchList != null && searchList.length != 0 && replacementList != null && replacementList.length != 0) {
            int searchLength = searchList.length;
            int replacementLength = replacementList.length;
            if (searchLength != replacementLength) {
                throw new IllegalArgumentException("Search and replace arrays must have same length: " + searchLength + " vs " + replacementLength);
            } else {
                // A string not found from some position cannot occur further right, so it is
                // skipped from then on.
                boolean[] noMoreMatchesForReplIndex = new boolean[searchLength];
                int textIndex = -1;
                int replaceIndex = -1;
                int tempIndex = -1;

                int i;
                for (i = 0; i < searchLength; ++i) {
                    if (!noMoreMatchesForReplIndex[i] && searchList[i] != null && !searchList[i].isEmpty() && replacementList[i] != null) {
                        tempIndex = text.indexOf(searchList[i]);
                        if (tempIndex == -1) {
                            noMoreMatchesForReplIndex[i] = true;
                        } else if (textIndex == -1 || tempIndex < textIndex) {
                            textIndex = tempIndex;
                            replaceIndex = i;
                        }
                    }
                }

                if (textIndex == -1) {
                    return text;
                } else {
                    // estimate the extra capacity needed for longer replacements
                    int increase = 0;

                    for (i = 0; i < searchList.length; ++i) {
                        if (searchList[i] != null && replacementList[i] != null) {
                            int growth = replacementList[i].length() - searchList[i].length();
                            if (growth > 0) {
                                increase += 3 * growth;
                            }
                        }
                    }

                    // The extra capacity is capped at a fifth of the text length; a 100-char text
                    // gets at most 20. For the bidi marks it is 0, since every replacement is
                    // shorter.
                    increase = Math.min(increase, text.length() / 5);
                    StringBuilder builder = new StringBuilder(text.length() + increase);
                    int start = 0;

                    while (textIndex != -1) {
                        for (i = start; i < textIndex; ++i) {
                            builder.append(text.charAt(i));
                        }

                        builder.append(replacementList[replaceIndex]);
                        // Resume after the matched text, so the replacement is never searched
                        // again.
                        start = textIndex + searchList[replaceIndex].length();
                        textIndex = -1;
                        replaceIndex = -1;

                        for (i = 0; i < searchLength; ++i) {
                            if (!noMoreMatchesForReplIndex[i] && searchList[i] != null && !searchList[i].isEmpty() && replacementList[i] != null) {
                                tempIndex = text.indexOf(searchList[i], start);
                                if (tempIndex == -1) {
                                    noMoreMatchesForReplIndex[i] = true;
                                } else if (textIndex == -1 || tempIndex < textIndex) {
                                    textIndex = tempIndex;
                                    replaceIndex = i;
                                }
                            }
                        }
                    }

                    int textLength = text.length();

                    for (int r = start; r < textLength; ++r) {
                        builder.append(text.charAt(r));
                    }

                    return builder.toString();
                }
            }
        } else {
            return text;
        }
    }

    /**
     * The first character must be a letter; later ones may also be digits, '+', '-' or '.',
     * following the URI scheme syntax of RFC 3986.
     */
    private static boolean isSchemeChar(int i, char c) {
        return (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') ? i > 0 && (c >= '0' && c <= '9' || c == '+' || c == '-' || c == '.') : true;
    }

    /**
     * Deletes any existing output first. Returns false for null input, an IO error, or when the
     * flag holder stops the copy. The flag is set true on error and false otherwise.
     */
    public static boolean copyStream(InputStream in, File outputFile, FlagHolder flag) {
        if (in == null) {
            return false;
        }
        outputFile.delete();
        FileOutputStream out = null;
        boolean interrupted = false;
        try {
            out = new FileOutputStream(outputFile);
            byte[] buf = new byte[BUFFER_SIZE];
            int total = 0;
            int readCount;
            do {
                // the flag holder may stop the copy based on the bytes copied so far
                if (flag != null) {
                    // Checked before each read with the bytes copied so far, e.g. 0, 4096, 8192.
                    interrupted = flag.hasFlag(total);
                    if (interrupted) {
                        break;
                    }
                }
                readCount = in.read(buf);
                if (readCount > 0) {
                    out.write(buf, 0, readCount);
                }
                total += readCount;
            } while (readCount > 0);
        } catch (IOException e) {
            LogFacade.printStackTrace(e);
            if (flag != null) {
                flag.setFlag(true);
            }
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }

        if (flag != null) {
            flag.setFlag(false);
        }
        return !interrupted;
    }

    /**
     * The source is closed only after a successful copy; on failure the caller still owns it. The
     * file is then made mode 644.
     */
    public static boolean saveStreamToFile(InputStream source, File outputFile, FlagHolder flag) {
        if (!copyStream(source, outputFile, flag)) {
            return false;
        } else {
            try {
                source.close();
            } catch (IOException e) {
                LogFacade.printStackTrace(e);
                return false;
            }

            return makeReadable(outputFile);
        }
    }

    /**
     * The caller must close the returned stream; the connection is not disconnected here.
     */
    public static InputStream openStream(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        InputStream result = conn.getInputStream();
        if (result == null) {
            throw new IOException();
        } else {
            return result;
        }
    }

    /**
     * Returns -1 if the connection cannot be opened; getContentLength also yields -1 when the
     * length is unknown.
     */
    public static int fetchContentLength(URL resource) {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(resource.openConnection());
        } catch (IOException e) {
            LogFacade.printStackTrace(e);
            return -1;
        }

        int contentLength = conn.getContentLength();
        conn.disconnect();
        return contentLength;
    }

    /**
     * Waits for chmod to finish so the mode is set before returning. Failure to start or an
     * interrupt returns false.
     */
    public static boolean makeReadable(File resource) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"chmod", "644", resource.getPath()});

            try {
                process.waitFor();
            } catch (InterruptedException e) {
                LogFacade.printStackTrace(e);
                return false;
            } finally {
                process.destroy();
            }

            return true;
        } catch (IOException e) {
            LogFacade.printStackTrace(e);
            return false;
        }
    }

    public static String normalizeUrl(String urlString) {
        if (StringUtils2.isEmpty(urlString)) {
            return "";
        } else {
            urlString = stripBidiMarks(urlString);
            return StringUtils2.isEmpty(extractScheme(urlString)) ? HTTP_PREFIX + urlString : urlString;
        }
    }

    public static String stripBidiMarks(String text) {
        return replaceEach(text, BIDI_MARKS, BIDI_REPLACEMENTS);
    }

    public static String extractScheme(String urlString) {
        // 58 is ':'. No colon, or a colon at index 0, means no scheme.
        int delimIndex = urlString.indexOf(58);
        if (delimIndex <= 0) {
            return null;
        } else {
            for (int i = 0; i < delimIndex; ++i) {
                char charAt = urlString.charAt(i);
                if (!isSchemeChar(i, charAt)) {
                    return null;
                }
            }

            // Locale.US keeps lowercasing independent of the device locale.
            return urlString.substring(0, delimIndex).toLowerCase(Locale.US);
        }
    }

    public static InetAddress getLoopbackAddress() throws IOException {
        // Built from raw bytes, so no name lookup happens.
        return InetAddress.getByAddress(new byte[]{(byte) 127, 0, 0, 1});
    }

    /**
     * Returns null instead of throwing on IOException.
     */
    public static InputStream openStreamQuietly(URL url) {
        InputStream is = null;

        try {
            is = ((HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();
        } catch (IOException e) {
            LogFacade.printStackTrace(e);
        }

        return is;
    }

    /**
     * Rejects an empty protocol, and an empty host for http, https, ftp and ftps. Any other
     * failure is wrapped in a MalformedURLException that keeps the cause.
     */
    public static URL parseUrl(String url) throws MalformedURLException {
        try {
            URL parsed = new URL(url);
            String protocol = parsed.getProtocol();
            if (!StringUtils2.isEmpty(protocol)) {
                protocol = protocol.toLowerCase(Locale.getDefault());
                if ((protocol.equals("http") || protocol.equals("https") || protocol.equals("ftp") || protocol.equals("ftps")) && StringUtils2.isEmpty(parsed.getHost())) {
                    throw new MalformedURLException("Empty host: " + url);
                } else {
                    return parsed;
                }
            } else {
                throw new MalformedURLException("Empty protocol: " + url);
            }
        } catch (MalformedURLException e) {
            // Rethrown as is, so this method's own messages are not wrapped again.
            throw e;
        } catch (Exception e) {
            MalformedURLException wrapped = new MalformedURLException("Wrong URL: " + url);
            wrapped.initCause(e);
            throw wrapped;
        }
    }
}
