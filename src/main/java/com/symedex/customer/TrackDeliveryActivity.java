/*
 * Shows one delivery request fetched by id and polls it every five seconds while the screen is in
 * the foreground. onResume posts the runnable at once; it loads the delivery and then reschedules
 * itself. onPause removes it, so polling stops while the screen is hidden and restarts with an
 * immediate load on return. Each reply fills the four text views from its "data" object.
 */
package com.symedex.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
 * One delivery's state (extra "request_id"), refreshed while shown.
 */
public class TrackDeliveryActivity extends AppCompatActivity {

    private int requestId;
    private TextView tvStatus, tvDriverName, tvDeliveryAddress, tvItems;
    private RequestQueue requestQueue;
    /**
     * The handler is bound to the main looper, so the runnable and its rescheduling run on the UI
     * thread alongside the view updates.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadDelivery();
            // The next load is rescheduled as soon as this one is queued, so loads start 5000 ms
            // apart whether or not the previous reply has arrived.
            refreshHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_delivery);

        // Defaults to 0 when the extra is missing, and the server is then asked for delivery 0.
        requestId = getIntent().getIntExtra("request_id", 0);
        requestQueue = Volley.newRequestQueue(this);
        tvStatus = findViewById(R.id.tvStatus);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDeliveryAddress = findViewById(R.id.tvDeliveryAddress);
        tvItems = findViewById(R.id.tvItems);
    }

    private void loadDelivery() {
        String url = "https://rides-service.example/api/get_delivery.php?request_id=" + requestId;
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        JSONObject delivery = response.getJSONObject("data");
                        // The status text comes from MainActivity's mapper, so this screen and the
                        // home card show the same wording; the tests compare both against one
                        // string.
                        tvStatus.setText(MainActivity.deliveryStatusText(delivery.getString("status")));
                        String driverName = delivery.optString("driver_name", "");
                        // An empty or missing driver name shows the waiting-for-courier
                        // placeholder instead of the name line.
                        tvDriverName.setText(driverName.isEmpty() ? "بانتظار مندوب" : "المندوب: " + driverName);
                        tvDeliveryAddress.setText("📍 " + delivery.getString("address"));
                        tvItems.setText("📦 " + delivery.getString("items"));
                    } catch (JSONException e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHandler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback is what stops the polling loop; without it, loads would continue
        // while the screen is hidden.
        refreshHandler.removeCallbacks(refreshRunnable);
    }
}
