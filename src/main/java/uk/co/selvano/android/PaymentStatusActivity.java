/*
 * Shows the final outcome of a transaction, using a status and transaction ID passed in by the
 * caller, with a matching sound, icon and message. A missing status counts as success, and a
 * missing ID becomes "0". The stored user_id picks the wording: "0" marks a test transaction in
 * which no charge was made. From here, the receipt button opens the receipt for the transaction
 * ID, while close or back just finishes.
 */
package uk.co.selvano.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentStatusActivity extends AppCompatActivity implements View.OnClickListener {

    TextView progressTextView;
    ImageView imageView;
    Button receiptBtn, closeBtn;

    /**
     * "0" marks test mode, and it is also the default when no user_id is stored.
     */
    String user_id = "";
    String status = "success", trx_id = "0";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        progressTextView = findViewById(R.id.progressText);
        imageView = findViewById(R.id.imageView);

        receiptBtn = findViewById(R.id.receiptBtn);
        receiptBtn.setOnClickListener(this);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        user_id = sharedPreferences.getString("user_id", "0");

        if (getIntent().getStringExtra("status") != null) {
            status = getIntent().getStringExtra("status");
        }

        if (getIntent().getStringExtra("trx_id") != null) {
            trx_id = getIntent().getStringExtra("trx_id");
        }

        // Any status other than exactly "success" counts as a failure, which hides the receipt
        // button, so a failed transaction offers no receipt.
        if(status.equals("success")) {
            Utils.playSound(this, "success.mp3");
            if (user_id.equals("0")) {
                progressTextView.setText("Test Transaction Successful.\nNo charge was made.");
            } else {
                progressTextView.setText("Transaction Successful.");
            }
        } else {
            Utils.playSound(this, "error.mp3");
            receiptBtn.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.baseline_error_outline_white_48);
            if (user_id.equals("0")) {
                progressTextView.setText("Test Transaction Failed.\nNo charge was made.");
            } else {
                progressTextView.setText("Transaction Failed.");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeBtn) {
            finish();
        } else if (view.getId() == R.id.receiptBtn) {
            // Receipt Button
            Intent i = new Intent(this, ReceiptActivity.class);
            // The receipt screen uses this ID to pick its page and to name the saved image.
            i.putExtra("receipt_id", this.trx_id);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
