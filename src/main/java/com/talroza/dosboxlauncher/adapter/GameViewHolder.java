/*
 * Row tag filled by GameAdapter: newView sets the views, and bindView sets the title and icon
 * number.
 */
package com.talroza.dosboxlauncher.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of a list row: its title, views and icon number.
 */
public final class GameViewHolder {
    public String title;
    public TextView titleView;
    public ImageView iconView;
    public int imagenum;
}
