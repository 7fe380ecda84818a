/*
 * Builds and shows the app's modal dialogs as static helpers, each from its own layout resource.
 * The helpers keep no state of their own beyond reading AppConstants.screenWidth. Every dialog
 * except rate-us copies its window attributes, makes the window background transparent, and sets
 * the width from screenWidth before show(). Button clicks go through small private helpers that
 * dismiss or cancel the dialog and, where given, call the caller's View.OnClickListener. The
 * rate-us dialog chains animations across five star images through their end callbacks. The two
 * scan dialogs and the permission dialog are returned so callers can close them later.
 */
package com.symedor.netoptimizer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.AdsOfThisCategory;

public class AppDialogs {


    public static void showBuyAdFreeDialog(final Context context, final View.OnClickListener buyListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree);
        // Touching outside does not close this dialog, but the back key still cancels it because
        // setCancelable stays at its default of true.
        dialog.setCanceledOnTouchOutside(false);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            // copyFrom keeps the window's existing attributes, so the later setAttributes changes
            // only the width and height set here.
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This overrides the MATCH_PARENT set just above. The width is screenWidth minus a
            // tenth of it, using integer division: 1080 gives 1080 - 108 = 972, and 1085 gives
            // 1085 - 108 = 977. If screenWidth was never set, it is 0 and so is the width.
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }

        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView btnBuy = dialog.findViewById(R.id.tvBuy);
        // buyListener is only dereferenced on click, so a null listener fails when Buy is tapped,
        // not when the dialog is built.
        btnBuy.setOnClickListener(v -> invokeBuyListener(buyListener, dialog, v));

        tvCancel.setOnClickListener(v -> dismissBuyAdFreeDialog(dialog, v));

        dialog.show();
    }

    /**
     * The caller's listener runs before dismiss, so if it throws, the dialog stays open.
     * rateUsNowClicked uses the opposite order.
     */
    private static void invokeBuyListener(final View.OnClickListener buyListener, Dialog dialog, View v) {
        buyListener.onClick(v);
        dialog.dismiss();
    }


    /**
     * The view argument is unused; it is there only so the helper matches the click lambda's
     * shape.
     */
    private static void dismissBuyAdFreeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void showUpdateCheckDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Touch-outside behaviour is left at the Dialog default here, unlike most other dialogs in
        // this class.
        dialog.setContentView(R.layout.dialog_update_check_playstore);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }

        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap of Update Now opens the store listing first and cancels the dialog
                // afterwards.
                NetUtils.openStoreListing(context);
                dialog.cancel();
            }
        });
        tvLater.setOnClickListener(v -> cancelUpdateCheckDialog(dialog, v));

        dialog.show();
    }

    /**
     * cancel() rather than dismiss() also fires any cancel listener, though none is set on this
     * dialog. The view argument is unused.
     */
    private static void cancelUpdateCheckDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    public static void showRateUsDialog(final Context context, final View.OnClickListener rateUsClick) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_for_rate_us);
        dialog.setCanceledOnTouchOutside(false);
        // Only the background is changed here. Unlike the other dialogs, no width is forced, so
        // the size comes from the theme and the layout.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final TextView btnLater = dialog.findViewById(R.id.tvLater);
        final TextView btnNoThanks = dialog.findViewById(R.id.tvNoThanx);
        final TextView btnRateNow = dialog.findViewById(R.id.tvRateNow);

        final ImageView rate1 = dialog.findViewById(R.id.ivRate1);
        final ImageView rate2 = dialog.findViewById(R.id.ivRate2);
        final ImageView rate3 = dialog.findViewById(R.id.ivRate3);
        final ImageView rate4 = dialog.findViewById(R.id.ivRate4);
        final ImageView rate5 = dialog.findViewById(R.id.ivRate5);
        // enter starts the chain. The next four animations each reveal one more star, and zoom
        // plays on each star once its successor starts.
        Animation enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_left);
        Animation toUpSlide = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        Animation toDownSlide = AnimationUtils.loadAnimation(context, R.anim.object_rotate_reverse);

        // toUpSlide1 loads the same resource as toUpSlide but is a separate object, because an
        // Animation holds a single listener. Reusing toUpSlide for star four would fire its
        // listener again, restarting the rate2-to-rate3 step instead of moving on to rate5.
        Animation toUpSlide1 = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        Animation toDownSlide1 = AnimationUtils.loadAnimation(context, R.anim.enter_from_right);
        // zoom has no listener, so playing it never advances the chain. The same object is
        // restarted on each star in turn.
        Animation zoom = AnimationUtils.loadAnimation(context, R.anim.ad_zoom);

        rate1.setVisibility(View.VISIBLE);
        rate1.clearAnimation();
        // The listener on enter is attached after startAnimation. This works because the animation
        // only begins running when the view is next drawn, after this method returns on the UI
        // thread.
        rate1.startAnimation(enter);

        enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateRatingStars(rate1, rate2, zoom, toUpSlide);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        toUpSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateRatingStars(rate2, rate3, zoom, toDownSlide);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        toDownSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateRatingStars(rate3, rate4, zoom, toUpSlide1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        toUpSlide1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateRatingStars(rate4, rate5, zoom, toDownSlide1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        toDownSlide1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // rate5 has no successor, so this last step only zooms and sets up nothing
                // further.
                rate5.startAnimation(zoom);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Later and No Thanks both just dismiss; only Rate Now calls rateUsClick.
        btnLater.setOnClickListener(v -> dismissRateUsLater(dialog, v));
        btnNoThanks.setOnClickListener(v -> dismissRateUsNoThanks(dialog, v));
        btnRateNow.setOnClickListener(v -> rateUsNowClicked(dialog, rateUsClick, v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void dismissRateUsLater(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissRateUsNoThanks(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before rateUsClick runs, so it is already closing if the callback
     * starts another screen or throws.
     */
    private static void rateUsNowClicked(Dialog dialog, View.OnClickListener rateUsClick, View v) {
        dialog.dismiss();
        rateUsClick.onClick(v);
    }

    /**
     * clearAnimation first stops anything still attached to each view. currentStar then gets
     * anim1, which every caller passes as zoom, and nextSlideStar is made visible before anim2
     * starts on it.
     */
    private static void animateRatingStars(ImageView currentStar, ImageView nextSlideStar, Animation anim1, Animation anim2) {
        currentStar.clearAnimation();
        currentStar.startAnimation(anim1);

        nextSlideStar.setVisibility(View.VISIBLE);
        nextSlideStar.clearAnimation();
        nextSlideStar.startAnimation(anim2);
    }


    public static void showAppUpdateAvailableDialog(Context context, String updatedVersion, View.OnClickListener openPlaystoreOrUpdateApk) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This uses the same width rule as the other dialogs: screenWidth minus screenWidth /
            // 10.
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }
        TextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        // The text is the new_version string followed directly by updatedVersion, with no
        // separator added. A null updatedVersion makes String.concat throw NullPointerException.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(updatedVersion));
        // The caller's listener is attached as is, so Update Now does not dismiss the dialog. Only
        // Later or the back key closes it.
        tvUpdateNow.setOnClickListener(openPlaystoreOrUpdateApk);
        tvLater.setOnClickListener(v -> cancelAppUpdateDialog(dialog, v));

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void cancelAppUpdateDialog(Dialog dialog, View v) {
        dialog.cancel();
    }


    public static void showNavigatePlayStoreDialog(Activity context, AdsOfThisCategory adData, final View.OnClickListener openPlaystore) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_navigate_playstore);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }

        AppCompatImageView imgLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        AdAppBinder.bindAdView(imgLogo, adData.getAppLogo(), adData.getAppName(), tvAdvAppName, context);
        // The message is are_you_sure_you_want_to_open, then the app name, then in_playstore,
        // joined with no added spaces. A null app name makes concat throw.
        tvAdvDescription.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_open)
                .concat(adData.getAppName()).concat(context.getResources().getString(R.string.in_playstore)));
        // Yes dismisses first and then calls openPlaystore; No only dismisses.
        tvYes.setOnClickListener(v -> openPlayStoreClicked(dialog, openPlaystore, v));
        tvNo.setOnClickListener(v -> dismissNavigatePlayStoreDialog(dialog, v));

        dialog.show();
    }

    private static void openPlayStoreClicked(Dialog dialog, View.OnClickListener openPlaystore, View v) {
        dialog.dismiss();
        openPlaystore.onClick(v);
    }

    private static void dismissNavigatePlayStoreDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }


    public static void showInternetConnectionDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }

        // The close icon is the only control. Touching outside is disabled, but the back key can
        // still cancel the dialog because cancelable is left true.
        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public static void showUsageAccessDialog(Context context, String title, String message, String grantText, String noThanksText, View.OnClickListener enableListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_usage_access);
        // setCancelable(false) blocks both the back key and outside touches, so the dialog closes
        // only through the two cards.
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }
        AppCompatTextView dismiss = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView enable = dialog.findViewById(R.id.tvEnable);
        AppCompatTextView tvMsg = dialog.findViewById(R.id.tvMsg);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);

        CardView cvCancel = dialog.findViewById(R.id.cvCancel);
        CardView cvEnable = dialog.findViewById(R.id.cvEnable);
        tvMsg.setText(message);
        enable.setText(grantText);
        dismiss.setText(noThanksText);
        tvTitle.setText(title);
        // The listeners are set on the CardViews, not on the text views inside them.
        cvCancel.setOnClickListener(v -> dismissUsageAccessDialog(dialog, v));
        cvEnable.setOnClickListener(v -> enableUsageAccessClicked(dialog, enableListener, cvEnable, v));

        dialog.show();
    }

    private static void dismissUsageAccessDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The listener receives cvEnable, which is the same view as v, since this helper is only
     * registered on cvEnable.
     */
    private static void enableUsageAccessClicked(Dialog dialog, View.OnClickListener enableListener, CardView cvEnable, View v) {
        dialog.dismiss();
        enableListener.onClick(cvEnable);
    }

    /**
     * ssid is appended directly after the "connected with" text, and reason is shown as given.
     */
    public static void showWifiRepairDialog(Context context, String ssid, String reason) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_wifi_repair);
        // Touching outside is disabled, but the back key still cancels this dialog.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }
        AppCompatTextView tvWifiTitle = dialog.findViewById(R.id.tvWifiTitle);
        AppCompatTextView tvWifiDetail = dialog.findViewById(R.id.tvWifiDetail);
        CardView cvOk = dialog.findViewById(R.id.cvOk);

        // A null ssid makes concat throw NullPointerException.
        tvWifiTitle.setText(context.getString(R.string.connected_with).concat(ssid));
        tvWifiDetail.setText(reason);

        cvOk.setOnClickListener(v -> dismissWifiRepairDialog(dialog, v));

        dialog.show();
    }

    private static void dismissWifiRepairDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static Dialog showScanDnsDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_scan_dns);
        // The dialog is not cancelable and has no buttons, so it stays on screen until the caller
        // dismisses the returned Dialog.
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }

        dialog.show();
        return dialog;
    }

    public static Dialog showScanWifiListDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_scan_wifi_list);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }
        // Unlike the DNS scan dialog, this one stays cancelable by the back key. The returned
        // Dialog lets the caller close it.
        dialog.show();
        return dialog;
    }


    /**
     * The message is always set to the location_enable string. Skip only dismisses; Allow
     * dismisses and then calls allowClick with the Allow view.
     */
    public static Dialog showExternalPermissionDialog(Context context, View.OnClickListener allowClick) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_external_permisions_new);
        // Not cancelable, so only Skip or Allow close it.
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            window.setAttributes(lp);
        }
        AppCompatTextView tvPurposePermissionMsg = dialog.findViewById(R.id.tvPurposePermissionMsg);
        AppCompatTextView tvSkip = dialog.findViewById(R.id.tvSkip);
        AppCompatTextView tvAllow = dialog.findViewById(R.id.tvAllow);
        tvPurposePermissionMsg.setText(context.getString(R.string.location_enable));
        tvSkip.setOnClickListener(v -> dismissExternalPermissionDialog(dialog, v));
        tvAllow.setOnClickListener(v -> allowExternalPermissionClicked(dialog, allowClick, tvAllow, v));
        dialog.show();
        return dialog;
    }

    private static void dismissExternalPermissionDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * tvAllow is the view whose click reaches here, so passing it instead of v gives allowClick
     * the same argument.
     */
    private static void allowExternalPermissionClicked(Dialog dialog, View.OnClickListener allowClick, AppCompatTextView tvAllow, View v) {
        dialog.dismiss();
        allowClick.onClick(tvAllow);
    }

}
