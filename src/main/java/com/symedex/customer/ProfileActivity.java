/*
 * Shows the account from the stored session, the user's trips and a logout button. Session fields
 * are read once in onCreate. Trips are fetched again on every onResume, which also runs right
 * after onCreate, into a list that the TripAdapter reads. A trip tap opens TrackTripActivity and a
 * report tap opens ReportActivity, each with ids read from the trip JSON.
 */
package com.symedex.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account: the session's data, the user's trips and logout.
 */
public class ProfileActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    private RecyclerView recyclerTrips;
    private TextView tvEmpty;
    private TripAdapter adapter;
    /**
     * The list is handed to TripAdapter once and then only cleared and refilled, so the adapter
     * keeps seeing the same object.
     */
    private final List<JSONObject> tripsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        sessionManager = new SessionManager(this);
        ((TextView) findViewById(R.id.tvProfileName)).setText(sessionManager.getName());
        ((TextView) findViewById(R.id.tvProfilePhone)).setText(sessionManager.getPhone());
        ((TextView) findViewById(R.id.tvProfileBalance)).setText("الرصيد: " + (int) sessionManager.getBalance() + " د.ع");
        ((TextView) findViewById(R.id.tvProfileRating)).setText("التقييم: " + String.format("%.1f", sessionManager.getRating()) + " ★");
        ((TextView) findViewById(R.id.tvProfileTrips)).setText("عدد الرحلات: " + sessionManager.getTripsCount());

        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerTrips = findViewById(R.id.recyclerTrips);
        recyclerTrips.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TripAdapter(tripsList, this, new TripAdapter.OnTripClickListener() {
            @Override
            public void onTripClick(JSONObject trip) {
                Intent intent = new Intent(ProfileActivity.this, TrackTripActivity.class);
                // optInt gives 0 if the trip has no id.
                intent.putExtra("trip_id", trip.optInt("id"));
                startActivity(intent);
            }

            @Override
            public void onReportClick(JSONObject trip) {
                Intent intent = new Intent(ProfileActivity.this, ReportActivity.class);
                intent.putExtra("trip_id", trip.optInt("id"));
                // The trip's driver_id is passed as the reported driver, 0 when the field is
                // absent.
                intent.putExtra("reported_driver_id", trip.optInt("driver_id"));
                startActivity(intent);
            }
        });
        recyclerTrips.setAdapter(adapter);

        findViewById(R.id.btnLogout).setOnClickListener(v -> {
            sessionManager.logout();
            Intent intent = new Intent(this, LoginActivity.class);
            // Clearing the task removes every screen beneath, so back after logout cannot reach a
            // logged-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A trip rated meanwhile shows as rated on return.
        loadTrips();
    }

    private void loadTrips() {
        String url = "https://rides-service.example/api/get_user_trips.php?user_id=" + sessionManager.getUserId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        JSONArray data = response.getJSONArray("data");
                        // The list is cleared only after the data array has been read, so a reply
                        // without one leaves the previous trips in place.
                        tripsList.clear();
                        for (int i = 0; i < data.length(); i++) tripsList.add(data.getJSONObject(i));
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(tripsList.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "خطأ في قراءة البيانات", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()
        );
        Volley.newRequestQueue(this).add(request);
    }
}
