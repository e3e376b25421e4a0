/*
 * Launches a game when a list row is tapped, but only while the activity's clickToLaunch flag is
 * set. The title passed to launchGame is read from the row's title text view, reached through the
 * GameViewHolder kept in the row's tag.
 */
package com.talroza.dosboxlauncher;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.dosboxlauncher.adapter.GameViewHolder;

final class GameItemClickListener
implements AdapterView.OnItemClickListener {
    final DosBoxLauncherActivity activity;

    GameItemClickListener(DosBoxLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        GameViewHolder viewHolder = (GameViewHolder)view.getTag();
        if (this.activity.clickToLaunch) {
            this.activity.launchGame(viewHolder.titleView.getText().toString());
        }
    }

}
