/*
 * Shows the shared cart as rows with a grand total and sends it as one order with a delivery
 * address. onCreate binds the views, wires the confirm button and draws the cart once. showCart
 * redraws from CartManager's list, and placeOrder posts that list, then on success clears it and
 * redraws. The list belongs to the one static instance CartManager hands out, so clearing it here
 * empties it for every screen that reads it. The progress bar and the confirm button are switched
 * together around each request.
 */
package com.symedex.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart: its items with quantities and totals, and ordering them to an address.
 */
public class CartActivity extends AppCompatActivity {

    private LinearLayout llCartContent;
    private TextView tvGrandTotal, tvEmptyMessage;
    private EditText etDeliveryAddress;
    private ProgressBar progressBar;
    private Button btnConfirmOrder;
    /**
     * The same object on every getInstance call; its item list is read live here, not copied.
     */
    private CartManager cartManager;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        cartManager = CartManager.getInstance(this);
        sessionManager = new SessionManager(this);

        llCartContent = findViewById(R.id.llCartContent);
        tvGrandTotal = findViewById(R.id.tvGrandTotal);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        etDeliveryAddress = findViewById(R.id.etDeliveryAddress);
        progressBar = findViewById(R.id.progressBar);
        btnConfirmOrder = findViewById(R.id.btnConfirmOrder);

        btnConfirmOrder.setOnClickListener(v -> placeOrder());
        showCart();
    }

    private void showCart() {
        // Rows are rebuilt from scratch on each call; without clearing, a redraw after an order
        // would stack new rows under the old ones.
        llCartContent.removeAllViews();
        for (MenuItem item : cartManager.getItems()) {
            View row = getLayoutInflater().inflate(R.layout.item_cart, llCartContent, false);
            ((TextView) row.findViewById(R.id.tvProductName)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tvItems)).setText("× " + item.getQuantity());
            ((TextView) row.findViewById(R.id.tvProductPrice)).setText((int) (item.getPrice() * item.getQuantity()) + " د.ع");
            llCartContent.addView(row);
        }
        // The grand total sums the untruncated line totals before truncating, so it can exceed the
        // sum of the shown lines: two lines of 1.5 show as 1 and 1 but total 3.
        tvGrandTotal.setText("المجموع: " + (int) cartManager.getTotal() + " د.ع");
        tvEmptyMessage.setVisibility(cartManager.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void placeOrder() {
        // Both guards return before any request, so an empty cart or a blank or all-space address
        // never reaches the server.
        if (cartManager.getItems().isEmpty()) {
            Toast.makeText(this, "السلة فارغة", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = etDeliveryAddress.getText().toString().trim();
        if (address.isEmpty()) {
            Toast.makeText(this, "الرجاء إدخال عنوان التوصيل", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (MenuItem item : cartManager.getItems()) {
                items.put(new JSONObject().put("product_id", item.getId()).put("quantity", item.getQuantity()));
            }
            json.put("user_id", sessionManager.getUserId());
            // One restaurant id is sent per order, taken from the first cart item; the guard above
            // ensures the list is not empty.
            json.put("restaurant_id", cartManager.getItems().get(0).getRestaurantId());
            json.put("address", address);
            json.put("items", items);
        } catch (JSONException e) { e.printStackTrace(); }

        // The button stays disabled until a reply or an error arrives, so a second tap cannot send
        // a duplicate order meanwhile.
        progressBar.setVisibility(View.VISIBLE);
        btnConfirmOrder.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://backend.example/api/place_order.php", json,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    btnConfirmOrder.setEnabled(true);
                    String message = response.optString("message", "");
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    if (response.optBoolean("success", false)) {
                        // Only a success clears the cart; on a failed reply or a network error the
                        // items stay for another try.
                        cartManager.clear();
                        showCart();
                        // Runs after showCart, which has just made the empty message visible
                        // because the cart is now empty, so the server's message replaces its
                        // text.
                        tvEmptyMessage.setText("✅ " + message);
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    btnConfirmOrder.setEnabled(true);
                    Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                }
        );
        Volley.newRequestQueue(this).add(request);
    }
}
