/*
 * Shows ConfirmDialog in a real fragment activity and checks what type 1 does. The title and
 * message come from the builder's arguments, only the OK button is visible, and OK sends the
 * listener one Bundle. The main looper is drained after show and after the click, so each fragment
 * transaction runs before the checks.
 */
package com.sb.app.application.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.honeywell.aero.godirectvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void guardDialogShowsOnlyOkAndReportsTheConfirmation() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Bundle> results = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setListener(results::add);
        // Arguments must be set before show(), because the dialog reads them when it builds its
        // view.
        dialog.setArguments(new ConfirmDialog.Builder().setTitle("Security").setMessage("Rooted").setType(1).build());
        dialog.show(activity.getSupportFragmentManager(), "root_guard_dialog");
        // show() only queues a fragment transaction. Until the looper runs it, getView() returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals("Security", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("Rooted", ((TextView) root.findViewById(R.id.message)).getText().toString());
        // Type 1 hides the cancel button, so OK is the only choice.
        assertEquals(View.GONE, root.findViewById(R.id.btn_cancel).getVisibility());
        root.findViewById(R.id.btn_ok).performClick();
        // The dismissal queued by the click runs only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("tag_result"));
        // The dismissal may still be in flight or already finished, so either state is accepted.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
