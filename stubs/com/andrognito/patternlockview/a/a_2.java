// A small stand-in for the pattern listener of com.andrognito.patternlockview (PatternLockView), written for this app.
package com.andrognito.patternlockview.a;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface a_2 {
    /** Drawing started on the first dot. */
    void a();

    /** The pattern grew. */
    void a(List<PatternLockView.a_2> progressPattern);

    /** The finger lifted with the pattern drawn. */
    void b(List<PatternLockView.a_2> pattern);

    /** The pattern was cleared. */
    void b();
}
