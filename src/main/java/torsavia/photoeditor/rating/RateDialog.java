/*
 * Builds and drives a star-rating dialog whose showing and dismissing are left to a
 * RateDialogHost. show inflates the layout, binds five stars and the rate and cancel buttons,
 * starts a pointing-finger animation and hands an AlertDialog to the host. Click listeners are
 * separate classes that receive this dialog and use its package-private fields and final steps:
 * updateStarImages, finishRating, showFeedbackStep, showReviewStep and rateAndDismiss. The
 * feedback and review steps slide the button row out and their own panel in over animDuration
 * milliseconds.
 */
package torsavia.photoeditor.rating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.camera.FeedBackActivity;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

public class RateDialog {

    private final int mode = 1;
    Activity activity;
    RateDialogHost host;
    View dialogView;
    private LinearLayout buttonsLayout;
    private ImageView starView1;
    private ImageView starView2;
    private ImageView starView3;
    private ImageView starView4;
    private ImageView starView5;
    /**
     * 0 means no star is chosen, so all stars are off and rate is disabled. Values 1 to 5 light
     * that many stars. Any other value lights none but still enables rate.
     */
    int rating;
    /**
     * Milliseconds for both slide animations and for the delay before ReviewDelayedTask runs.
     */
    int animDuration = 200;

    Handler handler = new RateHandler(this);

