package com.talroza.dosboxlauncher;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

final class SpinnerSelectionListener
implements AdapterView.OnItemSelectedListener {
    final DosBoxLauncherActivity activity;

    SpinnerSelectionListener(DosBoxLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Only a change away from a non-idle state resets scrollState to idle and calls
        // updateIcons; selections while already idle do nothing.
        if (this.activity.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            this.activity.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
            DosBoxLauncherActivity.updateIcons(this.activity);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

}
