/*
 * Shows one trip fetched by id, polled every five seconds while in the foreground, and lets the
 * rider rate a completed trip. Tapping a star sets selectedRating, and sendRating posts it with
 * the trip id and session user id. After the reply, the trip is reloaded so showTrip can hide the
 * stars and disable the button once the server reports the trip as rated. showTrip alone decides
 * the visibility of the rating controls, from the server's "status" and "is_rated" fields.
 */
package com.symedex.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One trip's state (extra "trip_id"), refreshed while shown; a completed trip not yet rated can be
 * rated with 1 to 5 stars.
 */
public class TrackTripActivity extends AppCompatActivity {

    private int tripId;
    /**
     * 0 means no star chosen yet, and sendRating refuses to send while it is 0. After any tap it
     * is between 1 and 5.
     */
    private int selectedRating = 0;
    private TextView tvStatus, tvDriverName, tvDriverPhone, tvPrice;
    private View starContainer;
    private ImageView[] stars;
    private Button btnRate;
    private RequestQueue requestQueue;
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadTrip();
            refreshHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_trip);

        tripId = getIntent().getIntExtra("trip_id", 0);
        requestQueue = Volley.newRequestQueue(this);
        tvStatus = findViewById(R.id.tvStatus);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDriverPhone = findViewById(R.id.tvDriverPhone);
        tvPrice = findViewById(R.id.tvPrice);
        starContainer = findViewById(R.id.starContainer);
        btnRate = findViewById(R.id.btnRate);
        // The array order matters: index i stands for rating i + 1.
        stars = new ImageView[]{findViewById(R.id.star1), findViewById(R.id.star2),
                findViewById(R.id.star3), findViewById(R.id.star4), findViewById(R.id.star5)};

        for (int i = 0; i < stars.length; i++) {
            // The rating is copied into a per-iteration local because a lambda cannot capture the
            // changing loop counter.
            int rating = i + 1;
            stars[i].setOnClickListener(v -> {
                selectedRating = rating;
                for (int j = 0; j < stars.length; j++) {
                    // Fills every star up to the tapped one. For example, tapping the third star
                    // (rating 3) fills indexes 0, 1 and 2 and empties indexes 3 and 4.
                    stars[j].setImageResource(j < rating ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);
                }
            });
        }
        btnRate.setOnClickListener(v -> sendRating());
    }

    private void loadTrip() {
        String url = "https://rides-service.example/api/get_trip.php?trip_id=" + tripId;
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        showTrip(response.getJSONObject("data"));
                    } catch (JSONException e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }

    private void showTrip(JSONObject trip) {
        String status = trip.optString("status");
        // Only completed and cancelled get their text here; every other status goes through
        // MainActivity's shared mapper.
        if (status.equals("completed")) tvStatus.setText("✔️ مكتملة");
        else if (status.equals("cancelled")) tvStatus.setText("❌ ملغية");
        else tvStatus.setText(MainActivity.tripStatusText(status));

        String driverName = trip.optString("driver_name", "");
        tvDriverName.setText(driverName.isEmpty() ? "بانتظار سائق" : "السائق: " + driverName);
        // The phone line stays blank until a driver name is present, even if a phone number is
        // sent.
        tvDriverPhone.setText(driverName.isEmpty() ? "" : "📞 " + trip.optString("driver_phone", ""));
        // A missing price shows as 0.
        tvPrice.setText(trip.optString("price", "0") + " د.ع");

        boolean completed = status.equals("completed");
        // Only the integer 1 counts as rated; any other value, or a missing key, reads as not
        // rated.
        boolean rated = trip.optInt("is_rated", 0) == 1;
        // Stars show only for a completed, unrated trip. The button shows for any completed trip
        // but is disabled and relabelled once rated. For example, status completed with is_rated 1
        // leaves the stars gone and the button visible but disabled.
        starContainer.setVisibility(completed && !rated ? View.VISIBLE : View.GONE);
        btnRate.setVisibility(completed ? View.VISIBLE : View.GONE);
        btnRate.setEnabled(!rated);
        btnRate.setText(rated ? "✅ تم التقييم" : "⭐ إرسال التقييم");
    }

    private void sendRating() {
        if (selectedRating == 0) {
            Toast.makeText(this, "الرجاء اختيار عدد النجوم", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("trip_id", tripId);
            json.put("user_id", new SessionManager(this).getUserId());
            json.put("rating", selectedRating);
        } catch (JSONException e) { e.printStackTrace(); }

        requestQueue.add(new JsonObjectRequest(Request.Method.POST,
                "https://rides-service.example/api/rate_trip.php", json,
                response -> {
                    Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                    // The trip is reloaded rather than changed locally, so the rated state shown
                    // is always the server's.
                    loadTrip();
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post runs the first load immediately; the runnable then repeats every five seconds until
        // onPause.
        refreshHandler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshHandler.removeCallbacks(refreshRunnable);
    }
}
