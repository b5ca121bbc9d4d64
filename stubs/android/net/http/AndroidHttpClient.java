// Stand-in for android.net.http.AndroidHttpClient of Android's legacy Apache HTTP library (org.apache.http.legacy,
// not in the android-all jar and not served): the static gzip and date helpers its callers use.
package android.net.http;

import android.content.ContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public final class AndroidHttpClient {
    /**
     * Bodies smaller than this are sent as they are.
     */
    private static final long MIN_GZIP_SIZE = 256;

    private AndroidHttpClient() {
    }

    public static long getMinGzipSize(ContentResolver resolver) {
        return MIN_GZIP_SIZE;
    }

    public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
        if (data.length < getMinGzipSize(resolver)) {
            return new ByteArrayEntity(data);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(data);
        gzip.close();
        ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
        entity.setContentEncoding("gzip");
        return entity;
    }

    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream content = entity.getContent();
        if (content == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            return new GZIPInputStream(content);
        }
        return content;
    }

    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    public static long parseDate(String dateString) {
        Date date = DateUtils.parseDate(dateString);
        if (date == null) {
            throw new IllegalArgumentException("Unparsable date: " + dateString);
        }
        return date.getTime();
    }
}
