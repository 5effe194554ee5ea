/*
 * Lets a signed-in customer report a driver for a trip. The trip and driver ids come in as intent
 * extras, the customer picks one of ten fixed reasons from a list, may type extra details, and
 * then submits. The inner adapter and the submit path share selectedReasonId and
 * selectedReasonText: tapping a row writes both and redraws the list, and submitReport refuses to
 * send while the id is still -1. The report is posted as JSON on a background thread. The outcome
 * returns through runOnUiThread, which resets the button and progress bar and closes the screen
 * only when the server answers with success true.
 */
package com.symedex.customer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity {

    private ImageView btnBack;
    private RecyclerView rvReasons;
    private EditText etReasonDetails;
    private ProgressBar progressBar;
    private Button btnSubmit;

    private List<ReportReason> reasonsList = new ArrayList<>();
    private ReportReasonAdapter adapter;
    /**
     * Defaults to 0 when the "trip_id" extra is missing, and submitReport treats 0 as "no trip".
     */
    private int tripId;
    /**
     * Also 0 when the extra is absent, which blocks submission in the same way as tripId.
     */
    private int reportedDriverId;
    /**
     * -1 means nothing is chosen yet. This works because every reason id in setupReasons is 1 or
     * higher.
     */
    private int selectedReasonId = -1;
    /**
     * The server receives this text as the "reason" field; selectedReasonId is only used locally
     * for validation and highlighting.
     */
    private String selectedReasonText = "";
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        sessionManager = new SessionManager(this);

        tripId = getIntent().getIntExtra("trip_id", 0);
        reportedDriverId = getIntent().getIntExtra("reported_driver_id", 0);

        Log.d("ReportActivity", "tripId: " + tripId);
        Log.d("ReportActivity", "reportedDriverId: " + reportedDriverId);
        Log.d("ReportActivity", "reporterId: " + sessionManager.getUserId());

        // Order matters: setupReasons attaches the adapter to rvReasons, and setupListeners uses
        // the buttons, so initViews must run first.
        initViews();
        setupReasons();
        setupListeners();
    }

    private void initViews() {
        btnBack = findViewById(R.id.btnBack);
        rvReasons = findViewById(R.id.rvReasons);
        etReasonDetails = findViewById(R.id.etReasonDetails);
        progressBar = findViewById(R.id.progressBar);
        btnSubmit = findViewById(R.id.btnSubmit);

        rvReasons.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupReasons() {
        reasonsList.add(new ReportReason(1, "سلوك غير لائق من السائق"));
        reasonsList.add(new ReportReason(2, "تأخر كبير في الوصول"));
        reasonsList.add(new ReportReason(3, "مسار مخالف للمتفق عليه"));
        reasonsList.add(new ReportReason(4, "طلب سعر إضافي"));
        reasonsList.add(new ReportReason(5, "سيارة غير مطابقة للصورة"));
        reasonsList.add(new ReportReason(6, "إلغاء الرحلة بدون سبب"));
        reasonsList.add(new ReportReason(7, "سائق غير مهذب"));
        reasonsList.add(new ReportReason(8, "السيارة غير نظيفة"));
        reasonsList.add(new ReportReason(9, "قيادة خطرة"));
        reasonsList.add(new ReportReason(10, "سبب آخر"));

        // Stored in the field because each row's click listener calls
        // adapter.notifyDataSetChanged().
        adapter = new ReportReasonAdapter(reasonsList);
        rvReasons.setAdapter(adapter);
    }

    private void setupListeners() {
        btnBack.setOnClickListener(v -> finish());

        btnSubmit.setOnClickListener(v -> submitReport());
    }

    /**
     * Runs the checks in order, and the first one that fails shows a toast and returns before any
     * network work. For example, with no reason picked and tripId 0, only the reason message
     * appears.
     */
    private void submitReport() {
        if (selectedReasonId == -1) {
            Toast.makeText(this, "الرجاء اختيار سبب التبليغ", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tripId == 0) {
            Toast.makeText(this, "خطأ: معرف الرحلة غير موجود", Toast.LENGTH_SHORT).show();
            return;
        }

        if (reportedDriverId == 0) {
            Toast.makeText(this, "خطأ: معرف السائق غير موجود", Toast.LENGTH_SHORT).show();
            return;
        }

        // A user id of 0 from the session is treated as "not logged in".
        int reporterId = sessionManager.getUserId();
        if (reporterId == 0) {
            Toast.makeText(this, "خطأ: يرجى تسجيل الدخول أولاً", Toast.LENGTH_SHORT).show();
            return;
        }

        String details = etReasonDetails.getText().toString().trim();
        // Copies the field into a local, so the background thread sends the reason chosen at tap
        // time even if another row is tapped while the request is running.
        final String finalReason = selectedReasonText;

        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button keeps a second tap from starting a parallel request; both
        // completion paths enable it again.
        btnSubmit.setEnabled(false);
        btnSubmit.setText("جاري الإرسال...");

        // Android forbids network I/O on the main thread, so the request runs on a plain new
        // thread.
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://rides-api.example/api/submit_report.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
                // Each timeout is 15 seconds; if one expires it throws, and the catch block
                // reports it.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                JSONObject json = new JSONObject();
                json.put("trip_id", tripId);
                json.put("reporter_id", reporterId);
                json.put("reported_driver_id", reportedDriverId);
                json.put("reason", finalReason);
                json.put("details", details);

                String jsonString = json.toString();
                System.out.println("Sending: " + jsonString);

                // The body must be written before getResponseCode, which completes the request and
                // reads the status.
                OutputStream os = conn.getOutputStream();
                os.write(jsonString.getBytes("UTF-8"));
                os.flush();
                os.close();

                int responseCode = conn.getResponseCode();
                System.out.println("Response Code: " + responseCode);

                // For status 400 or above the error stream is read instead, so the server's JSON
                // error body still reaches the parser below.
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                String result = response.toString();
                System.out.println("Response: " + result);

                // A body that is not a JSON object throws JSONException here, which ends in the
                // catch branch's error toast.
                JSONObject resJson = new JSONObject(result);
                // A missing "success" key counts as failure, and a missing "message" shows an
                // empty toast.
                boolean success = resJson.optBoolean("success", false);
                String message = resJson.optString("message", "");

                // Views may only be touched on the UI thread, so every widget update is posted
                // back through runOnUiThread.
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    btnSubmit.setEnabled(true);
                    btnSubmit.setText("إرسال التبليغ");

                    Toast.makeText(ReportActivity.this, message, Toast.LENGTH_LONG).show();

                    // On failure the screen stays open with the button re-enabled, so the user can
                    // retry.
                    if (success) {
                        finish();
                    }
                });

            } catch (Exception e) {
                // This catches every failure in the try block, including malformed URL, I/O
                // errors, timeouts and JSON parsing.
                e.printStackTrace();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    btnSubmit.setEnabled(true);
                    btnSubmit.setText("إرسال التبليغ");
                    Toast.makeText(ReportActivity.this, "خطأ: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } finally {
                // Runs on both success and failure, releasing the connection once the response has
                // been read.
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    /**
     * Non-static inner class so rows can read and write the activity's selection fields and call
     * its adapter field.
     */
    class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ViewHolder> {
        private List<ReportReason> reasons;

        ReportReasonAdapter(List<ReportReason> reasons) {
            this.reasons = reasons;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_report_reason, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ReportReason reason = reasons.get(position);
            holder.tvReason.setText(reason.text);

            // Highlighting is decided from selectedReasonId on every bind, so recycled row views
            // never keep a stale selected look.
            if (selectedReasonId == reason.id) {
                holder.itemView.setBackgroundResource(R.drawable.reason_selected);
                holder.tvReason.setTextColor(getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.reason_normal);
                holder.tvReason.setTextColor(getColor(R.color.black));
            }

            holder.itemView.setOnClickListener(v -> {
                selectedReasonId = reason.id;
                selectedReasonText = reason.text;
                // A full redraw is needed so the previously highlighted row reverts to normal;
                // only one row can match selectedReasonId.
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvReason;

            ViewHolder(View itemView) {
                super(itemView);
                tvReason = itemView.findViewById(R.id.tvReason);
            }
        }
    }

    /**
     * Pairs the numeric id used for selection with the text that is sent to the server.
     */
    static class ReportReason {
        int id;
        String text;

        ReportReason(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }
}
