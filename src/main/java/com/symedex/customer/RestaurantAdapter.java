/*
 * Shows a list of Restaurant cards with name, address, image, like count, heart state and the
 * average rating as a number and five stars. Tapping the heart or a star posts JSON to the same
 * rating endpoint through the adapter's own Volley queue; the like request carries a "like" field
 * and the star request a "rating" field. On success the list entry is replaced by a new Restaurant
 * holding the server's totals, and notifyItemChanged rebinds that card. Card taps are passed to
 * the optional OnRestaurantClickListener. Neither request is sent when the session has no user id,
 * which shows as 0.
 */
package com.symedex.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {

    private Context context;
    private List<Restaurant> restaurantList;
    private OnRestaurantClickListener listener;
    private SessionManager sessionManager;
    /**
     * One request queue is created per adapter from the given context and serves both like and
     * rating calls.
     */
    private RequestQueue queue;

    public RestaurantAdapter(Context context, List<Restaurant> restaurantList, OnRestaurantClickListener listener) {
        this.context = context;
        this.restaurantList = restaurantList;
        this.listener = listener;
        this.sessionManager = new SessionManager(context);
        this.queue = Volley.newRequestQueue(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restaurant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Restaurant restaurant = restaurantList.get(position);

        holder.tvName.setText(restaurant.getName());
        holder.tvAddress.setText(restaurant.getAddress());

        // التقييم العام
        double rating = restaurant.getTotalRating();
        // Shown with one decimal, while the stars truncate: 3.76 shows as "3.8" next to three
        // filled stars.
        holder.tvRatingValue.setText(String.format("%.1f", rating));
        updateStars(holder, rating);

        // الإعجابات
        holder.tvLikesCount.setText(String.valueOf(restaurant.getTotalLikes()));
        // Both icon and tint are set in each branch because holders are recycled; skipping either
        // would carry over the previous row's look.
        if (restaurant.isUserLiked()) {
            holder.ivLike.setImageResource(R.drawable.ic_like_filled);
            holder.ivLike.setColorFilter(0xFFF44336);
        } else {
            holder.ivLike.setImageResource(R.drawable.ic_like_empty);
            holder.ivLike.setColorFilter(0xFFFFFFFF);
        }

        // تحميل صورة المطعم
        if (restaurant.getImageUrl() != null && !restaurant.getImageUrl().isEmpty()) {
            Glide.with(context)
                    .load(restaurant.getImageUrl())
                    .placeholder(R.drawable.ic_restaurant_placeholder)
                    .error(R.drawable.ic_restaurant_placeholder)
                    .into(holder.ivImage);
        } else {
            // Clearing cancels any pending Glide load on this recycled view, so an older
            // restaurant's image cannot land after the placeholder is set.
            Glide.with(context).clear(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.ic_restaurant_placeholder);
        }

        // ========== حدث الإعجاب ==========
        holder.likeLayout.setOnClickListener(v -> {
            // Relies on the bound object's flag, so once a like succeeds the replaced entry
            // (userLiked true) only shows a toast and sends nothing.
            if (restaurant.isUserLiked()) {
                Toast.makeText(context, "لقد قمت بإعطاء لايك لهذا المطعم مسبقاً", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the holder's position at click time, and the response handler replaces the list
            // entry at that index.
            sendLikeToServer(restaurant.getId(), holder.getAdapterPosition());
        });

        // ========== حدث التقييم بالنجوم ==========
        setupRatingStars(holder, restaurant);

        holder.cardView.setOnClickListener(v -> {
            if (listener != null) listener.onRestaurantClick(restaurant);
        });
    }

    private void updateStars(ViewHolder holder, double rating) {
        // The cast truncates, so 3.9 fills three stars, values below 1 fill none and 5 or more
        // fill all five.
        int rate = (int) rating;
        // Array order ties index i to star i+1, which the loop compares against rate.
        ImageView[] stars = {holder.star1, holder.star2, holder.star3, holder.star4, holder.star5};
        for (int i = 0; i < stars.length; i++) {
            if (i < rate) stars[i].setImageResource(R.drawable.ic_star_filled);
            else stars[i].setImageResource(R.drawable.ic_star_empty);
        }
    }

    private void setupRatingStars(ViewHolder holder, Restaurant restaurant) {
        // A single listener is shared by all five stars and maps the tapped view, by reference, to
        // a rating from 1 to 5.
        View.OnClickListener starClick = v -> {
            int rating = 0;
            if (v == holder.star1) rating = 1;
            else if (v == holder.star2) rating = 2;
            else if (v == holder.star3) rating = 3;
            else if (v == holder.star4) rating = 4;
            else if (v == holder.star5) rating = 5;

            // The stars are not changed locally; they only change when the success response
            // replaces the entry and triggers a rebind.
            sendRatingToServer(restaurant.getId(), rating, holder.getAdapterPosition());
        };

        holder.star1.setOnClickListener(starClick);
        holder.star2.setOnClickListener(starClick);
        holder.star3.setOnClickListener(starClick);
        holder.star4.setOnClickListener(starClick);
        holder.star5.setOnClickListener(starClick);
    }

    // ========== إرسال الإعجاب (like) ==========
    private void sendLikeToServer(int restaurantId, int position) {
        int userId = sessionManager.getUserId();
        // With no logged-in user the tap does nothing and shows no message.
        if (userId == 0) return;

        String url = "https://rides-api.example/api/restaurants/rate_restaurant.php";

        JSONObject json = new JSONObject();
        try {
            json.put("restaurant_id", restaurantId);
            json.put("user_id", userId);
            json.put("like", 1);
        } catch (JSONException e) { e.printStackTrace(); }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, json,
                response -> {
                    try {
                        // If "success" or any total read below is missing or has the wrong type,
                        // getBoolean/getInt/getDouble throw JSONException. The catch then leaves
                        // the list unchanged.
                        boolean success = response.getBoolean("success");
                        if (success) {
                            Restaurant r = restaurantList.get(position);
                            int newLikes = response.getInt("total_likes");
                            double newRating = response.getDouble("total_rating");
                            int newRatingsCount = response.getInt("total_ratings_count");

                            // userLiked is forced to true, so the heart turns filled and later
                            // taps hit the "already liked" branch.
                            Restaurant updated = new Restaurant(
                                    r.getId(), r.getName(), r.getImageUrl(), r.getAddress(),
                                    r.getProductsCount(), newRating, newLikes, newRatingsCount, true
                            );
                            restaurantList.set(position, updated);
                            notifyItemChanged(position);
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(context, "فشل الاتصال", Toast.LENGTH_SHORT).show()
        );
        queue.add(request);
    }

    // ========== إرسال التقييم (rating) ==========
    private void sendRatingToServer(int restaurantId, int rating, int position) {
        int userId = sessionManager.getUserId();
        if (userId == 0) return;

        String url = "https://rides-api.example/api/restaurants/rate_restaurant.php";

        JSONObject json = new JSONObject();
        try {
            json.put("restaurant_id", restaurantId);
            json.put("user_id", userId);
            // This sends "rating" where the like request sends "like"; that field is the only
            // difference in the body.
            json.put("rating", rating);
        } catch (JSONException e) { e.printStackTrace(); }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, json,
                response -> {
                    try {
                        boolean success = response.getBoolean("success");
                        if (success) {
                            Restaurant r = restaurantList.get(position);
                            double newRating = response.getDouble("total_rating");
                            int newRatingsCount = response.getInt("total_ratings_count");

                            // Likes are also refreshed from the response here, while the current
                            // user's liked flag is kept from the old entry.
                            Restaurant updated = new Restaurant(
                                    r.getId(), r.getName(), r.getImageUrl(), r.getAddress(),
                                    r.getProductsCount(), newRating, response.getInt("total_likes"),
                                    newRatingsCount, r.isUserLiked()
                            );
                            restaurantList.set(position, updated);
                            notifyItemChanged(position);
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(context, "فشل الاتصال", Toast.LENGTH_SHORT).show()
        );
        queue.add(request);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return restaurantList == null ? 0 : restaurantList.size();
    }

    public interface OnRestaurantClickListener {
        void onRestaurantClick(Restaurant restaurant);
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache the row's views, found
     * once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView ivImage;
        TextView tvName, tvAddress, tvRatingValue, tvLikesCount;
        ImageView ivLike;
        View likeLayout;
        ImageView star1, star2, star3, star4, star5;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            ivImage = itemView.findViewById(R.id.ivRestaurantImage);
            tvName = itemView.findViewById(R.id.tvRestaurantName);
            tvAddress = itemView.findViewById(R.id.tvRestaurantAddress);
            tvRatingValue = itemView.findViewById(R.id.tvRatingValue);
            tvLikesCount = itemView.findViewById(R.id.tvLikesCount);
            ivLike = itemView.findViewById(R.id.ivLike);
            likeLayout = itemView.findViewById(R.id.likeLayout);

            // نجوم التقييم
            star1 = itemView.findViewById(R.id.star1);
            star2 = itemView.findViewById(R.id.star2);
            star3 = itemView.findViewById(R.id.star3);
            star4 = itemView.findViewById(R.id.star4);
            star5 = itemView.findViewById(R.id.star5);
        }
    }
}
