/*
 * Exercises the profile screen for user 1: the account fields, the trip list with one pending and
 * one completed trip, opening a trip and logging out. It also reports a completed trip's driver
 * through ReportActivity and checks the submission in the stub backend's reports table.
 */
package com.symedex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

public class ProfileTest extends AppTest {

    /**
     * Returns only once the trip list holds a row, so callers can read items without waiting.
     */
    private ProfileActivity openProfile() throws Exception {
        login(1);
        ProfileActivity profile = open(ProfileActivity.class);
        RecyclerView trips = profile.findViewById(R.id.recyclerTrips);
        waitFor(() -> trips.getAdapter().getItemCount() > 0);
        return profile;
    }

    @Test
    public void showsTheAccountAndTheTripsThenLogsOut() throws Exception {
        // Adds a pending trip with no driver (driver_id 0) next to the completed one; the trips
        // count below still reads 1, so only completed trips are counted.
        StubServer.table("trips").put(new JSONObject("{id: 2, user_id: 1, driver_id: 0, status: 'pending', price: 0,"
                + " created_at: '2026-12-02 09:05:00'}"));
        ProfileActivity profile = openProfile();
        RecyclerView trips = profile.findViewById(R.id.recyclerTrips);
        assertEquals("أحمد علي", text(profile, R.id.tvProfileName));
        assertEquals("07700000001", text(profile, R.id.tvProfilePhone));
        assertEquals("الرصيد: 25000 د.ع", text(profile, R.id.tvProfileBalance));
        assertEquals("التقييم: 4.8 ★", text(profile, R.id.tvProfileRating));
        assertEquals("عدد الرحلات: 1", text(profile, R.id.tvProfileTrips));

        assertEquals(2, trips.getAdapter().getItemCount());
        // Newest first: the added trip 2 is row 0 and the completed trip 1 is row 1.
        View pending = item(trips, 0), completed = item(trips, 1);
        assertEquals("⏳ قيد الانتظار", text(pending, R.id.tvStatus));
        // A trip without a driver hides the driver block.
        assertEquals(View.GONE, pending.findViewById(R.id.tvDriverInfo).getVisibility());
        assertEquals("✔️ مكتملة", text(completed, R.id.tvStatus));
        assertEquals("01/12/2026 10:30", text(completed, R.id.tvDate));
        assertEquals("6000 د.ع", text(completed, R.id.tvPrice));
        assertEquals("السائق: حسين كريم", text(completed, R.id.tvDriverName));
        assertEquals("📞 07700000002", text(completed, R.id.tvDriverPhone));
        assertEquals("⭐ قيم الرحلة", text(completed, R.id.btnRate));

        completed.performClick();
        assertEquals(1, next(profile, TrackTripActivity.class).getIntExtra("trip_id", 0));

        profile.findViewById(R.id.btnLogout).performClick();
        // Logging out must clear the stored session and then start LoginActivity.
        assertFalse(new SessionManager(context).isLoggedIn());
        next(profile, LoginActivity.class);
    }

    @Test
    public void reportsTheDriverOfACompletedTripWithAReason() throws Exception {
        ProfileActivity profile = openProfile();
        RecyclerView trips = profile.findViewById(R.id.recyclerTrips);
        // Without the added pending trip, row 0 here is the completed trip 1, whose driver is user
        // 2.
        item(trips, 0).findViewById(R.id.btnReport).performClick();
        Intent intent = next(profile, ReportActivity.class);
        assertEquals(2, intent.getIntExtra("reported_driver_id", 0));
        ReportActivity report = open(ReportActivity.class, intent);

        report.findViewById(R.id.btnSubmit).performClick();
        // An empty reason is refused with a toast; the final count of one stored report shows this
        // attempt added nothing.
        assertEquals("الرجاء اختيار سبب التبليغ", toast());

        // Reason row 8 is the one expected to be sent as قيادة خطرة.
        item(report.findViewById(R.id.rvReasons), 8).performClick();
        ((EditText) report.findViewById(R.id.etReasonDetails)).setText("سرعة عالية");
        report.findViewById(R.id.btnSubmit).performClick();
        waitFor(report::isFinishing);
        assertEquals("تم إرسال التبليغ بنجاح", toast());
        JSONObject saved = StubServer.table("reports").getJSONObject(0);
        assertEquals(1, saved.getInt("trip_id"));
        assertEquals(1, saved.getInt("reporter_id"));
        assertEquals(2, saved.getInt("reported_driver_id"));
        assertEquals("قيادة خطرة", saved.getString("reason"));
        assertEquals("سرعة عالية", saved.getString("details"));
        assertEquals(1, StubServer.table("reports").length());
    }
}
