// A small stand-in for the pattern listener of com.andrognito.patternlockview (PatternLockView), written for this app.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    /** Drawing started on the first dot. */
    void onStarted();

    /** The pattern grew. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger lifted with the pattern drawn. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was cleared. */
    void onCleared();
}
