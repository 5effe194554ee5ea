/*
 * Tests delivery requests end to end against the stub. It covers input checks, the row the server
 * stores and the hand-off to tracking. It also covers the home card that points at a pending
 * delivery, and tracking picking up a status change through its five-second poll.
 */
package com.symedex.customer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

public class DeliveryTest extends AppTest {

    @Test
    public void requestsADeliveryThatHomeShowsWhenNoTripIsPending() throws Exception {
        login(1);
        DeliveryRequestActivity request = open(DeliveryRequestActivity.class);
        ((EditText) request.findViewById(R.id.etItems)).setText("أدوية من الصيدلية");
        request.findViewById(R.id.btnSubmit).performClick();
        // Only the items field is filled and the address is empty, so the local check fails and no
        // request is sent.
        assertEquals("الرجاء إدخال الطلب وعنوان التوصيل", toast());

        ((EditText) request.findViewById(R.id.etDeliveryAddress)).setText("بغداد - الأعظمية");
        ((EditText) request.findViewById(R.id.etNotes)).setText("الطابق الثاني");
        request.findViewById(R.id.btnSubmit).performClick();
        // Waits on the stub's table rather than the UI, so the assertions below test what the
        // server stored.
        waitFor(() -> StubServer.table("deliveries").length() == 1);
        JSONObject delivery = row("deliveries", 1);
        assertEquals(1, delivery.getInt("user_id"));
        assertEquals("pending", delivery.getString("status"));
        assertEquals("الطابق الثاني", delivery.getString("notes"));

        // The request screen finishes after a successful reply, so its tracking intent is read
        // only after that.
        waitFor(request::isFinishing);
        TrackDeliveryActivity track = open(TrackDeliveryActivity.class, next(request, TrackDeliveryActivity.class));
        waitFor(() -> text(track, R.id.tvStatus).equals("📦 طلب توصيل في انتظار المندوب"));
        assertEquals("📍 بغداد - الأعظمية", text(track, R.id.tvDeliveryAddress));
        assertEquals("📦 أدوية من الصيدلية", text(track, R.id.tvItems));

        MainActivity home = open(MainActivity.class);
        waitFor(() -> text(home, R.id.tvPendingServicesInfo).equals("📦 طلب توصيل في انتظار المندوب"));
        home.findViewById(R.id.cardPendingServices).performClick();
        // Tapping the card passes the delivery's id 1 under "request_id".
        assertEquals(1, next(home, TrackDeliveryActivity.class).getIntExtra("request_id", 0));
    }

    @Test
    public void trackingShowsTheStatusTheServerChangesTo() throws Exception {
        login(1);
        // Seeded with driver_id 3; the driver name asserted below comes from the stub's data for
        // that driver.
        StubServer.table("deliveries").put(new JSONObject("{id: 4, user_id: 1, driver_id: 3, status: 'accepted',"
                + " items: 'خبز', address: 'الكرادة'}"));
        TrackDeliveryActivity track = open(TrackDeliveryActivity.class,
                new Intent(context, TrackDeliveryActivity.class).putExtra("request_id", 4));
        waitFor(() -> text(track, R.id.tvStatus).equals("📦 تم قبول طلبك، المندوب في طريقه"));
        assertEquals("المندوب: علي جاسم", text(track, R.id.tvDriverName));

        // Changes the stub row in place, so the next poll returns the new status.
        row("deliveries", 4).put("status", "picked");
        // Advancing the main looper by five seconds fires the delayed refresh, and waitFor then
        // lets its reply arrive.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> text(track, R.id.tvStatus).equals("🛵 تم استلام الطلب، في طريقه إليك"));
    }
}
