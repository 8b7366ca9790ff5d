/*
 * Stateless static helpers for screens; each takes the Context it works in and keeps nothing
 * between calls.
 */
package uk.co.selvano.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * Plays a sound from assets; a sound that cannot be played is skipped.
     */
    public static void playSound(Context context, String assetName) {
        // The descriptor is closed when the try block ends, after prepare has run; the player
        // releases itself through the completion listener once playback ends.
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetName)) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void alert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at a density of 2.75 is 27.5, which Math.round makes
        // 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
