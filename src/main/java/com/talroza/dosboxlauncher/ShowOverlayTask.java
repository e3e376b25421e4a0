/*
 * Runnable that, when run, makes the overlay of its listener's activity visible.
 */
package com.talroza.dosboxlauncher;

import android.view.View;

final class ShowOverlayTask
implements Runnable {
    final LetterScrollListener owner;

    ShowOverlayTask(LetterScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.overlayView.setVisibility(View.VISIBLE);
    }
}
