/*
 * Shows a rate-this-app dialog and records the answer in the "apprater" shared preferences.
 * app_launched stores the package name, title and caller mode in static fields, then opens the
 * dialog. An automatic call skips it once the user has chosen to rate, while a button call always
 * opens it. Rating opens the store page and sets "dontshowagain"; remind-later closes the dialog
 * and, for an automatic prompt, resets "launch_count" and ends the process.
 */
package com.app.hanumanbhaktisangrah;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AppRater implements View.OnClickListener
{
    private static int DAYS_UNTIL_PROMPT = 100;// days to wait before asking
    private static String APP_PNAME = "";
    private static String APP_TITLE = "YOUR-APP-NAME";
    private final static int LAUNCHES_UNTIL_PROMPT = 0;// app launch count
    /**
     * Static and overwritten on every app_launched call, so the remind-later handler sees the mode
     * of the latest call.
     */
    private static boolean isCalledByButton;// true if called explicitly by the user (like clicking a button)

    public static void app_launched(Context mContext,boolean calledByButton) {
        APP_PNAME = mContext.getApplicationContext().getPackageName();
        APP_TITLE = mContext.getResources().getString(R.string.app_name);
        isCalledByButton = calledByButton;
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // E.g. with "dontshowagain" true, an automatic call shows nothing while a button call
        // still shows the dialog.
        if (calledByButton || !prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            showRateDialog(mContext, editor);
        }
    }
    public static void showRateDialog(final Context mContext,final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rate_dialog);

        Button dialogButtonrate = (Button) dialog
                .findViewById(R.id.dialogButtonrate);
        dialogButtonrate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Uses a market: URI, which needs an installed store app to handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ mContext.getPackageName()));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed; the prompt still stops.
                }

                // Set whether or not the store opened, so automatic prompts stop from then on.
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                dialog.dismiss();
            }
        });
        Button dialogButtonRemindmelater = (Button) dialog
                .findViewById(R.id.dialogButtonRemindmelater);

        dialogButtonRemindmelater
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        editor.commit();
                        dialog.dismiss();
                        // A put-off automatic prompt zeroes "launch_count" and calls
                        // System.exit(0), closing the whole process; a button-triggered prompt
                        // only closes the dialog.
                        if (!isCalledByButton) {
                            editor.putLong("launch_count", 0L);
                            editor.commit();
                            System.exit(0);
                        }
                    }
                });

        dialog.show();
    }
    @Override
    public void onClick(View v) {}
}
