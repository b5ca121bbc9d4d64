package com.miterio.optimizer.client;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * The device's media index for the tests: every file under external storage, with its MIME type
 * from the extension (media_type 0 for files that are not media).
 */
public class FakeMediaStore extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "mime_type", "is_music", "media_type"});
        String wanted = selection == null ? null : selection.substring(selection.indexOf('=') + 1).trim();
        add(cursor, Environment.getExternalStorageDirectory(), wanted);
        return cursor;
    }

    private void add(MatrixCursor cursor, File dir, String wanted) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(cursor, file, wanted);
                continue;
            }
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            int type = mime == null ? 0 : mime.startsWith("image") ? 1 : mime.startsWith("audio") ? 2 : mime.startsWith("video") ? 3 : 0;
            if (wanted != null && wanted.matches("\\d+") && Integer.parseInt(wanted) != type) {
                continue;
            }
            cursor.addRow(new Object[]{file.getAbsolutePath().hashCode(), file.getAbsolutePath(), file.getName(), mime, type == 2 ? 1 : 0, type});
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
