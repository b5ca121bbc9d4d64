package com.miterio.optimizer;

import android.os.Parcelable;

/**
 * A tag interface which should be
 * implemented by all the Results.
 */
public interface Result extends Parcelable {
}
