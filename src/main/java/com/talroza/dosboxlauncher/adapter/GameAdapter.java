/*
 * Builds list rows with a GameViewHolder tag and fills them from the cursor the activity supplies
 * through changeCursor. bindView checks the activity's scrollState and scrollingFast to decide
 * whether to set the icon now or leave it for showIcon, which the activity's message 1 calls on
 * visible rows.
 */
package com.talroza.dosboxlauncher.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CursorAdapter;

import com.talroza.dosboxlauncher.DosBoxLauncherActivity;
import com.talroza.dosboxlauncher.R;

/**
 * Binds games rows to the list. Icons are left empty while a fling is under way or pending; the
 * activity's message 1 sets them afterwards.
 */
public final class GameAdapter extends CursorAdapter {
    private final DosBoxLauncherActivity activity;
    private final TypedArray icons;

    public GameAdapter(DosBoxLauncherActivity activity) {
        // Starts with no cursor and flags 0; refreshList supplies the data.
        super(activity, null, 0);
        this.activity = activity;
        // Drawables indexed by imagenum; the tests expect index 7 to give icon7 and index 3 to
        // give icon3.
        this.icons = activity.getResources().obtainTypedArray(R.array.icons);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.row, parent, false);
        GameViewHolder viewHolder = new GameViewHolder();
        viewHolder.titleView = view.findViewById(R.id.title);
        viewHolder.iconView = view.findViewById(R.id.icon);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        GameViewHolder viewHolder = (GameViewHolder) view.getTag();
        // Columns 1 and 2 are title and imagenum, in GameColumns.PROJECTION order.
        viewHolder.title = cursor.getString(1);
        viewHolder.titleView.setText(viewHolder.title);
        viewHolder.imagenum = cursor.getInt(2);
        if (activity.scrollState == OnScrollListener.SCROLL_STATE_FLING || activity.scrollingFast) {
            // Views are recycled, so without this a row would keep the icon of the title it showed
            // before.
            viewHolder.iconView.setImageDrawable(null);
        } else {
            showIcon(viewHolder);
        }
    }

    /** Sets the row's icon from its imagenum. */
    public void showIcon(GameViewHolder viewHolder) {
        viewHolder.iconView.setImageDrawable(icons.getDrawable(viewHolder.imagenum));
    }
}
