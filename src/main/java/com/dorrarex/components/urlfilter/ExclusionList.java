package com.dorrarex.components.urlfilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norsavia.core.UrlUtils;

/**
 * The URLs the web filter lets through. One list per process, kept in the files directory, one
 * URL a line; changes reach the file only through {@link #save()}.
 */
public final class ExclusionList {
    private static final String FILE_NAME = "webfilter_exclusions";
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private static ExclusionList instance;

    private final File file;
    private final List<Exclusion> items = new ArrayList<Exclusion>();

    /**
     * One excluded URL, split into host and path for matching.
     */
    public static final class Exclusion {
        private final String url;
        private final String host;
        private final String path;

        Exclusion(String url) {
            this.url = url;
            URL parsed = parse(url);
            this.host = parsed == null ? url.toLowerCase(Locale.US) : hostOf(parsed);
            this.path = parsed == null ? "" : pathOf(parsed);
        }

        public String getUrl() {
            return url;
        }

        /**
         * The URL's host is the excluded host or one of its subdomains, and its path starts with
         * the excluded path.
         */
        boolean matches(URL target) {
            String targetHost = hostOf(target);
            boolean hostMatches = targetHost.equals(host) || targetHost.endsWith("." + host);
            return hostMatches && pathOf(target).startsWith(path);
        }
    }

    private ExclusionList(File file) {
        this.file = file;
        load();
    }

    public static synchronized ExclusionList getInstance(Context context) {
        if (instance == null) {
            instance = new ExclusionList(new File(context.getApplicationContext().getFilesDir(), FILE_NAME));
        }
        return instance;
    }

    public synchronized void add(String url) {
        if (url != null && url.trim().length() > 0) {
            items.add(new Exclusion(url.trim()));
        }
    }

    public synchronized Exclusion get(int index) {
        return items.get(index);
    }

    public synchronized int getCount() {
        return items.size();
    }

    public synchronized void remove(int index) {
        items.remove(index);
    }

    public synchronized void removeAll() {
        items.clear();
    }

    public synchronized boolean isExcluded(String url) {
        URL target = parse(url);
        if (target == null) {
            return false;
        }
        for (Exclusion item : items) {
            if (item.matches(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the list to its file; a failed write keeps the list in memory only.
     */
    public synchronized void save() {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET);
            for (Exclusion item : items) {
                writer.write(item.getUrl());
                writer.write('\n');
            }
        } catch (IOException e) {
            // ignored: the list stays in memory
        } finally {
            close(writer);
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
            String line;
            while ((line = reader.readLine()) != null) {
                add(line);
            }
        } catch (IOException e) {
            // ignored: the lines read so far are kept
        } finally {
            close(reader);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    private static URL parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URL(UrlUtils.normalizeUrl(url.trim()));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static String hostOf(URL url) {
        String host = url.getHost().toLowerCase(Locale.US);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    private static String pathOf(URL url) {
        String path = url.getPath();
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
