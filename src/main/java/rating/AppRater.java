/*
 * Builds and shows a three-button rating dialog. Each button writes one value through the caller's
 * editor and commits it right away, so the choice is stored before the dialog closes.
 */
package rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.RaldaDex.ValentinesMessages.R;

/**
 * The rating prompt. Each button writes its choice through the caller's editor into the
 * ".appirater" preferences that Activity_Home reads: "rateclicked", "date_reminder_pressed" or
 * "dontshow".
 */
public final class AppRater {

    /**
     * Needs a context that can show a dialog, such as an Activity; since the editor belongs to the
     * caller, any other pending edits in it are committed too.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        // Closing the dialog without pressing a button writes nothing, so the stored preferences
        // stay as they were.
        new AlertDialog.Builder(context)
                .setTitle(R.string.appirator_app_title)
                .setMessage(R.string.appirator_message)
                .setPositiveButton(R.string.appirator_button_rate, (dialog, which) -> {
                    // The store page of this package; appirator_market_url holds one %s for it.
                    Uri uri = Uri.parse(String.format(context.getString(R.string.appirator_market_url), context.getPackageName()));
                    // If no app handles the URI, startActivity throws ActivityNotFoundException
                    // before rateclicked is written.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    editor.putBoolean("rateclicked", true);
                    editor.commit();
                })
                .setNeutralButton(R.string.appirator_button_rate_later, (dialog, which) -> {
                    // Asked again once appirator_days_before_reminding days have passed.
                    editor.putLong("date_reminder_pressed", System.currentTimeMillis());
                    editor.commit();
                })
                .setNegativeButton(R.string.appirator_button_rate_cancel, (dialog, which) -> {
                    // Unlike the other two buttons, this one opens nothing and only records the
                    // refusal.
                    editor.putBoolean("dontshow", true);
                    editor.commit();
                })
                .show();
    }
}
