/*
 * Shows the summary after a day's training is finished. It reads the Day passed as the "data"
 * extra, fills in calories, minutes, seconds and movement count, highlights part of the completion
 * message, plays two optional sounds and may open a rating dialog. applyStatusBarTint stores a
 * timestamp, and onResume compares against it, dismissing the simple rating dialog once more than
 * three seconds have passed. Events are keyed by the day's planId, with any id other than 1 or 2
 * counted as level 3.
 */
package com.brarilin.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Day;

import org.jetbrains.annotations.Nullable;

import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.MediaUtil;
import app.ads.AppPrefs;
import app.ads.RatingDialog;
import app.ads.RatingDialogNew;
import app.ads.RatingUtils;
import app.ads.SoundEffectManager;
import app.ads.StringPair;
import app.ads.ViewCacheActivity;

public class TrainingFinishActivity extends ViewCacheActivity implements RatingDialogNew.RatingListener{
    private TextView completeText,dayText,kcalText,minText,secondText;
    private Button finishButton;
    private SpannableStringBuilder message;
    private long pauseTime = 0;
    private RatingDialog ratingDialog = null;
    private RatingDialogNew simpleRatingDialog = null;
    Day day;

    /**
     * The Day travels as a Parcelable extra under "data"; onCreate reads it back and needs it
     * present.
     */
    public static void start(Activity activity, Day day){
        Intent intent=new Intent(activity,TrainingFinishActivity.class);
        intent.putExtra("data", day);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_finish);
        day= getIntent().getParcelableExtra("data");
        dayText = findViewById(R.id.tv_exe_day);
        kcalText = findViewById(R.id.tv_kcal);
        minText = findViewById(R.id.tv_min);
        secondText =findViewById(R.id.tv_second);
        finishButton=findViewById(R.id.btn_finish_training);
        completeText = findViewById(R.id.tv_complete);
        // The duration is an integer, so the multiply and divide run in integer math before the
        // float conversion: 125 seconds gives 125*24/60 = 50 kcal, which is 0.4 kcal a second
        // rounded down.
        float kcal = day.calculateFinishedDuration() * 24 / 60;

        kcalText.setText(String.valueOf(Math.round(kcal)));
        finishButton.setOnClickListener(v -> {
            if (day.planId == 1) {
                EventTracker.getInstance().logEvent("l1training_allfinish_finishclick", (Bundle) null);
            }else if (day.planId == 2) {
                EventTracker.getInstance().logEvent("l2training_allfinish_finishclick", (Bundle) null);
            }else {
                EventTracker.getInstance().logEvent("l3training_allfinish_finishclick", (Bundle) null);
            }
            finish();
        });

        long second = day.calculateFinishedDuration();
        long min = second / 60;
        // Whole hours drop out: 3725 seconds gives min 62, minR 2 and secondR 5, shown as "02" and
        // "05".
        long secondR = ((int)second) % 60;
        long minR = min % 60;

        StringBuilder minB = new StringBuilder();
        // Values under 10 get a leading zero so each field shows two digits.
        if (minR < 10) {
            minB.append(0);
        }
        minB.append(minR);
        minText.setText(minB.toString());

        StringBuilder secondB = new StringBuilder();
        if (secondR < 10) {
            secondB.append(0);
        }
        secondB.append(secondR);
        secondText.setText(secondB.toString());
        // This shows how many movements the day holds, not a day number.
        dayText.setText(String.valueOf(day.movements.size()));

        // indexInPlan is zero-based, so the message shows it plus one.
        String completeMessage = String.format(getString(R.string.movements_finish_compelete),String.valueOf(day.indexInPlan + 1));
        message = new SpannableStringBuilder(completeMessage);
        // Everything from the start of the highlight text to the end of the message is drawn
        // white; the formatted message must contain that text for spanStart to be a valid start.
        int spanStart = completeMessage.indexOf(getString(R.string.movements_finish_compelete_text));
        message.setSpan(new WhiteClickableSpan(), spanStart, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        completeText.setText(message);

        // Each sound plays only when its file has been downloaded, and both can start together.
        if (SoundEffectManager.isSoundDownloaded(AppPrefs.getInstance().getString("magicstar",""))){
            MediaUtil.startPlayback(SoundEffectManager.getSoundFilePath(AppPrefs.getInstance().getString("magicstar","")),false);
        }
        if (SoundEffectManager.isSoundDownloaded(AppPrefs.getInstance().getString("paishou",""))){
            MediaUtil.startPlayback(SoundEffectManager.getSoundFilePath(AppPrefs.getInstance().getString("paishou","")),false);
        }
        if(ratingDialog!=null&&ratingDialog.isShowing()){
            ratingDialog.dismiss();
        }
        if(simpleRatingDialog != null && simpleRatingDialog.isShowing()) {
            simpleRatingDialog.dismiss();
        }
        // rate type 0 shows no rating dialog
        if(RatingUtils.getRateType() == 0) {
        } else if(RatingUtils.getRateType() == 1) {
            // Type 1 uses RatingDialog, while any type other than 0 or 1 uses RatingDialogNew with
            // this activity as its listener; a show event is logged only when a dialog comes back.
            ratingDialog = RatingUtils.showRating(this, "finish_one_day_movements", null);
            if (ratingDialog != null) {
                EventTracker.getInstance().logEvent("rate1_finishall_show", (Bundle) null);
            }
        } else {
            simpleRatingDialog = RatingUtils.showSimpleRating(this, "finish_one_day_movements", this);
            if (simpleRatingDialog != null) {
                EventTracker.getInstance().logEvent("rate2_finishall_show", (Bundle) null);
            }
        }
        // Page-show events carry the one-based day number paired with the event name.
        if (day.planId == 1) {
            EventTracker.getInstance().logEvent("l1training_allfinish_pageshow", new StringPair("l1training_allfinish_pageshow",String.valueOf(day.indexInPlan + 1)));
        }else if (day.planId == 2){
            EventTracker.getInstance().logEvent("l2training_allfinish_pageshow", new StringPair("l2training_allfinish_pageshow",String.valueOf(day.indexInPlan + 1)));
        } else {
            EventTracker.getInstance().logEvent("l3training_allfinish_pageshow", new StringPair("l3training_allfinish_pageshow",String.valueOf(day.indexInPlan + 1)));
        }
    }

    /**
     * Required by RatingDialogNew.RatingListener; closing the dialog needs no action here.
     */
    @Override
    public final void onCloseClicked() {

    }

    /**
     * The span only recolours its text white, and its click handler does nothing.
     */
    final class WhiteClickableSpan extends ClickableSpan {

        @Override
        public final void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(Color.WHITE);
        }

        @Override
        public final void onClick(View widget) {

        }

    }

    @Override
    public final void applyStatusBarTint() {
        // Marks the moment that onResume measures from; pauseTime stays 0 until this runs.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - pauseTime;
        // A zero pauseTime means no timestamp yet, so nothing is dismissed. With a stamp at 10000
        // ms and a resume at 14500 ms, the 4500 ms gap exceeds 3000 and the simple rating dialog
        // is dismissed. The stamp is never cleared, so later resumes measure from the same moment.
        if (pauseTime == 0) {
        } else if (duration > 3000) {
            Logger.debug("TrainingFinishActivity", "onResume: 超过3秒关闭 " + duration);
            if(simpleRatingDialog != null) {
                simpleRatingDialog.dismiss();
            }
        }
    }
}
