/*
 * Shows the games table as a list ordered by title and starts the separate DOSBox app with the
 * chosen profile's name and .conf path. onCreate opens the database and wires the adapter and the
 * list listeners. onResume rereads the tap setting and requeries, so changes made by the dialogs
 * or the settings screen show up on return. The context menu either launches or opens a name
 * dialog whose OK listener copies or renames the profile. Icon loading is shared with the adapter
 * through scrollState and scrollingFast: updateIcons queues message 1, and handleMessage fills the
 * visible rows' icons and clears the flag.
 */
package com.talroza.dosboxlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.dosboxlauncher.adapter.GameAdapter;
import com.talroza.dosboxlauncher.adapter.GameColumns;
import com.talroza.dosboxlauncher.adapter.GameViewHolder;
import com.talroza.dosboxlauncher.util.DatabaseHelper;

/**
 * The launcher: lists the DOSBox profiles kept in the games table and starts DOSBox with one.
 */
public class DosBoxLauncherActivity extends Activity {
    /** DOSBox's activity. DOSBox is a separate app, the host program this launcher starts. */
    static final ComponentName DOSBOX = new ComponentName("com.dosbox", "com.dosbox.DOSBoxActivity");
    /** Folder on external storage holding each profile's .conf. */
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + "/dosbox";

    public boolean clickToLaunch;
    public boolean fingerUp;
    /**
     * Read by GameAdapter.bindView, which leaves icons empty while this equals SCROLL_STATE_FLING.
     */
    public int scrollState;
    /**
     * True from updateIcons until message 1 has run. Meanwhile bindView leaves icons empty, so
     * rows bound in between wait for handleMessage.
     */
    public boolean scrollingFast;
    /**
     * Runs on the main looper through the static handleMessage, which takes the activity from
     * message.obj rather than from this instance.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(),
        DosBoxLauncherActivity::handleMessage);
    /**
     * The last Copy or Rename dialog shown; the tests reach its name field through this field.
     */
    public Dialog dialog;
    public TextView overlayView;
    public SQLiteDatabase database;
    public GameAdapter gameAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        overlayView = findViewById(R.id.overlay);
        // getWritableDatabase runs DatabaseHelper.onCreate on first use, which seeds the Default
        // row and its files before the first query.
        database = new DatabaseHelper(this).getWritableDatabase();
        gameAdapter = new GameAdapter(this);
        listView = findViewById(R.id.list);
        listView.setAdapter(gameAdapter);
        listView.setOnItemClickListener(new GameItemClickListener(this));
        listView.setOnTouchListener(new TouchStateListener(this));
        listView.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        listView.setOnScrollListener(new LetterScrollListener(this));
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so a change made on the settings screen applies on
        // return; a missing key counts as true.
        clickToLaunch = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("clickToLaunch", true);
        refreshList();
    }

    public void refreshList() {
        // Sorted by title with SQLite's default binary comparison, so uppercase titles come before
        // lowercase ones: Default, Doom, quake, x. changeCursor closes the previous cursor.
        gameAdapter.changeCursor(database.query("games",
            GameColumns.PROJECTION, null, null, null, null, "title"));
    }

    /** Starts DOSBox with the profile's name and its .conf. */
    public void launchGame(String title) {
        // For title Doom, conf is baseDir + "/Doom.conf", the same path the tests check after a
        // copy or rename.
        startActivity(new Intent().setComponent(DOSBOX)
            .putExtra("profile", title)
            .putExtra("conf", baseDir + "/" + title + ".conf"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item opens the settings screen; Settings is the only item added.
        startActivity(new Intent(this, MyPreferences.class));
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        // onContextItemSelected branches on item ids 0, 1 and 2; the order argument keeps them in
        // that sequence.
        menu.add(0, 0, 0, "Launch");
        menu.add(0, 1, 1, "Copy");
        menu.add(0, 2, 2, "Rename");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info =
            (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The title comes from the row's tag, which GameAdapter.bindView fills.
        String title = ((GameViewHolder) info.targetView.getTag()).title;
        if (item.getItemId() == 0) {
            launchGame(title);
            return true;
        }
        // Copy or Rename: ask for the new name
        EditText nameInput = new EditText(this);
        nameInput.setText(title);
        // info.id is the row's _id, which CursorAdapter takes from the _id column.
        String gameId = String.valueOf(info.id);
        // Item 1 gets the copy listener and any other item here, that is 2, gets the rename one.
        // Both receive the row's id, its old title and the field that holds the new name.
        dialog = new AlertDialog.Builder(this)
            .setTitle(item.getTitle())
            .setView(nameInput)
            .setPositiveButton("OK", item.getItemId() == 1
                ? new ProfileCopyListener(this, gameId, title, nameInput)
                : new ProfileRenameListener(this, gameId, title, nameInput))
            .setNegativeButton("Cancel", null)
            .show();
        return true;
    }

    /** Hides the letter overlay. */
    static void hideOverlay(DosBoxLauncherActivity activity) {
        activity.overlayView.setVisibility(View.GONE);
    }

    /** Queues the icon update (message 1) at once, dropping one already queued. */
    static void updateIcons(DosBoxLauncherActivity activity) {
        Handler handler = activity.handler;
        // Removing first leaves at most one pending update, however often this runs.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1, activity));
        activity.scrollingFast = true;
    }

    /** Message 1 sets the icon of every visible row, then clears scrollingFast. */
    private static boolean handleMessage(Message message) {
        // Returning false makes the Handler fall back to its own handleMessage for other messages.
        if (message.what != 1) {
            return false;
        }
        DosBoxLauncherActivity activity = (DosBoxLauncherActivity) message.obj;
        // Only rows that are laid out now get updated; rows bound later get their icon from
        // bindView once scrollingFast is false.
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            activity.gameAdapter.showIcon(
                (GameViewHolder) activity.listView.getChildAt(i).getTag());
        }
        activity.scrollingFast = false;
        return true;
    }
}
