/*
 * Records on the activity whether the latest touch event ended the gesture. LetterScrollListener
 * reads this when a fling ends to decide whether to send its message at once or after a delay.
 * Returning false lets the list handle the event and scroll as usual.
 */
package com.talroza.dosboxlauncher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;

final class TouchStateListener
implements View.OnTouchListener {
    final DosBoxLauncherActivity activity;

    TouchStateListener(DosBoxLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        this.activity.fingerUp = action == MotionEvent.ACTION_UP
            || action == MotionEvent.ACTION_CANCEL;
        // Once fingerUp is set and the list is not flinging, updateIcons runs
        // immediately.
        if (this.activity.fingerUp
                && this.activity.scrollState != OnScrollListener.SCROLL_STATE_FLING) {
            DosBoxLauncherActivity.updateIcons(this.activity);
        }
        return false;
    }

}
