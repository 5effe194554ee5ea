/*
 * Lists restaurants in a two-column grid, loaded by a Volley GET request that carries the
 * session's user id as a query parameter. The response must be a JSON object with a "success" flag
 * and a "data" array. Each array entry becomes a Restaurant, and restaurantList, the list shared
 * with RestaurantAdapter, is cleared and refilled before the adapter is notified. Tapping a
 * restaurant opens RestaurantMenuActivity and passes the id, name, image and address under the
 * extra keys that activity reads. Up navigation closes this screen.
 */
package com.symedex.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantsListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView tvEmptyMessage;
    /**
     * A queue is created for each activity instance in onCreate, and it must exist before
     * fetchRestaurants adds its request.
     */
    private RequestQueue requestQueue;
    private RestaurantAdapter adapter;

    /**
     * This is the same instance given to the adapter. fetchRestaurants changes it in place, which
     * is why calling notifyDataSetChanged is enough to redraw the grid.
     */
    private List<Restaurant> restaurantList = new ArrayList<>();

    private static final String GET_RESTAURANTS_URL =
            "https://backend.example/api/restaurants/get_restaurants.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants_list);

        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("🍔 المطاعم");
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // These extra keys must match the ones RestaurantMenuActivity reads through getIntent. If
        // a key differs, that screen receives 0 for the id or null for the strings.
        adapter = new RestaurantAdapter(this, restaurantList, restaurant -> {
            // عند الدخول إلى قائمة المطعم نرسل جميع البيانات
            Intent intent = new Intent(RestaurantsListActivity.this, RestaurantMenuActivity.class);
            intent.putExtra("restaurant_id", restaurant.getId());
            intent.putExtra("restaurant_name", restaurant.getName());
            intent.putExtra("restaurant_image", restaurant.getImageUrl());
            intent.putExtra("restaurant_address", restaurant.getAddress());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);

        // The fetch runs on every onCreate, so re-creating the activity, for example on rotation,
        // requests the list again.
        fetchRestaurants();
    }

    private void fetchRestaurants() {
        // Volley delivers both the response and the error callbacks on the main thread, so they
        // can touch views and show toasts directly.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                GET_RESTAURANTS_URL + "?user_id=" + new SessionManager(this).getUserId(),
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getBoolean throws when "success" is absent, and the catch block then
                        // shows the read-error toast.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // The list is cleared only after a successful response, so a failure
                            // or an error response leaves the previously shown restaurants in
                            // place.
                            restaurantList.clear();

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = dataArray.getJSONObject(i);

                                // قراءة العدادات والتقييمات
                                int productsCount = obj.optInt("products_count", 0);
                                double totalRating = obj.optDouble("total_rating", 0.0);
                                int totalLikes = obj.optInt("total_likes", 0);
                                int totalRatingsCount = obj.optInt("total_ratings_count", 0);
                                boolean userLiked = obj.optInt("user_liked", 0) == 1;

                                // "id", "name", "image" and "address" are required. If one is
                                // missing, a JSONException stops the loop at that entry and jumps
                                // to the catch block, which skips notifyDataSetChanged and the
                                // visibility update.
                                Restaurant restaurant = new Restaurant(
                                        obj.getInt("id"),
                                        obj.getString("name"),
                                        obj.getString("image"),
                                        obj.getString("address"),
                                        productsCount,
                                        totalRating,
                                        totalLikes,
                                        totalRatingsCount,
                                        userLiked
                                );
                                restaurantList.add(restaurant);
                            }
                            adapter.notifyDataSetChanged();

                            if (restaurantList.isEmpty()) {
                                tvEmptyMessage.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                tvEmptyMessage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // When "success" is false, the server's "message" is shown; getString
                            // throws if that key is absent, which leads to the read-error toast
                            // instead.
                            Toast.makeText(this,
                                    jsonObject.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "خطأ في قراءة البيانات", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                }
        );
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to the previous screen, and returning true tells the
        // framework the Up action was handled.
        finish();
        return true;
    }
}
