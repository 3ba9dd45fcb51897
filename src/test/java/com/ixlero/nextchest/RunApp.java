/*
 * Drives the app through Robolectric as a scripted user session. It builds the main screen and
 * then handles each whitespace-separated tag in turn: it fills the tag field, clicks search, and
 * waits until either a new activity is started or a new alert appears. A started intent is used to
 * build the chest screen, whose text and per-chest counts are printed. When an alert appears
 * instead, only its message is printed. TestHelp supplies the waiting and the dialog reading.
 */
package com.ixlero.nextchest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlero.common.NextChestController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start here: Robolectric hosts the app as a device would, and this plays the user. It opens
 * the start screen, types each tag of -Dtags, presses search and prints what the screens show.
 * run.sh starts the stub server and points the base-URL settings at it. Surefire leaves it out
 * of the tests, as its name does not end in Test.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The property is only set when absent, so a value passed on the command line wins.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== Start screen");
        print(main.findViewById(android.R.id.content));
        // When tags is unset or blank, it trims to "" and the split yields one empty string, so
        // one search with an empty tag still runs.
        for (String tag : System.getProperty("tags", "").trim().split("\\s+")) {
            System.out.println("== Search " + tag);
            ((EditText) main.findViewById(R.id.edt_tag)).setText(tag);
            // Remembers the latest dialog so the wait below can tell a newly shown alert from one
            // that already existed, by reference.
            Dialog before = TestHelp.dialog();
            main.findViewById(R.id.btn_search).performClick();
            // A one-element array lets the lambda store the intent, since a captured local must be
            // effectively final.
            Intent[] started = new Intent[1];
            // The assignment inside the condition keeps the intent it takes from the
            // started-activity queue. If neither outcome arrives, await fails after its timeout.
            TestHelp.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                    || TestHelp.dialog() != before && TestHelp.dialog() instanceof AlertDialog);
            if (started[0] == null) {
                System.out.println("dialog: " + TestHelp.dialogMessage());
                continue;
            }
            // Robolectric does not launch the started activity itself, so it is built here from
            // the captured intent.
            NextChestActivity chests = Robolectric.buildActivity(NextChestActivity.class, started[0]).setup().get();
            // Runs the work posted to the main looper so the grid has laid out its items before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== Chest screen");
            print(chests.findViewById(android.R.id.content));
            RecyclerView grid = chests.findViewById(R.id.rc_content);
            for (int i = 0; i < chests.arrChest.size(); i++) {
                TextView count = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_count);
                System.out.println("chest: " + new NextChestController().getNameChestByTag(chests.arrChest.get(i).getTags())
                        + " [" + count.getText() + "]");
            }
            // An alert raised while on the chest screen is reported after the chest lines.
            if (TestHelp.dialog() instanceof AlertDialog && TestHelp.dialog().isShowing()) {
                System.out.println("dialog: " + TestHelp.dialogTitle() + " / " + TestHelp.dialogMessage());
            }
        }
    }

    /**
     * Prints the shown text of each visible TextView (buttons and fields too), in layout order.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // The rc_content list is treated as a leaf, so its items are left to the chest lines in
        // run.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView && ((RecyclerView) view).getId() == R.id.rc_content)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become separators so each view stays on one output line; "a\nb" prints as "
            // a / b".
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
    }
}
