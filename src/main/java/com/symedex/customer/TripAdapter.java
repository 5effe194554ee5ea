/*
 * Renders a list of trip records, each a JSONObject, as RecyclerView rows and passes taps to a
 * caller-supplied listener. onCreateViewHolder inflates one row layout, and ViewHolder caches that
 * row's child views. onBindViewHolder reads the status, price, creation time and driver fields of
 * the trip at that position, repairs the driver text through fixArabicText, then sets text, color,
 * visibility and click handlers. The status value decides which driver details and buttons are
 * shown.
 */
package com.symedex.customer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.ViewHolder> {

    /**
     * Kept as the caller's reference, not copied; after the caller changes it, RecyclerView's
     * notify methods are needed for rows to refresh.
     */
    private List<JSONObject> tripsList;
    private Context context;

    public interface OnTripClickListener {
        void onTripClick(JSONObject trip);
        void onReportClick(JSONObject trip);
    }

    /**
     * May be null; each click handler checks it first, so taps then do nothing.
     */
    private OnTripClickListener listener;

    public TripAdapter(List<JSONObject> tripsList, Context context, OnTripClickListener listener) {
        this.tripsList = tripsList;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Tries to undo UTF-8 bytes that were read as ISO-8859-1. Each char is turned back into one
     * byte and the bytes are decoded as UTF-8, so two Latin-1 chars that form a valid UTF-8 pair
     * become one character. Null, empty or the literal "null" give placeholder text.
     */
    private String fixArabicText(String text) {
        if (text == null || text.isEmpty() || text.equals("null")) {
            return "غير محدد";
        }

        try {
            // خطأ ISO-8859-1 ثم UTF-8
            byte[] bytes = text.getBytes("ISO-8859-1");
            String fixed1 = new String(bytes, "UTF-8");

            // تحقق من وجود ?
            String chosen = fixed1;
            // getBytes("ISO-8859-1") writes '?' for any character outside that charset, so a '?'
            // usually means the input was already proper non-Latin text, and the UTF-8 round trip
            // then keeps it as it was. A real '?' in the input also takes this path.
            if (fixed1.contains("?")) {
                bytes = text.getBytes("UTF-8");
                chosen = new String(bytes, "UTF-8");
            }

            // تنظيف
            String cleaned = chosen.replaceAll("[\\x00-\\x1F]", "");
            // Control characters 0x00 to 0x1F are stripped first. If only whitespace is left, the
            // untouched input is returned below.
            if (!cleaned.trim().isEmpty()) {
                return cleaned;
            }

        } catch (UnsupportedEncodingException e) {
            // تجاهل
        }

        // Also reached when a charset name is unsupported.
        return text;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but passing the
        // parent lets the layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject trip = tripsList.get(position);

            // A missing status, price or created_at reads as empty, so the row is still bound to
            // this trip.
            String status = trip.optString("status", "");
            String price = trip.optString("price", "");
            String createdAt = trip.optString("created_at", "");

            // الحصول على بيانات السائق
            String driverName = trip.optString("driver_name", "");
            String driverPhone = trip.optString("driver_phone", "");

            // إصلاح ترميز العربي
            driverName = fixArabicText(driverName);
            driverPhone = fixArabicText(driverPhone);

            // إذا كانت فارغة، استخدم النص الافتراضي
            if (driverName == null || driverName.equals("null") || driverName.isEmpty()) {
                driverName = "غير محدد";
            }
            if (driverPhone == null || driverPhone.equals("null") || driverPhone.isEmpty()) {
                driverPhone = "غير محدد";
            }

            Log.d("TripAdapter", "Status: " + status);
            Log.d("TripAdapter", "Driver Name: " + driverName);
            Log.d("TripAdapter", "Driver Phone: " + driverPhone);

            // عرض التاريخ
            if (createdAt != null && !createdAt.isEmpty()) {
                try {
                    // Turns text in the "yyyy-MM-dd HH:mm:ss" pattern into "dd/MM/yyyy HH:mm",
                    // dropping the seconds.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    Date date = inputFormat.parse(createdAt);
                    holder.tvDate.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    // On a parse failure the first 16 characters are kept, which in the input
                    // pattern ends just after the minutes.
                    holder.tvDate.setText(createdAt.length() > 16 ? createdAt.substring(0, 16) : createdAt);
                }
            } else {
                holder.tvDate.setText("تاريخ غير محدد");
            }

            // A missing price leaves only the currency suffix.
            holder.tvPrice.setText(price + " د.ع");

            // عرض حالة الرحلة
            switch (status) {
                // Every branch sets the visibility of the driver block and both buttons, because
                // holders are recycled and would otherwise keep the state of the trip bound
                // before.
                case "completed":
                    holder.tvStatus.setText("✔️ مكتملة");
                    holder.tvStatus.setTextColor(0xFF4CAF50);
                    holder.tvDriverInfo.setVisibility(View.VISIBLE);
                    holder.tvDriverName.setText("السائق: " + driverName);
                    holder.tvDriverPhone.setText("📞 " + driverPhone);
                    holder.btnRate.setVisibility(View.VISIBLE);
                    holder.btnReport.setVisibility(View.VISIBLE);

                    // Only 1 marks the trip as rated and disables the button. A missing field
                    // reads as 0 and re-enables it, which a reused button needs after it showed a
                    // rated trip.
                    int isRated = trip.optInt("is_rated", 0);
                    if (isRated == 1) {
                        holder.btnRate.setText("✅ تم التقييم");
                        holder.btnRate.setEnabled(false);
                    } else {
                        holder.btnRate.setText("⭐ قيم الرحلة");
                        holder.btnRate.setEnabled(true);
                    }
                    break;

                case "accepted":
                    holder.tvStatus.setText("✅ تم القبول");
                    holder.tvStatus.setTextColor(0xFF4CAF50);
                    holder.tvDriverInfo.setVisibility(View.VISIBLE);
                    holder.tvDriverName.setText("السائق: " + driverName);
                    holder.tvDriverPhone.setText("📞 " + driverPhone);
                    holder.btnRate.setVisibility(View.GONE);
                    holder.btnReport.setVisibility(View.GONE);
                    break;

                case "started":
                    holder.tvStatus.setText("🚗 بدأت الرحلة");
                    holder.tvStatus.setTextColor(0xFF2196F3);
                    holder.tvDriverInfo.setVisibility(View.VISIBLE);
                    holder.tvDriverName.setText("السائق: " + driverName);
                    holder.tvDriverPhone.setText("📞 " + driverPhone);
                    holder.btnRate.setVisibility(View.GONE);
                    holder.btnReport.setVisibility(View.GONE);
                    break;

                case "pending":
                    holder.tvStatus.setText("⏳ قيد الانتظار");
                    holder.tvStatus.setTextColor(0xFFFF9800);
                    // Driver text is not set here, but hiding the container keeps a recycled row's
                    // old text out of view.
                    holder.tvDriverInfo.setVisibility(View.GONE);
                    holder.btnRate.setVisibility(View.GONE);
                    holder.btnReport.setVisibility(View.GONE);
                    break;

                case "cancelled":
                    holder.tvStatus.setText("❌ ملغية");
                    holder.tvStatus.setTextColor(0xFFF44336);
                    holder.tvDriverInfo.setVisibility(View.GONE);
                    holder.btnRate.setVisibility(View.GONE);
                    holder.btnReport.setVisibility(View.GONE);
                    break;

                // Unknown statuses show the raw value in grey.
                default:
                    holder.tvStatus.setText(status);
                    holder.tvStatus.setTextColor(0xFF757575);
                    holder.tvDriverInfo.setVisibility(View.GONE);
                    holder.btnRate.setVisibility(View.GONE);
                    holder.btnReport.setVisibility(View.GONE);
            }

            // Handlers are reset on every bind so the lambdas capture this position's trip, not
            // the one a recycled holder showed earlier. The rate button and the whole row both
            // call onTripClick; only the report button calls onReportClick.
            holder.btnRate.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTripClick(trip);
                }
            });

            holder.btnReport.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReportClick(trip);
                }
            });

            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTripClick(trip);
                }
            });

        } catch (Exception e) {
            // Any exception while binding is only printed, leaving the row with whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return tripsList.size();
    }

    /**
     * Looks up the child views once per inflated row so binds avoid repeated findViewById calls;
     * an id missing from item_trip leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus, tvDate, tvPrice;
        TextView tvDriverName, tvDriverPhone;
        Button btnRate, btnReport;
        /**
         * Typed as plain View because only its visibility is toggled.
         */
        View tvDriverInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvDriverName = itemView.findViewById(R.id.tvDriverName);
            tvDriverPhone = itemView.findViewById(R.id.tvDriverPhone);
            btnRate = itemView.findViewById(R.id.btnRate);
            btnReport = itemView.findViewById(R.id.btnReport);
            tvDriverInfo = itemView.findViewById(R.id.tvDriverInfo);
        }
    }
}
