/*
 * Collects large files known to the MediaStore. readFileInfoFromSystem queries the external files
 * table once for each entry in its selection array. parseCursorData appends the qualifying rows to
 * one list shared with the result, then closes the cursor. After each query the listener's
 * onProgress receives the same growing result object, and that object is returned at the end.
 */
package com.miterio.optimizer.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.file.model.FileInfo;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public final class FileScanner {

    public static final String TAG = FileScanner.class.getSimpleName();

    public FileScanner() {

    }

    public FileInfoResult readFileInfoFromSystem(@NonNull Context mContext, CompletableTask.TaskAction listener) {

        List<FileInfo> fileInfoList = new ArrayList<>();
        FileInfoResult result = new FileInfoResult(fileInfoList);
        ContentResolver audioCr = mContext.getContentResolver();

        Uri cursorUri = MediaStore.Files.getContentUri("external");
        String[] mediaTypesArray = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE), MediaStore.Files.FileColumns.MEDIA_TYPE};


        // A null cursor is skipped without a progress call, so the listener may see fewer updates
        // than queries.
        for (String mediaType : mediaTypesArray) {

            Cursor cursor = audioCr.query(cursorUri, null,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + " =" + mediaType, null, null);
            if (cursor != null) {
                parseCursorData(cursor, fileInfoList);
                if (listener != null) {
                    // The result wraps fileInfoList itself, so each progress call sees every row
                    // added so far.
                    listener.onProgress(result);
                }
            }
        }

        return result;
    }

    private void parseCursorData(Cursor cursor, List<FileInfo> fileInfoList) {

        // With no rows the loop is skipped, but the cursor is still closed below.
        boolean hasData = cursor.moveToFirst();
        InternalLogger.debug(TAG, "Count:" + cursor.getCount());
        if (hasData) {

            // Column indexes are looked up once per cursor and reused for every row.
            int path = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int displayName = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int mimeType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int id = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int isMusic = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC);

            do {

                String thisPath = cursor.getString(path);
                String thisDisplayName = cursor.getString(displayName);
                String thisMimeType = cursor.getString(mimeType);
                String thisId = cursor.getString(id);
                boolean thisIsMusic = cursor.getInt(isMusic) != 0;
                long sizeInBytes = StorageUtil.getFileSize(thisPath);
                // Integer division truncates, so 3,146,000 bytes gives 3072 KB and is skipped; a
                // file needs at least 3,146,752 bytes (3073 × 1024) to pass.
                long sizeInKb = sizeInBytes / 1024L;
                // Only files larger than 3 MB are collected
                if(sizeInKb > 3072L){

                    FileInfo fileInfo = new FileInfo(thisPath, thisDisplayName, thisMimeType, thisId,
                            thisIsMusic, sizeInBytes, StorageUtil.getFileModifiedTime(thisPath));
                    // A row equal to one already collected, by FileInfo equality, is not added
                    // again, and this holds across both queries.
                    if (!fileInfoList.contains(fileInfo)) {
                        fileInfoList.add(fileInfo);
                    }
                }

            } while (cursor.moveToNext());


        }
        // The cursor is closed here, so the caller must not use it after this call.
        cursor.close();
    }
}
