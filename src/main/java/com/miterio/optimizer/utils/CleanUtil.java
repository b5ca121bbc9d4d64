/*
 * Formats byte counts into short localized size strings and walks file trees, either to sum file
 * sizes or to delete them. The sizing walk uses an explicit stack. Deletion recurses into each
 * directory before removing the directory itself.
 */
package com.miterio.optimizer.utils;

import android.content.Context;

import com.miterio.optimizer.R;
import com.miterio.optimizer.file.model.JunkInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * A utility class that contains a collection methods specific to junk related
 * application.
 */

public final class CleanUtil {

  private CleanUtil() {
    throw new InstantiationError("Cannot instantiate " + CleanUtil.class.getSimpleName());
  }

  /**
   * Returns formatted short file size.
   * Example: 1.5K, 3.5M, etc...
   */
  public static String formatShortFileSize(final Context context, long size) {
    // Without a context no string resources can be read, so an empty string is returned.
    if (context == null) {
      return "";
    }

    float value = size;
    int suffixResId;

    suffixResId = R.string.byte_short;
    // Each step divides by 1024 while the value is still above 900, so a size switches unit before
    // it reaches 1000. For example 950 bytes becomes about 0.93 K, and 1,500,000 bytes becomes
    // about 1464.8 K and then about 1.43 M. Anything still above 900 in petabytes stays in
    // petabytes.
    if (value > 900) {
      suffixResId = R.string.kilo_byte_short;
      value = value / 1024;
    }
    if (value > 900) {
      suffixResId = R.string.mega_byte_short;
      value = value / 1024;
    }
    if (value > 900) {
      suffixResId = R.string.giga_byte_short;
      value = value / 1024;
    }
    if (value > 900) {
      suffixResId = R.string.tera_byte_short;
      value = value / 1024;
    }
    if (value > 900) {
      suffixResId = R.string.peta_byte_short;
      value = value / 1024;
    }

    String strSize = null;
    // Decimal places shrink as the number grows: zero shows as 0.0, anything below 10 gets two
    // places, below 100 one place, and from 100 up none. The default locale chooses the decimal
    // separator.
    if (value == 0) {
      strSize = String.format(Locale.getDefault(), "%.1f", value);
    } else if (value < 1) {
      strSize = String.format(Locale.getDefault(), "%.2f", value);
    } else if (value < 10) {
      strSize = String.format(Locale.getDefault(), "%.2f", value);
    } else if (value < 100) {
      strSize = String.format(Locale.getDefault(), "%.1f", value);
    } else {
      strSize = String.format(Locale.getDefault(), "%.0f", value);
    }

    // Number and unit label are joined through a format resource, so their order and spacing come
    // from the localized strings.
    return context.getResources().getString(R.string.clean_file_size_suffix, strSize, context.getString(suffixResId));
  }

  /*Get folder size*/
  public static synchronized long getFolderSize(File file_fileOrDirectory) {
    // Directories are expanded through an explicit stack rather than recursion, so deep trees do
    // not grow the call stack. A null listFiles result, for example for an unreadable directory,
    // adds nothing. Because the method is static synchronized, concurrent calls run one at a time
    // on the class lock.
    long tmp_folderSize = 0;
    List<JunkInfo> junkInfo = new LinkedList<>();
    Stack<File> stack = new Stack<>();
    stack.push(file_fileOrDirectory);
    while (!stack.isEmpty()) {
      File current = stack.pop();
      if (current.isDirectory()) {
        File[] files = current.listFiles();
        if (files != null) {
          for (File file : files) {
            stack.push(file);
          }
        }
      } else if (current.isFile()) {
        tmp_folderSize += current.length();
        junkInfo.add(new JunkInfo.Builder().setSize(current.length()).setName(current.getName()).setPath(current.getAbsolutePath()).build());
      }
    }
    return tmp_folderSize;
  }

  /*File deleting api*/
  public static boolean deleteFile(File file) {
    try {
      // Children are deleted first because File.delete removes only empty directories. The first
      // child that fails stops the walk and returns false, leaving the remaining entries in place.
      if (file.isDirectory()) {
        String[] children = file.list();
        if (children != null && children.length > 0) {
          for (String aChildren : children) {
            boolean success = deleteFile(new File(file, aChildren));
            if (!success) {
              return false;
            }
          }
        }
      }
      // This also covers plain files and empty directories. Any exception, such as a
      // SecurityException, is logged and results in false.
      return file.delete();
    } catch (Exception e) {
      InternalLogger.error("deleting file exception", e);
    }
    return false;
  }
}
