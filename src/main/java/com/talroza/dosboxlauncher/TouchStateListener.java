package com.talroza.dosboxlauncher;

import android.view.MotionEvent;
import android.view.View;

final class TouchStateListener
implements View.OnTouchListener {
    final DosBoxLauncherActivity activity;

    TouchStateListener(DosBoxLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int n = motionEvent.getAction();
        // ACTION_UP or ACTION_CANCEL
        this.activity.touching = n == 1 || n == 3;
        // Once touching is set and the list is not flinging (state 2), updateIcons runs
        // immediately.
        if (this.activity.touching && this.activity.scrollState != 2) {
            DosBoxLauncherActivity.updateIcons(this.activity);
        }
        // Returning false passes the event on to the list, so scrolling still works.
        return false;
    }

}
