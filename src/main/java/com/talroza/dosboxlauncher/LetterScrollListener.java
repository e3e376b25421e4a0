/*
 * While the list flings, builds a short label from the first and last visible titles and puts it
 * in the activity's overlay view. Every fling scroll posts the hide task again 600 ms out, so the
 * overlay lasts until scroll events stop for that long. A show task is posted at most once until
 * the hide task clears overlayPending. onScrollStateChanged keeps the activity's scrollState
 * current, and onScroll reads that field to know whether a fling is running.
 */
package com.talroza.dosboxlauncher;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.talroza.dosboxlauncher.adapter.GameViewHolder;

import java.util.Locale;

/**
 * Shows a letter-range overlay while the list flings.
 */
final class LetterScrollListener
implements AbsListView.OnScrollListener {
    /**
     * Set when a delayed show has been posted and cleared by HideOverlayTask; it stops onScroll
     * from posting the show again on every scroll event.
     */
    boolean overlayPending;
    final DosBoxLauncherActivity activity;
    final Runnable delayedShow;
    private final Runnable delayedHide;
    /**
     * Label from the previous fling scroll; a show is only scheduled when the new label differs
     * from it.
     */
    private String lastLetters;

    LetterScrollListener(DosBoxLauncherActivity activity) {
        this.activity = activity;
        this.delayedShow = new ShowOverlayTask(this);
        this.delayedHide = new HideOverlayTask(this);
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // While flinging, show the first two letters of the first and last visible titles
        if (this.activity.scrollState == SCROLL_STATE_FLING) {
            int childCount = absListView.getChildCount();
            if (childCount == 0) {
                return;
            }
            // Capacity 7 fits the longest label: two letters, the three-character separator, two
            // letters.
            StringBuilder letters = new StringBuilder(7);
            String title = ((GameViewHolder)absListView.getChildAt(0).getTag()).title;
            // Titles shorter than two characters give a shorter prefix. "doom" gives "Do", with
            // only the first letter uppercased, and "x" gives "X".
            String prefix = title.substring(0, Math.min(title.length(), 2));
            if (prefix.length() == 2) {
                letters.append(Character.toUpperCase(prefix.charAt(0)));
                letters.append(prefix.charAt(1));
            } else {
                letters.append(prefix.toUpperCase(Locale.getDefault()));
            }
            // With one visible row the label has no range, e.g. "Do" instead of "Do - Wo".
            if (childCount > 1) {
                letters.append(" - ");
                title = ((GameViewHolder)absListView.getChildAt(childCount - 1).getTag()).title;
                prefix = title.substring(0, Math.min(title.length(), 2));
                if (prefix.length() == 2) {
                    letters.append(Character.toUpperCase(prefix.charAt(0)));
                    letters.append(prefix.charAt(1));
                } else {
                    letters.append(prefix.toUpperCase(Locale.getDefault()));
                }
            }
            // Schedule a show only if none is pending, no dialog is showing and the label changed.
            // The show runs 600 ms later unless the hide task or a change to idle cancels it
            // first.
            if (!this.overlayPending && (this.activity.dialog == null || !this.activity.dialog.isShowing()) && !letters.toString().equals(this.lastLetters)) {
                this.overlayPending = true;
                this.activity.handler.removeCallbacks(this.delayedShow);
                this.activity.handler.postDelayed(this.delayedShow, 600L);
            }
            // The text is updated on every fling scroll, even when no show is scheduled, so an
            // overlay already on screen follows the list.
            this.activity.overlayView.setText(letters);
            this.lastLetters = letters.toString();
            // Removing and posting again pushes the hide back, so it fires 600 ms after the last
            // fling scroll.
            this.activity.handler.removeCallbacks(this.delayedHide);
            this.activity.handler.postDelayed(this.delayedHide, 600L);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int newState) {
        // Leaving a fling queues message 1 carrying the activity. It is sent at once when fingerUp
        // is set, otherwise after 550 ms. removeMessages keeps only one queued.
        if (this.activity.scrollState == SCROLL_STATE_FLING && newState != SCROLL_STATE_FLING) {
            Handler handler = this.activity.handler;
            Message message = handler.obtainMessage(1, this.activity);
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, this.activity.fingerUp ? 0 : 550);
            this.activity.scrollingFast = true;
        } else if (newState == SCROLL_STATE_FLING) {
            this.activity.scrollingFast = false;
            this.activity.handler.removeMessages(1);
        }
        // Going idle cancels a show that has not run yet; the hide still fires on its own timer.
        if (newState == SCROLL_STATE_IDLE) {
            this.activity.handler.removeCallbacks(this.delayedShow);
        }
        // Stored last, because the branches above compare the previous state with newState.
        this.activity.scrollState = newState;
    }

}
