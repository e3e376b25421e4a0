/*
 * Runnable that LetterScrollListener posts to end the overlay: it cancels a show that has not run
 * yet, clears overlayPending so a later fling can schedule a show again, and hides the overlay.
 */
package com.talroza.dosboxlauncher;

final class HideOverlayTask
implements Runnable {
    final LetterScrollListener owner;

    HideOverlayTask(LetterScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.handler.removeCallbacks(this.owner.delayedShow);
        this.owner.overlayPending = false;
        DosBoxLauncherActivity.hideOverlay(this.owner.activity);
    }
}
