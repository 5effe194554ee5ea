/*
 * Shows one restaurant's menu and lets the user add its items to the cart. onCreate reads the
 * restaurant id, name, address and image URL from the launching Intent, fills the header, and
 * starts loadMenu. loadMenu fetches a JSON array on a background thread, turns it into MenuItem
 * objects, and hands them to the UI thread, which refills menuList, the list shared with
 * MenuAdapter. Tapping an item adds it to the CartManager instance and refreshes the cart button
 * label; onResume refreshes that label too, so it matches the cart after returning from
 * CartActivity. initViews must run before the other setup calls, because they all use the view
 * fields.
 */
package com.symedex.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantMenuActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvRestaurantName, tvRestaurantAddress, tvEmptyMessage;
    private Button btnViewCart;
    private ImageView ivRestaurantImage;

    private MenuAdapter adapter;
    private SessionManager sessionManager;
    private CartManager cartManager;
    /**
     * The same list object is passed to MenuAdapter. loadMenu clears and refills it in place
     * instead of assigning a new list, so the adapter keeps holding the current items.
     */
    private List<MenuItem> menuList = new ArrayList<>();

    /**
     * Set to 0 when the Intent has no "restaurant_id" extra, and that 0 is still sent as the query
     * value in loadMenu.
     */
    private int restaurantId;
    private String restaurantName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_menu);

        sessionManager = new SessionManager(this);
        cartManager = CartManager.getInstance(this);

        restaurantId = getIntent().getIntExtra("restaurant_id", 0);
        restaurantName = getIntent().getStringExtra("restaurant_name");
        String restaurantAddress = getIntent().getStringExtra("restaurant_address");
        String restaurantImage = getIntent().getStringExtra("restaurant_image");

        initViews();
        setupRecyclerView();
        setupListeners();

        // loadMenu returns at once because its network work runs on its own thread, so the header
        // fields and the badge below are filled while the request is still in flight.
        loadMenu();

        // عرض بيانات المطعم
        if (restaurantName != null) tvRestaurantName.setText(restaurantName);
        if (restaurantAddress != null) tvRestaurantAddress.setText(restaurantAddress);
        // Glide is not called for a null or empty image string, so the ImageView keeps whatever
        // the layout gives it.
        if (restaurantImage != null && !restaurantImage.isEmpty()) {
            Glide.with(this).load(restaurantImage).into(ivRestaurantImage);
        }

        updateCartBadge();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        tvRestaurantName = findViewById(R.id.tvRestaurantName);
        tvRestaurantAddress = findViewById(R.id.tvRestaurantAddress);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        btnViewCart = findViewById(R.id.btnViewCart);
        ivRestaurantImage = findViewById(R.id.ivRestaurantImage);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each tap adds the tapped item to the cart and then refreshes the button label, so the
        // count shown moves with every addition.
        adapter = new MenuAdapter(this, menuList, item -> {
            cartManager.addItem(item);
            Toast.makeText(RestaurantMenuActivity.this, "✅ تم إضافة " + item.getName() + " إلى السلة", Toast.LENGTH_SHORT).show();
            updateCartBadge();
        });

        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        btnViewCart.setOnClickListener(v -> startActivity(new Intent(RestaurantMenuActivity.this, CartActivity.class)));
    }

    /**
     * The count in parentheses appears only when the cart holds at least one item; for example, 3
     * items gives the label with "(3)", and 0 items gives the bare label.
     */
    private void updateCartBadge() {
        int itemCount = cartManager.getItemCount();
        if (itemCount > 0) {
            btnViewCart.setText("🛒 السلة (" + itemCount + ")");
        } else {
            btnViewCart.setText("🛒 السلة");
        }
    }

    private void loadMenu() {
        progressBar.setVisibility(View.VISIBLE);

        // Android does not allow network I/O on the main thread, so the request runs on a new
        // Thread and every view change below goes through runOnUiThread.
        new Thread(() -> {
            try {
                String urlStr = "https://backend.example/api/get_menu.php?restaurant_id=" + restaurantId;
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // 15000 ms gives the connection 15 seconds to be established before an exception
                // is thrown into the catch block.
                conn.setConnectTimeout(15000);

                int responseCode = conn.getResponseCode();

                // On any status other than 200, the body is not read; the empty message and an
                // error toast are shown instead.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) response.append(line);
                    reader.close();

                    // The body must be a bare JSON array. Each entry needs "id", "name" and
                    // "price", because getInt, getString and getDouble throw when a key is
                    // missing, and that abandons the whole load. "description", "image_url" and
                    // "category" fall back to "". The restaurant id comes from the Intent, not
                    // from the JSON.
                    JSONArray jsonArray = new JSONArray(response.toString());
                    // Items are built into a local list, so menuList is only changed on the UI
                    // thread inside runOnUiThread.
                    List<MenuItem> loadedMenu = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        MenuItem item = new MenuItem();
                        item.setId(obj.getInt("id"));
                        item.setRestaurantId(restaurantId);
                        item.setName(obj.getString("name"));
                        item.setDescription(obj.optString("description", ""));
                        item.setPrice(obj.getDouble("price"));
                        item.setImageUrl(obj.optString("image_url", ""));
                        item.setCategory(obj.optString("category", ""));
                        loadedMenu.add(item);
                    }

                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        menuList.clear();
                        menuList.addAll(loadedMenu);
                        adapter.updateList(menuList);

                        // Exactly one of the empty message and the list is left visible, depending
                        // on whether the response held any items.
                        if (menuList.isEmpty()) {
                            tvEmptyMessage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tvEmptyMessage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                        Toast.makeText(RestaurantMenuActivity.this, "خطأ في تحميل القائمة", Toast.LENGTH_SHORT).show();
                    });
                }
                // disconnect is reached after both the 200 and the non-200 branches, but not when
                // an exception jumps to the catch block.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                    Toast.makeText(RestaurantMenuActivity.this, "خطأ: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label each time the screen comes back to the front, so items added or
        // removed in CartActivity are reflected.
        updateCartBadge();
    }
}
