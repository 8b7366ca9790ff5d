/*
 * Submits a card charge, then shows its progress and outcome. onCreate reads the amount, card,
 * expiry and security code from the intent. When the stored user_id is "0", a task delayed by two
 * seconds fakes a successful result without any network call. Otherwise ProcessPayment posts the
 * details as a form to the server named by the "payments_url" setting and reads success and trx_id
 * from the JSON reply. Both paths end by swapping the spinner for an icon and a message, showing
 * close, and setting transaction_complete, which is what lets back leave the screen.
 */
package uk.co.selvano.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProcessPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    SpinKitView spin_kit;
    Handler handler;

    String amount = "";
    String card = "";
    String exp_month = "";
    String exp_year = "";
    String cvc = "";
    String user_id = "";
    /**
     * Filled from the server's trx_id and passed to the receipt screen; it stays empty if the
     * reply has none.
     */
    String trx_id = "";

    TextView progressTextView;
    ImageView imageView;
    Button receiptBtn, closeBtn;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Written by the background task from the server reply and read in onPostExecute; it stays
     * false if the request fails or the reply cannot be parsed.
     */
    Boolean success = false;

    /**
     * Guards the back button: until a result is on screen, back only shows a "Please wait..."
     * toast.
     */
    Boolean transaction_complete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_payment);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        handler = new Handler();

        progressTextView = findViewById(R.id.progressText);
        imageView = findViewById(R.id.imageView);

        spin_kit = findViewById(R.id.spin_kit);

        receiptBtn = findViewById(R.id.receiptBtn);
        receiptBtn.setOnClickListener(this);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        user_id = sharedPreferences.getString("user_id", "0");

        if (getIntent().getStringExtra("amount") != null) {
            amount = getIntent().getStringExtra("amount");
        }

        if (getIntent().getStringExtra("card") != null) {
            card = getIntent().getStringExtra("card");
        }

        // Expiry arrives as a month and a year separated by a slash; for example, "08/27" splits
        // into month "08" and year "27".
        if (getIntent().getStringExtra("exp_date") != null) {
            String temp = getIntent().getStringExtra("exp_date");
            String[] tempArr = temp.split("/");
            exp_month = tempArr[0];
            exp_year = tempArr[1];
        }

        if (getIntent().getStringExtra("cvc") != null) {
            cvc = getIntent().getStringExtra("cvc");
        }

        // Same test-mode marker as on the status screen; "0" is also the default when no user_id
        // is stored.
        if (user_id.equals("0")) {
            // Simulate Payment for testing purposes
            handler.postDelayed(() -> {
                // The handler was created on the main thread, so this runs there after 2000 ms and
                // may touch views directly; the receipt button stays hidden in test mode.
                spin_kit.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.baseline_task_alt_white_48);
                imageView.setVisibility(View.VISIBLE);
                progressTextView.setText("Test Transaction Successful.\nNo charge was made.");
                closeBtn.setVisibility(View.VISIBLE);
                transaction_complete = true;
                success = true;
                Utils.playSound(this, "success.mp3");
            }, 2000);
        } else {
            // Process Actual Payment
            new ProcessPayment().execute();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeBtn) {
            finish();
        } else if (view.getId() == R.id.receiptBtn) {
            // Receipt Button
            Intent i = new Intent(this, ReceiptActivity.class);
            i.putExtra("receipt_id", this.trx_id);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Set by both the test path and onPostExecute, so back works once either outcome is shown.
        if (transaction_complete) {
            finish();
        } else {
            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the charge request off the main thread and updates the views when it ends. Results
     * travel through the activity's success and trx_id fields, not through the returned
     * JSONObject, which is always null.
     */
    private class ProcessPayment extends AsyncTask<String, String, JSONObject> {

        String responseStr;
        Integer responseCode;
        JSONObject jsonObj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The server's base address is the "payments_url" setting.
                HttpPost httpPost = new HttpPost(sharedPreferences.getString("payments_url", "https://payments.example/api/") + "charge_card.php");
                // Initial capacity matches the six form fields that follow.
                List<NameValuePair> params = new ArrayList<>(6);
                params.add(new BasicNameValuePair("amount", amount));
                params.add(new BasicNameValuePair("card", card));
                params.add(new BasicNameValuePair("exp_month", exp_month));
                params.add(new BasicNameValuePair("exp_year", exp_year));
                params.add(new BasicNameValuePair("cvc", cvc));
                params.add(new BasicNameValuePair("user_id", user_id));
                // Fields are sent URL-encoded as UTF-8 in the POST body.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseCode = httpResponse.getStatusLine().getStatusCode();
                if (httpEntity != null) {
                    responseStr = EntityUtils.toString(httpEntity).trim();
                    Log.v("ProcessPaymentActivity", "Response: " + responseStr);
                    // A reply that is not JSON, or lacks a field, is logged and skipped. If
                    // success parses but trx_id is missing, success keeps its value and trx_id
                    // stays empty.
                    try {
                        jsonObj = new JSONObject(responseStr);
                        success = jsonObj.getBoolean("success");
                        trx_id = jsonObj.getString("trx_id");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (IOException ex) {
                // A network failure lands here, leaves success false, and so shows as a failed
                // transaction.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Runs on the main thread after the request, whatever its outcome; only success
            // reveals the receipt button.
            spin_kit.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (success) {
                Utils.playSound(ProcessPaymentActivity.this, "success.mp3");
                imageView.setImageResource(R.drawable.baseline_task_alt_white_48);
                progressTextView.setText("Transaction Successful.");
                receiptBtn.setVisibility(View.VISIBLE);
            } else {
                Utils.playSound(ProcessPaymentActivity.this, "error.mp3");
                imageView.setImageResource(R.drawable.baseline_error_outline_white_48);
                progressTextView.setText("Transaction Failed.");
            }
            // Close is shown for both outcomes, and back starts working from here.
            closeBtn.setVisibility(View.VISIBLE);
            transaction_complete = true;
        }
    }
}
