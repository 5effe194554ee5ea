/*
 * Lists the user's notifications and marks one read on tap. loadNotifications fetches them for the
 * session's user id and type into the shared list, which the inner adapter reads. markAsRead posts
 * the id, then sets is_read on that same JSON object and rebinds only its row. A row's read state
 * is captured at bind time, so that rebind is what stops a second tap from posting again.
 */
package com.symedex.customer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's notifications; unread ones stand out, and a tap marks one read.
 */
public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private RequestQueue requestQueue;
    private SessionManager sessionManager;
    /**
     * Holds the raw JSON objects, which the adapter binds and markAsRead edits in place; the list
     * object itself is never replaced.
     */
    private final List<JSONObject> notifications = new ArrayList<>();
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.recyclerView);
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);

        loadNotifications();
    }

    private void loadNotifications() {
        // نوع المستخدم كما ترسله الشاشة الرئيسية
        String userType = sessionManager.isDriver() ? "driver" : "user";
        String url = "https://rides-service.example/api/get_notifications.php?user_id="
                + sessionManager.getUserId() + "&user_type=" + userType;
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        JSONArray data = response.getJSONArray("data");
                        // getJSONArray runs before this clear, so a reply without a data array
                        // throws first and the old list stays shown.
                        notifications.clear();
                        for (int i = 0; i < data.length(); i++) notifications.add(data.getJSONObject(i));
                        adapter.notifyDataSetChanged();
                        // The empty text shows only after a fetch that returned no entries, not
                        // while loading or after a network error.
                        tvEmpty.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "خطأ في قراءة البيانات", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }

    private void markAsRead(JSONObject notification, int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("notification_id", notification.getInt("id"));
        } catch (JSONException e) { e.printStackTrace(); }

        requestQueue.add(new JsonObjectRequest(Request.Method.POST,
                "https://rides-service.example/api/mark_notification_read.php", json,
                response -> {
                    try {
                        // The flag changes only after the server answers, and only on the local
                        // object; the list is not fetched again.
                        notification.put("is_read", 1);
                    } catch (JSONException e) { e.printStackTrace(); }
                    // Rebinding this one row reads is_read again, giving it the read background
                    // and a click that no longer posts.
                    adapter.notifyItemChanged(position);
                },
                error -> Toast.makeText(this, "فشل الاتصال بالسيرفر", Toast.LENGTH_SHORT).show()));
    }

    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject notification = notifications.get(position);
            // Anything other than 1, including a missing field, counts as unread.
            boolean isRead = notification.optInt("is_read", 0) == 1;
            holder.tvNotificationTitle.setText(notification.optString("title"));
            holder.tvNotificationMessage.setText(notification.optString("message"));
            // غير المقروء بخلفية صفراء فاتحة
            holder.itemView.setBackgroundColor(isRead ? 0xFFFFFFFF : 0xFFFFF3C4);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, so it follows
                // the row if the list has shifted since.
                if (!isRead) markAsRead(notification, holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvNotificationTitle, tvNotificationMessage;

            ViewHolder(View itemView) {
                super(itemView);
                tvNotificationTitle = itemView.findViewById(R.id.tvNotificationTitle);
                tvNotificationMessage = itemView.findViewById(R.id.tvNotificationMessage);
            }
        }
    }
}
