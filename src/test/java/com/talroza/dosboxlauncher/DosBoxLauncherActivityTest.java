/*
 * Robolectric tests that drive the launcher the way a user would: tapping and long-pressing rows,
 * typing into the name dialog, resetting from settings, and feeding the scroll listener fling,
 * idle and touch states. Each test starts a fresh activity, so the database holds only Default at
 * first. Helpers press OK and idle the paused main looper after every step so that posted and
 * handler work runs, then check results on disk at the .conf and shared_prefs paths the code uses.
 * Delays are advanced with idleFor, which moves the looper clock.
 */
package com.talroza.dosboxlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talroza.dosboxlauncher.adapter.GameViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DosBoxLauncherActivityTest {
    private ActivityController<DosBoxLauncherActivity> controller;
    private DosBoxLauncherActivity activity;
    private ListView list;

    @Before
    public void start() {
        // setup runs create through resume, so the list already has its cursor.
        controller = Robolectric.buildActivity(DosBoxLauncherActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
    }

    @Test
    public void freshStartListsDefault() {
        // idle runs pending main-looper work, so the list holds its row views before they are
        // read.
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Default", holder(0).title);
    }

    @Test
    public void copyThenRenameMovesRowsAndFiles() throws Exception {
        String defaultXml = read(prefs("Default"));
        String defaultConf = read(conf("Default"));
        // Copy on row 0 (Default) named Doom: a second row appears, with byte-for-byte copies of
        // Default's XML and conf.
        nameDialog(0, 1, "Doom");
        assertEquals(2, list.getCount());
        assertEquals(defaultXml, read(prefs("Doom")));
        assertEquals(defaultConf, read(conf("Doom")));

        // Doom is row 1 because Default sorts first ('e' before 'o'). Renaming it to Quake keeps
        // two rows, with Quake still second, and removes Doom.conf.
        nameDialog(1, 2, "Quake");
        assertEquals(2, list.getCount());
        assertEquals("Quake", holder(1).title);
        assertEquals(defaultXml, read(prefs("Quake")));
        assertEquals(defaultConf, read(conf("Quake")));
        assertFalse(conf("Doom").exists());
    }

    @Test
    public void profileWithoutSettingsXmlStillCopiesAndRenames() throws Exception {
        String defaultConf = read(conf("Default"));
        // Without Default.xml only the conf can follow, and copy and rename must still succeed.
        prefs("Default").delete();
        nameDialog(0, 1, "Doom");
        assertEquals(defaultConf, read(conf("Doom")));

        nameDialog(1, 2, "Quake");
        assertEquals(2, list.getCount());
        assertEquals("Quake", holder(1).title);
        assertEquals(defaultConf, read(conf("Quake")));
    }

    @Test
    public void badNamesAreRefused() throws Exception {
        // The refusal shows a toast and adds no row.
        nameDialog(0, 1, "!!");
        assertEquals("Invalid Profile Name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getCount());

        // Renaming Default onto itself would truncate its files if they were copied
        String defaultXml = read(prefs("Default"));
        nameDialog(0, 2, "Default");
        assertEquals("Error, name already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getCount());
        assertEquals(defaultXml, read(prefs("Default")));
    }

    @Test
    public void tapLaunchesOnlyWhenSet() {
        idle();
        // Position 0 with id 1, which is Default's _id as the first row. clickToLaunch defaults to
        // true, so a tap starts DOSBox.
        list.performItemClick(list.getChildAt(0), 0, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DosBoxLauncherActivity.DOSBOX, intent.getComponent());
        assertEquals(conf("Default").getPath(), intent.getStringExtra("conf"));

        // commit writes at once, and pause then resume makes onResume read the new value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean("clickToLaunch", false).commit();
        controller.pause().resume();
        idle();
        list.performItemClick(list.getChildAt(0), 0, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The context menu still launches
        menu(0, 0);
        assertEquals("Default", shadowOf(activity).getNextStartedActivity().getStringExtra("profile"));
    }

    @Test
    public void resetFromSettingsLeavesOnlyDefault() throws Exception {
        nameDialog(0, 1, "Doom");
        // Changing Default's files shows that the reset rewrites them from the bundled copies
        // instead of leaving them.
        Files.writeString(conf("Default").toPath(), "changed");
        Files.writeString(prefs("Default").toPath(), "changed");
        // Any options item starts MyPreferences, and that intent builds the settings activity.
        activity.onOptionsItemSelected(new RoboMenuItem());
        MyPreferences settings = Robolectric.buildActivity(MyPreferences.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // The test expects the reset entry at position 1 of the preference list; clicking it opens
        // the confirmation dialog.
        settings.getListView().performItemClick(null, 1, 1);
        ok(ShadowAlertDialog.getLatestAlertDialog());

        // Resuming requeries the table that the reset rebuilt.
        controller.pause().resume();
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Default", holder(0).title);
        // imagenum 7 is the value DatabaseHelper seeds.
        assertEquals(7, holder(0).imagenum);
        assertFalse(conf("Doom").exists());
        assertEquals(read(new File("src/main/resources/com/talroza/dosboxlauncher/util/Default.conf")),
            read(conf("Default")));
        assertEquals(read(new File("src/main/assets/Default.xml")), read(prefs("Default")));
    }

    @Test
    public void flingShowsLetterOverlay() {
        idle();
        menu(0, 1);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // State 2 is SCROLL_STATE_FLING; 1 is touch scroll and 0 is idle.
        scroll.onScrollStateChanged(list, 2);
        fling(scroll);
        // With one row and the copy dialog open, the fling leaves the overlay hidden.
        assertEquals(View.GONE, activity.overlayView.getVisibility());

        activity.dialog.dismiss();
        // Four rows now: Default, Doom, quake, x, since lowercase titles sort after uppercase
        // ones.
        addRows();
        fling(scroll);
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        assertEquals("De - X", activity.overlayView.getText().toString());
        // 600 ms after the last scroll, the overlay is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.overlayView.getVisibility());
    }

    @Test
    public void iconsWaitForTheFlingToEnd() {
        addRows();
        AbsListView.OnScrollListener scroll = flungRows();
        scroll.onScrollStateChanged(list, 0);
        // 500 ms after the scroll goes idle the rows still have no icon; by 600 ms they show
        // Default's icon7 and Doom's icon3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(icon(0).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.icon7, iconId(0));
        assertEquals(R.drawable.icon3, iconId(1));
        // handleMessage cleared the flag after filling the icons.
        assertFalse(activity.scrollingFast);
    }

    @Test
    public void fingerLiftOrSelectionUpdatesIcons() {
        addRows();
        AbsListView.OnScrollListener scroll = flungRows();
        // A selection change alone is enough to fill the icons.
        list.getOnItemSelectedListener().onItemSelected(list, null, 0, 0);
        idle();
        assertEquals(R.drawable.icon7, iconId(0));

        flungRows();
        // A touch scroll ended by lifting the finger (ACTION_UP) also fills them.
        scroll.onScrollStateChanged(list, 1);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals(R.drawable.icon7, iconId(0));
    }

    /** Rebinds the rows during a fling, so their icons are empty. */
    private AbsListView.OnScrollListener flungRows() {
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The refresh rebinds every row after the listener is told of a fling, and the assertion
        // checks that bindView left the icons empty.
        scroll.onScrollStateChanged(list, 2);
        activity.refreshList();
        idle();
        assertNull(icon(0).getDrawable());
        return scroll;
    }

    private void fling(AbsListView.OnScrollListener scroll) {
        // Four scroll events 200 ms apart, each reporting every row from the first one as visible.
        for (int i = 0; i < 4; i++) {
            scroll.onScroll(list, 0, list.getChildCount(), list.getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private void addRows() {
        // Mixed case exercises the title order; all three rows use icon 3.
        for (String title : new String[] { "Doom", "quake", "x" }) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("imagenum", 3);
            activity.database.insert("games", null, values);
        }
        activity.refreshList();
        idle();
    }

    /** Long-presses a row and picks a context menu item: 0 Launch, 1 Copy, 2 Rename. */
    private void menu(int row, int item) {
        list.getChildAt(row).performLongClick();
        // The context menu is reached through the latest alert dialog, and clickOnItem picks an
        // item by position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private void nameDialog(int row, int item, String name) {
        idle();
        menu(row, item);
        // The name dialog that onContextItemSelected stored; its view is the EditText prefilled
        // with the row's title.
        AlertDialog dialog = (AlertDialog) activity.dialog;
        ((EditText) shadowOf(dialog).getView()).setText(name);
        ok(dialog);
    }

    private void ok(AlertDialog dialog) {
        // OK runs the copy or rename listener, and idling lets any posted follow-up work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private GameViewHolder holder(int row) {
        return (GameViewHolder) list.getChildAt(row).getTag();
    }

    private ImageView icon(int row) {
        return holder(row).iconView;
    }

    private int iconId(int row) {
        // The resource id the drawable was created from, which can be compared with R.drawable
        // values.
        return ((ShadowDrawable) Shadow.extract(icon(row).getDrawable())).getCreatedFromResId();
    }

    private File prefs(String title) {
        // The folder DatabaseHelper writes Default.xml to.
        return new File(activity.getFilesDir(), "../shared_prefs/" + title + ".xml");
    }

    private static File conf(String title) {
        // The path launchGame passes as the conf extra.
        return new File(DosBoxLauncherActivity.baseDir + "/" + title + ".conf");
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    private static void idle() {
        // Runs tasks that are already due without moving the looper clock; delayed ones need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