    public RateDialog(Activity activity, RateDialogHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * All the steps run inside one try, so a failure at any point is printed and the dialog is not
     * shown. The analytics event is logged first, so it is recorded even when showing fails.
     */
    public void show() {
        try {
            AnalyticsTracker.trackEvent(activity, "AppRate", "Show", "");

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            android.support.v7.app.AlertDialog dialog = builder.create();

            // dialogView must exist before the bind steps, because each of them looks up its views
            // inside it.
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate, null);
            updateTipText();
            bindStarViews(dialogView);
            bindRateButtons(dialogView);

            dialog.setView(dialogView);
            dialog.setCanceledOnTouchOutside(false);

            host.showDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTipText() {
        TextView tipView = (TextView) dialogView.findViewById(R.id.rate_main_tip);
        tipView.setText(R.string.rate_main_tip);
    }

    /**
     * updateStarImages runs before the listeners are attached, so with rating 0 the dialog opens
     * with five empty stars and a disabled rate button. The finger animation starts last.
     */
    private void bindStarViews(View dialogView) {
        buttonsLayout = (LinearLayout) dialogView.findViewById(R.id.rate_layout_main_buttons);
        buttonsLayout.setVisibility(View.VISIBLE);

        starView1 = (ImageView) dialogView.findViewById(R.id.rate_1_value_1);
        starView2 = (ImageView) dialogView.findViewById(R.id.rate_1_value_2);
        starView3 = (ImageView) dialogView.findViewById(R.id.rate_1_value_3);
        starView4 = (ImageView) dialogView.findViewById(R.id.rate_1_value_4);
        starView5 = (ImageView) dialogView.findViewById(R.id.rate_1_value_5);

        updateStarImages();

        starView1.setOnClickListener(new FirstStarListener(this));
        starView2.setOnClickListener(new SecondStarListener(this));
        starView3.setOnClickListener(new ThirdStarListener(this));
        starView4.setOnClickListener(new FourthStarListener(this));
        starView5.setOnClickListener(new FifthStarListener(this));

        showFingerAnimation();
    }

    private void bindRateButtons(View dialogView) {
        TextView rate = (TextView) dialogView.findViewById(R.id.rate_rate);
        TextView cancel = (TextView) dialogView.findViewById(R.id.rate_cancel);

        rate.setText(activity.getString(R.string.rate).toUpperCase());
        cancel.setText(activity.getString(R.string.cancel).toUpperCase());

        rate.setOnClickListener(new RateButtonListener(this));
        cancel.setOnClickListener(new RateCancelListener(this));
    }

    /**
     * The guard keeps a visible, running animation from being started again.
     */
    private void showFingerAnimation() {
        ImageView fingerView = (ImageView) dialogView.findViewById(R.id.rate_finger);
        if (!fingerView.isShown()) {

            fingerView.setVisibility(View.VISIBLE);

            // The finger image's drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable frameAnimation = (AnimationDrawable) fingerView.getDrawable();
            frameAnimation.start();
        }
    }

    /**
     * Called once a star is chosen. After the view is hidden, isShown is false and later calls do
     * nothing.
     */
    private void hideFingerAnimation() {
        ImageView fingerView = (ImageView) dialogView.findViewById(R.id.rate_finger);
        if (fingerView.isShown()) {
            AnimationDrawable frameAnimation = (AnimationDrawable) fingerView.getDrawable();
            frameAnimation.stop();
            fingerView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the feedback screen and finishes the current activity. A null or finishing activity
     * makes this a no-op, and a failed launch is only printed.
     */
    protected void openFeedback(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            Intent intent = new Intent(activity, FeedBackActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored through PreferenceStore.setRated. Both the feedback and the store listener call this
     * before the dialog is dismissed.
     */
    final void markRateShown() {
        PreferenceStore.setRated(activity);
    }

    /**
     * For example, rating 3 lights stars 1 to 3, turns 4 and 5 off, enables rate in the accent
     * colour and hides the finger.
     */
    final void updateStarImages() {
        switch (rating) {
            case 1:
                starView1.setImageResource(R.drawable.ic_rate_on);
                starView2.setImageResource(R.drawable.ic_rate_off);
                starView3.setImageResource(R.drawable.ic_rate_off);
                starView4.setImageResource(R.drawable.ic_rate_off);
                starView5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 2:
                starView1.setImageResource(R.drawable.ic_rate_on);
                starView2.setImageResource(R.drawable.ic_rate_on);
                starView3.setImageResource(R.drawable.ic_rate_off);
                starView4.setImageResource(R.drawable.ic_rate_off);
                starView5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 3:
                starView1.setImageResource(R.drawable.ic_rate_on);
                starView2.setImageResource(R.drawable.ic_rate_on);
                starView3.setImageResource(R.drawable.ic_rate_on);
                starView4.setImageResource(R.drawable.ic_rate_off);
                starView5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 4:
                starView1.setImageResource(R.drawable.ic_rate_on);
                starView2.setImageResource(R.drawable.ic_rate_on);
                starView3.setImageResource(R.drawable.ic_rate_on);
                starView4.setImageResource(R.drawable.ic_rate_on);
                starView5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 5:
                starView1.setImageResource(R.drawable.ic_rate_on);
                starView2.setImageResource(R.drawable.ic_rate_on);
                starView3.setImageResource(R.drawable.ic_rate_on);
                starView4.setImageResource(R.drawable.ic_rate_on);
                starView5.setImageResource(R.drawable.ic_rate_on);
                break;
            default:
                starView1.setImageResource(R.drawable.ic_rate_off);
                starView2.setImageResource(R.drawable.ic_rate_off);
                starView3.setImageResource(R.drawable.ic_rate_off);
                starView4.setImageResource(R.drawable.ic_rate_off);
                starView5.setImageResource(R.drawable.ic_rate_off);
                break;
        }

        // The rate button is looked up on every call rather than kept in a field.
        TextView rate = (TextView) dialogView.findViewById(R.id.rate_rate);

        if (rating == 0) {
            rate.setEnabled(false);
            rate.setTextColor(activity.getResources().getColor(R.color.rate_disabled_color));
        } else {
            rate.setEnabled(true);
            rate.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            hideFingerAnimation();
        }
    }

    /**
     * Bound only when the feedback step is shown, not in show.
     */
    private void bindFeedbackButtons(View dialogView) {
        TextView feedback = (TextView) dialogView.findViewById(R.id.rate_feedback_send);
        TextView cancel = (TextView) dialogView.findViewById(R.id.rate_feedback_cancel);

        feedback.setText(activity.getString(R.string.give_feedback).toUpperCase());
        cancel.setText(activity.getString(R.string.cancel).toUpperCase());

        feedback.setOnClickListener(new RateFeedbackListener(this));

        cancel.setOnClickListener(new FeedbackCancelListener(this));
    }

    private void bindReviewButtons(View dialogView) {
        TextView review = (TextView) dialogView.findViewById(R.id.rate_review_rate);
        TextView cancel = (TextView) dialogView.findViewById(R.id.rate_review_cancel);

        review.setText(activity.getString(R.string.rate_on_google).toUpperCase());
        cancel.setText(activity.getString(R.string.cancel).toUpperCase());

        review.setOnClickListener(new RateOnStoreListener(this));
        cancel.setOnClickListener(new ReviewCancelListener(this));
    }

    /**
     * Removes the button row, replaces the tip with text for the chosen rating, and disables the
     * stars so the rating can no longer change.
     */
    final void finishRating() {
        buttonsLayout.setVisibility(View.GONE);
        updateTipColor();
        disableStars();
    }

    /**
     * The slide-out does not hide buttonsLayout: without fillAfter the row returns to its place
     * when the animation ends, so it has to be hidden separately, as finishRating does.
     */
    final void showFeedbackStep() {
        bindFeedbackButtons(dialogView);

        LinearLayout feedbackView = (LinearLayout) dialogView.findViewById(R.id.rate_layout_feedback);
        feedbackView.setVisibility(View.VISIBLE);

        buttonsLayout.startAnimation(createSlideOutAnimation());
        feedbackView.startAnimation(createSlideInAnimation());
    }

    /**
     * Same pattern as the feedback step, except the star layout also slides out and
     * ReviewDelayedTask is posted to run after one animDuration, when the slides have finished.
     */
    final void showReviewStep() {
        bindReviewButtons(dialogView);

        LinearLayout reviewView = (LinearLayout) dialogView.findViewById(R.id.rate_layout_review);

        RelativeLayout gradingView = (RelativeLayout) dialogView.findViewById(R.id.rate_star_layout);
        gradingView.startAnimation(createSlideOutAnimation());
        reviewView.setVisibility(View.VISIBLE);

        buttonsLayout.startAnimation(createSlideOutAnimation());
        reviewView.startAnimation(createSlideInAnimation());
        handler.postDelayed(new ReviewDelayedTask(this), animDuration);
    }

    /**
     * Moves the view left by its own width: X goes from 0 to -1.0 relative to itself, so a 300 px
     * row ends at -300 px.
     */
    private AnimationSet createSlideOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(animDuration);

        // Passing true makes the children share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * Enters from the right, starting one own width to the right (X 1.0) and ending at 0.
     */
    private AnimationSet createSlideInAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(animDuration);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);

        return animationSet;
    }

    /**
     * Increments the share counter in PreferenceStore before the host dismisses the dialog.
     */
    final void rateAndDismiss() {
        PreferenceStore.incrementShareTimes(activity);
        host.dismissDialog();
    }

    private void disableStars() {
        starView1.setEnabled(false);
        starView2.setEnabled(false);
        starView3.setEnabled(false);
        starView4.setEnabled(false);
        starView5.setEnabled(false);
    }

    /**
     * Sets the tip text for the chosen rating, where 4 and 5 share one message and anything
     * outside 1 to 5 gets the general message. It then colours the tip by whether a star is chosen
     * and logs the rating to analytics as a string, for example "4".
     */
    private void updateTipColor() {
        TextView tipView = (TextView) dialogView.findViewById(R.id.rate_main_tip);
        switch (rating) {
            case 1:
                tipView.setText(activity.getString(R.string.rate_hate_it));
                break;
            case 2:
                tipView.setText(activity.getString(R.string.rate_dislike));
                break;
            case 3:
                tipView.setText(activity.getString(R.string.rate_it_is_ok));
                break;
            case 4:
                tipView.setText(activity.getString(R.string.rate_very_like));
                break;
            case 5:
                tipView.setText(activity.getString(R.string.rate_very_like));
                break;
            default:
                tipView.setText(activity.getString(R.string.rate_main_message));
                break;
        }

        if (rating == 0) {
            tipView.setTextColor(activity.getResources().getColor(R.color.rate_tip_color));
        } else {
            tipView.setTextColor(activity.getResources().getColor(R.color.rate_desc_color));
        }

        AnalyticsTracker.trackEvent(activity, "Rate", "Star", String.valueOf(rating));
    }
}
