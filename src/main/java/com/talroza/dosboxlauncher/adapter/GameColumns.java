/*
 * Column order for the games query; index 1 is title and index 2 is imagenum, as GameAdapter reads
 * them.
 */
package com.talroza.dosboxlauncher.adapter;

/**
 * Columns of the games table, in the order the dialogs and the adapter read them.
 */
public final class GameColumns {
    public static final String[] PROJECTION = { "_id", "title", "imagenum", "image" };

    private GameColumns() {
    }
}
