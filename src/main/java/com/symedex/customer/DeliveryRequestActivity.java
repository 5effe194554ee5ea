/*
 * Sends a free-text delivery request with an address and optional notes for the logged-in user,
 * and on success moves to tracking it. sendRequest checks the two required fields, builds the JSON
 * body and disables the submit button until a reply arrives. It then hands the returned request id
 * to TrackDeliveryActivity.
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
 * Requests a delivery of some items to an address, then tracks it.
 */
public class DeliveryRequestActivity extends AppCompatActivity {

    private EditText etItems, etDeliveryAddress, etNotes;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_request);

        etItems = findViewById(R.id.etItems);
        etDeliveryAddress = findViewById(R.id.etDeliveryAddress);
        etNotes = findViewById(R.id.etNotes);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        String items = etItems.getText().toString().trim();
        String address = etDeliveryAddress.getText().toString().trim();
        // Notes may be empty; only the items text and the address are required, each after
        // trimming.
        if (items.isEmpty() || address.isEmpty()) {
            Toast.makeText(this, "الرجاء إدخال الطلب وعنوان التوصيل", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", new SessionManager(this).getUserId());
            // Items go as one string exactly as typed, not as a list of products.
            json.put("items", items);
            json.put("address", address);
            json.put("notes", etNotes.getText().toString().trim());
        } catch (JSONException e) { e.printStackTrace(); }

        // Re-enabled in both the reply and the error paths, so a second tap cannot send a
        // duplicate while one is pending.
        btnSubmit.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://rides-service.example/api/request_delivery.php", json,
                response -> {
                    btnSubmit.setEnabled(true);
                    if (!response.optBoolean("success", false)) {
                        Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(this, TrackDeliveryActivity.class);
                    // optInt gives 0 when the reply has no request_id.
                    intent.putExtra("request_id", response.optInt("request_id"));
                    startActivity(intent);
                    // Finishing removes this form from the back stack, so going back from tracking
                    // skips it.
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
