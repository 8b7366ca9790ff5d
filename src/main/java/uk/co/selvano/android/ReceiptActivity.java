/*
 * Loads a transaction's receipt page into a WebView inside a fixed-size window and lets the user
 * share it as an image. The receipt ID from the intent, or "0" when absent, picks the page and
 * names the file; for example, ID 42 gives "Receipt_SPR42.jpg". Share captures the WebView as a
 * bitmap and writes it as a JPEG into the public Downloads folder. The image is then offered
 * through a share chooser using a FileProvider URI. receipt_file remembers the saved image, so
 * that leaving the screen deletes it before finishing.
 */
package uk.co.selvano.android;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class ReceiptActivity extends AppCompatActivity implements View.OnClickListener {

    WebView mywebview;
    View spin_kit;

    String receipt_id = "0";
    String receipt_file_name = "";

    /**
     * Set only after the image is written; deleteAndFinish uses it to remove the file on exit.
     */
    File receipt_file = null;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Request code passed with each storage permission prompt.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] permissionstorage = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        // Fixes the window at 350 by 480 dp, converted to pixels for this device's screen density.
        int width = Utils.dpToPx(350, this);
        int height = Utils.dpToPx(480, this);

        getWindow().setLayout(width, height);

        Button share = findViewById(R.id.share);
        share.setOnClickListener(this);

        spin_kit = findViewById(R.id.spin_kit);

        if (getIntent().getStringExtra("receipt_id") != null) {
            receipt_id = getIntent().getStringExtra("receipt_id");
        }

        receipt_file_name = "Receipt_SPR" + receipt_id + ".jpg";

        mywebview = findViewById(R.id.webView);
        mywebview.getSettings().setJavaScriptEnabled(true);
        mywebview.getSettings().setBuiltInZoomControls(false);
        mywebview.getSettings().setDisplayZoomControls(false);
        // A load error of the page itself closes the screen. Links are kept inside this WebView,
        // and share is enabled only after a page finishes loading.
        mywebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on sub-resources, such as an image that fails, leave the screen open.
                if (request.isForMainFrame()) {
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                spin_kit.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                spin_kit.setVisibility(View.GONE);
                share.setEnabled(true);
            }
        });
        mywebview.loadUrl("https://payments.example/api/receipt/?id=" + receipt_id);

        // Prompts for storage access on open. storeFile checks again and, if access is still
        // missing, prompts instead of saving, so that share tap produces nothing.
        verifystoragepermissions(this);

    }

    // Get Bitmap
    public Bitmap getScreenShot(View view) {
        // Enabling the cache renders the view as currently drawn. Copying it with createBitmap
        // keeps the image usable after the cache is turned off again.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // Store File
    public void storeFile(Bitmap bm, String fileName){

        // Without write permission this only shows the prompt and returns; the user has to tap
        // share again after granting it.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    this,
                    permissionstorage,
                    REQUEST_EXTERNAL_STORAGE
            );

        } else {

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File dir = new File(path);
            File file = new File(dir, fileName);

            try {
                if (!dir.isDirectory())
                    dir.mkdirs();

                // createNewFile does nothing if the file already exists, and the stream then
                // overwrites it, so sharing the same receipt twice replaces the earlier image.
                file.createNewFile();

                FileOutputStream ostream = new FileOutputStream(file);
                // Writes JPEG at quality 85 out of 100.
                bm.compress(Bitmap.CompressFormat.JPEG, 85, ostream);
                ostream.flush();
                ostream.close();

                receipt_file = file;

                // Sharing waits until the stream is closed, so the receiving app reads a complete
                // file.
                shareImage(file);

            }

            catch (Exception e){
                // Any failure while creating or writing the file shows a toast and skips sharing.
                e.printStackTrace();
                Toast.makeText(ReceiptActivity.this, "Could not save the receipt", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void shareImage(File file){
        // The authority has to match the FileProvider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "uk.co.selvano.android.provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // The chooser lets the user pick the target app; if no app can take an image, the
            // toast below is shown instead.
            startActivity(Intent.createChooser(intent, "Share Receipt"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ReceiptActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    public void verifystoragepermissions(Activity activity) {

        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    activity,
                    permissionstorage,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

    }

    /**
     * The screen closes only once the saved image is gone: if deletion fails it stays open, and
     * with nothing saved it closes at once.
     */
    public void deleteAndFinish() {
        if(receipt_file != null) {
            if (receipt_file.delete()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Captures the WebView at its on-screen size, so the image holds only the part of the page
        // currently shown.
        if(view.getId() == R.id.share) {
            Bitmap bmp = getScreenShot(mywebview);
            storeFile(bmp, receipt_file_name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            deleteAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back and the toolbar arrow both go through deleteAndFinish, so the saved image is removed on
     * leaving.
     */
    @Override
    public void onBackPressed() {
        deleteAndFinish();
    }

}
