package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.Dot;

import java.util.List;

/**
 * Events of a pattern drawn on PatternLockView.
 */
public interface PatternLockViewListener {

    void onStarted();

    void onProgress(List<Dot> progressPattern);

    void onComplete(List<Dot> pattern);

    void onCleared();
}
