/*
 * Collects a three-digit card security code on an on-screen keypad and forwards it to the
 * payment-processing screen, along with the amount, card and expiry passed in by the caller. Every
 * keypad button goes through one click handler, which calls insert, clear, delete or nextStep.
 * Each of these edits the shared cvc string. The text view is redrawn from the length of cvc after
 * each change, so it shows one asterisk per digit and never the digits themselves. Enter only
 * moves on when exactly three digits are held, and this screen finishes itself once it hands off.
 */
package uk.co.selvano.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class CardSecurityCodeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A missing extra leaves these at the empty string, so the values forwarded in nextStep are
     * never null.
     */
    String amount = "";
    String card = "";
    String exp_date = "";
    /**
     * Digits typed so far, from zero to three characters, since insert stops at three.
     */
    String cvc = "";

    TextView cvvTv;
    Button one, two, three, four, five, six, seven, eight, nine, zero;
    Button clear, backspace, enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_security_code);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (getIntent().getStringExtra("amount") != null) {
            amount = getIntent().getStringExtra("amount");
        }

        if (getIntent().getStringExtra("card") != null) {
            card = getIntent().getStringExtra("card");
        }

        if (getIntent().getStringExtra("exp_date") != null) {
            exp_date = getIntent().getStringExtra("exp_date");
        }

        cvvTv = findViewById(R.id.cvv);

        one = findViewById(R.id.one);
        one.setOnClickListener(this);
        two = findViewById(R.id.two);
        two.setOnClickListener(this);
        three = findViewById(R.id.three);
        three.setOnClickListener(this);
        four = findViewById(R.id.four);
        four.setOnClickListener(this);
        five = findViewById(R.id.five);
        five.setOnClickListener(this);
        six = findViewById(R.id.six);
        six.setOnClickListener(this);
        seven = findViewById(R.id.seven);
        seven.setOnClickListener(this);
        eight = findViewById(R.id.eight);
        eight.setOnClickListener(this);
        nine = findViewById(R.id.nine);
        nine.setOnClickListener(this);
        zero = findViewById(R.id.zero);
        zero.setOnClickListener(this);
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        backspace = findViewById(R.id.backspace);
        backspace.setOnClickListener(this);
        enter = findViewById(R.id.enter);
        enter.setOnClickListener(this);
    }

    /**
     * Takes a prefix of a three-star string, so length must be 0 to 3; for example, 2 gives "**".
     * The caps in insert and delete keep it in that range.
     */
    public void generateStars(Integer length) {
        String star = "***".substring(0, length);
        cvvTv.setText(star);
    }

    /**
     * A fourth press is ignored without feedback; for example, cvc "47" plus 5 becomes "475" and
     * shows "***", and a further digit changes nothing.
     */
    public void insert(Integer i) {
        if(cvc.length() < 3) {
            cvc += i.toString();
            generateStars(cvc.length());
        }
    }

    public void clear() {
        cvvTv.setText("");
        cvc = "";
    }

    /**
     * An empty code is left alone, so substring never gets a negative end; for example, "475"
     * becomes "47" and shows "**".
     */
    public void delete() {
        if(cvc.length() > 0) {
            cvc = cvc.substring(0, cvc.length() - 1);
            generateStars(cvc.length());
        }
    }

    public void nextStep() {
        if(!cvc.equals("") && cvc.length() == 3) {
            Intent i = new Intent(this, ProcessPaymentActivity.class);
            i.putExtra("amount", amount);
            i.putExtra("card", card);
            i.putExtra("exp_date", exp_date);
            i.putExtra("cvc", cvc);
            startActivity(i);
            // Finishing here takes the keypad off the back stack, so leaving the next screen does
            // not return to it.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Utils.alert(this, "Error", "Please enter 3 digit CVV number");
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each button ID to a digit or an action; any other view ID does nothing.
        if (v.getId() == R.id.one) {
            insert(1);
        } else if (v.getId() == R.id.two) {
            insert(2);
        } else if (v.getId() == R.id.three) {
            insert(3);
        } else if (v.getId() == R.id.four) {
            insert(4);
        } else if (v.getId() == R.id.five) {
            insert(5);
        } else if (v.getId() == R.id.six) {
            insert(6);
        } else if (v.getId() == R.id.seven) {
            insert(7);
        } else if (v.getId() == R.id.eight) {
            insert(8);
        } else if (v.getId() == R.id.nine) {
            insert(9);
        } else if (v.getId() == R.id.zero) {
            insert(0);
        } else if (v.getId() == R.id.clear) {
            clear();
        } else if (v.getId() == R.id.backspace) {
            delete();
        } else if (v.getId() == R.id.enter) {
            nextStep();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen with the same fade used when moving forward.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

}
