package com.syritra.wificonnectonoff.ratingstar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.syritra.wificonnectonoff.R;
import com.syritra.wificonnectonoff.utils.PersistentUser;

/**
 * Asks the user to rate the app with five stars. A rating above the upper bound opens the app's
 * store page, a lower one an e-mail to the support address; either way the user counts as rated.
 */
public class FiveStarsDialog {

    private Context context;
    private String supportEmail;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    /**
     * In force mode the dialog cannot be dismissed without a rating.
     */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Counts the calls and shows the dialog once they exceed numberOfAccess.
     */
    public void showAfter(int numberOfAccess) {
        SharedPreferences preferences = context.getSharedPreferences("five_stars_dialog", Context.MODE_PRIVATE);
        int numOfAccess = preferences.getInt("numOfAccess", 0) + 1;
        preferences.edit().putInt("numOfAccess", numOfAccess).apply();
        if (numOfAccess > numberOfAccess) {
            show();
        }
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_five_stars, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(view)
                .setCancelable(!forceMode);
        if (!forceMode) {
            builder.setNegativeButton(R.string.not_now, null);
        }
        final AlertDialog dialog = builder.show();
        ((RatingBar) view.findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                dialog.dismiss();
                PersistentUser.setRating(context);
                if (rating > upperBound) {
                    openMarket(context);
                } else {
                    sendEmail();
                }
            }
        });
    }

    /** Opens the app's store page, or its web page where no store app is installed. */
    public static void openMarket(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }
}
