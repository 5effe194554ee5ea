/*
 * Checks the notifications screen for two logged-in users. User 1 sees two notifications with the
 * unread one highlighted, and a tap marks it read on the server, repaints it white and hides the
 * home screen's notification card. User 2 has none and sees the empty message.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class NotificationTest extends AppTest {

    /**
     * Throws ClassCastException when the row background is not a plain colour.
     */
    private static int background(RecyclerView list, int position) {
        return ((ColorDrawable) item(list, position).getBackground()).getColor();
    }

    @Test
    public void listsTheNotificationsAndATapMarksTheUnreadOneRead() throws Exception {
        login(1);
        NotificationActivity activity = open(NotificationActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("خصم 20%", text(item(list, 0), R.id.tvNotificationTitle));
        assertEquals("شكراً لانضمامك", text(item(list, 1), R.id.tvNotificationMessage));
        assertEquals(0xFFFFF3C4, background(list, 0));
        assertEquals(0xFFFFFFFF, background(list, 1));

        item(list, 0).performClick();
        // The stored row is polled first, so the repaint below is checked only after the server
        // has recorded the read.
        waitFor(() -> row("notifications", 1).optInt("is_read") == 1);
        waitFor(() -> background(list, 0) == 0xFFFFFFFF);

        MainActivity home = open(MainActivity.class);
        Thread.sleep(500);
        waitFor(() -> home.findViewById(R.id.cardNotification).getVisibility() == View.GONE);
    }

    @Test
    public void noNotificationsShowsTheMessage() throws Exception {
        login(2);
        NotificationActivity activity = open(NotificationActivity.class);
        waitFor(() -> activity.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
