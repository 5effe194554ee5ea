/*
 * Covers a taxi ride for user 1. An empty destination is refused, and a filled one creates a
 * pending trip that the tracking and home screens show as waiting for a driver. It then rates
 * completed trip 1 with five stars, after which the rate button is disabled and the stars are
 * hidden.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

public class TaxiTest extends AppTest {

    @Test
    public void requestsATaxiToADestinationAndTracksIt() throws Exception {
        login(1);
        RequestRideActivity request = open(RequestRideActivity.class,
                new Intent(context, RequestRideActivity.class).putExtra("type", "taxi"));
        request.findViewById(R.id.btnSubmit).performClick();
        // An empty destination is refused with this toast.
        assertEquals("الرجاء إدخال الوجهة", toast());

        ((EditText) request.findViewById(R.id.etSearchLocation)).setText("المطار");
        request.findViewById(R.id.btnSubmit).performClick();
        // The new trip is polled as id 2: the stub numbers rows one above the highest id, and trip
        // 1 already exists.
        waitFor(() -> row("trips", 2) != null);
        JSONObject trip = row("trips", 2);
        assertEquals(1, trip.getInt("user_id"));
        assertEquals("taxi", trip.getString("type"));
        assertEquals("المطار", trip.getString("destination"));
        assertEquals("pending", trip.getString("status"));

        waitFor(request::isFinishing);
        // The tracking screen is opened from the intent the request screen started, so it carries
        // the new trip's id.
        TrackTripActivity track = open(TrackTripActivity.class, next(request, TrackTripActivity.class));
        waitFor(() -> text(track, R.id.tvStatus).equals("🚖 طلب تكسي في انتظار السائق"));
        assertEquals("بانتظار سائق", text(track, R.id.tvDriverName));

        MainActivity home = open(MainActivity.class);
        waitFor(() -> text(home, R.id.tvPendingServicesInfo).equals("🚖 طلب تكسي في انتظار السائق"));
    }

    @Test
    public void ratesACompletedTripOnce() throws Exception {
        login(1);
        TrackTripActivity track = open(TrackTripActivity.class,
                new Intent(context, TrackTripActivity.class).putExtra("trip_id", 1));
        View stars = track.findViewById(R.id.starContainer);
        waitFor(() -> stars.getVisibility() == View.VISIBLE);
        assertEquals("✔️ مكتملة", text(track, R.id.tvStatus));
        assertEquals("السائق: حسين كريم", text(track, R.id.tvDriverName));

        track.findViewById(R.id.btnRate).performClick();
        // Rating without a star picked is refused with a toast.
        assertEquals("الرجاء اختيار عدد النجوم", toast());
        track.findViewById(R.id.star5).performClick();
        track.findViewById(R.id.btnRate).performClick();
        // The rating is checked on the stored trip first, then on the screen.
        waitFor(() -> row("trips", 1).optInt("is_rated") == 1);
        assertEquals(5, row("trips", 1).getInt("rating"));

        waitFor(() -> text(track, R.id.btnRate).equals("✅ تم التقييم"));
        assertFalse(track.findViewById(R.id.btnRate).isEnabled());
        assertEquals(View.GONE, stars.getVisibility());
    }
}
