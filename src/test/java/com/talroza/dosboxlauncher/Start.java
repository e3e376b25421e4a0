/*
 * Builds the launcher through Robolectric's create-start-resume setup, so onResume has queried the
 * table. It then prints the title tag of each row view the list holds at that moment.
 */
package com.talroza.dosboxlauncher;

import android.widget.ListView;

import com.talroza.dosboxlauncher.adapter.GameViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher under Robolectric, its host here, and prints the titles its list shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        DosBoxLauncherActivity activity =
            Robolectric.buildActivity(DosBoxLauncherActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // getChildCount counts only the rows laid out, not every row in the cursor.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((GameViewHolder) list.getChildAt(i).getTag()).title);
        }
    }
}
