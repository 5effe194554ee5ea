/*
 * Collects a destination, sends it with the session's user id and the ride type passed in by the
 * starting screen, and on a successful reply opens trip tracking for the returned trip id and
 * closes itself. onCreate only wires the submit button. requestRide checks the input, builds the
 * JSON body and disables the button while the request is in flight. Both Volley callbacks turn the
 * button back on.
 */
package com.symedex.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a ride of the given type (extra "type") to a destination, then tracks it.
 */
public class RequestRideActivity extends AppCompatActivity {

    private EditText etSearchLocation;
    private Button btnSubmit;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_ride);

        type = getIntent().getStringExtra("type");
        etSearchLocation = findViewById(R.id.etSearchLocation);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> requestRide());
    }

    private void requestRide() {
        String destination = etSearchLocation.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is rejected here and no request is
        // sent.
        if (destination.isEmpty()) {
            Toast.makeText(this, "الرجاء إدخال الوجهة", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", new SessionManager(this).getUserId());
            json.put("type", type);
            json.put("destination", destination);
        } catch (JSONException e) { e.printStackTrace(); }

        // The button is disabled so repeated taps cannot queue duplicate ride requests while one
        // is pending. Both the success and error callbacks below re-enable it.
        btnSubmit.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://rides-service.example/api/request_ride.php", json,
                response -> {
                    btnSubmit.setEnabled(true);
                    // A reply without "success" counts as a failure. In that case the server's
                    // "message" is shown, and optString yields an empty string if that key is
                    // missing too.
                    if (!response.optBoolean("success", false)) {
                        Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(this, TrackTripActivity.class);
                    // optInt gives 0 when "trip_id" is missing, and TrackTripActivity then tracks
                    // trip 0.
                    intent.putExtra("trip_id", response.optInt("trip_id"));
                    startActivity(intent);
                    // Finishing here means pressing back from tracking skips the request form.
                    finish();
                },
                error -> {
                    btnSubmit.setEnabled(true);
                    Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                }
        );
        Volley.newRequestQueue(this).add(request);
    }
}
