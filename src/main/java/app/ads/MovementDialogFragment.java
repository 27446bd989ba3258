/*
 * Dialog that shows one training movement with its animation, name and description. It runs in
 * list mode, built from a list and a start position, with prev/next buttons and a "current/total"
 * counter. Or it runs in single mode, built from one movement, where the button row is hidden.
 * onCreateView reads the arguments, sizes the dialog and calls showMovement. showMovement reuses
 * one ImageFramePlayer and swaps its frames at each navigation. onDestroy releases that player.
 */
package app.ads;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.TrainingMovement;

import java.util.ArrayList;

public final class MovementDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageFramePlayer frameHelper;
    private ImageView exerciseImage;
    private TextView titleView;
    private TextView detailView;
    private TextView positionCurrentView;
    private TextView positionTotalView;
    /**
     * 0-based index into movements; updateNavButtons keeps it within [0, size - 1].
     */
    private int position = 0;
    private TrainingMovement movement;
    private ArrayList<TrainingMovement> movements;
    private ScrollView scrollView;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView closeButton;
    /**
     * True only when the single-movement argument is present; it hides the navigation row.
     */
    private boolean hasSingleMovement;
    private int dialogWidth;
    private int dialogHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            this.movement = this.getArguments().getParcelable("single_key");
            this.movements = this.getArguments().getParcelableArrayList("mul_key");
            this.position = this.getArguments().getInt("position");
            if (this.movement == null) {
                this.hasSingleMovement = false;
            } else {
                this.hasSingleMovement = true;
            }
        }

        // For example, a 1080 by 1920 px screen gives a 945 by 1344 px dialog (7/8 of the width,
        // 70% of the height).
        this.dialogWidth = this.getResources().getDisplayMetrics().widthPixels * 7 / 8;
        this.dialogHeight = this.getResources().getDisplayMetrics().heightPixels * 70 / 100;
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_movement_layout, container);
        LinearLayout rootLayout = view.findViewById(R.id.ly_root);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(this.dialogWidth, this.dialogHeight);
        rootLayout.setLayoutParams(rootParams);
        this.exerciseImage = view.findViewById(R.id.iv_exercise);
        this.titleView = view.findViewById(R.id.tv_title);
        this.detailView = view.findViewById(R.id.tv_detail);
        this.positionCurrentView = view.findViewById(R.id.tv_pos_curr);
        this.positionTotalView = view.findViewById(R.id.tv_pos_total);
        this.previousButton = view.findViewById(R.id.btn_previous);
        this.nextButton = view.findViewById(R.id.btn_next);
        this.closeButton = view.findViewById(R.id.iv_close);
        this.closeButton.setOnClickListener(this);
        this.scrollView = view.findViewById(R.id.scrollView);
        LinearLayout buttonLayout = view.findViewById(R.id.ll_btn);
        View bottomView = view.findViewById(R.id.v_bottom);
        if (this.hasSingleMovement) {
            buttonLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        // Runs after every view field above is bound, because showMovement writes to them.
        this.showMovement();
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The feature must be requested before the view is returned and attached.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * List mode is checked first; single mode is used only when no list argument was given.
     */
    private void showMovement() {
        if (this.isAdded() && this.movements != null) {
            // The start position from the arguments is used before any clamping, so it must be a
            // valid index.
            this.movement = this.movements.get(this.position);
            if (this.frameHelper == null) {
                this.frameHelper = new ImageFramePlayer(this.getActivity(), this.exerciseImage, MovementIds.getMovementIds(this.getActivity(), movement.id));
            } else {
                this.frameHelper.setFrames(MovementIds.getMovementIds(this.getActivity(), movement.id));
            }

            // The image takes 20% of the screen height, for example 384 px on a 1920 px screen.
            this.exerciseImage.getLayoutParams().height = this.getResources().getDisplayMetrics().heightPixels * 20 / 100;
            // startAnimation shows frame 0 at once, and setPaused(false) then starts the loop from
            // frame 1. It also cancels the previous movement's loop.
            this.frameHelper.startAnimation();
            this.frameHelper.setPaused(false);
            // The int sum is evaluated before the concatenation, so position 2 displays "3".
            this.positionCurrentView.setText(this.position + 1 + "");
            this.positionTotalView.setText("/" + this.movements.size());
            this.titleView.setText(this.movement.name);
            this.detailView.setText(this.movement.desc);
            this.updateNavButtons();
            this.nextButton.setOnClickListener(this);
            this.previousButton.setOnClickListener(this);
            // On screens 480 px wide or narrower, the scrollbar stays visible instead of fading.
            if (this.getResources().getDisplayMetrics().widthPixels <= 480) {
                this.scrollView.setScrollbarFadingEnabled(false);
            }

            // Each newly shown movement starts scrolled to the top.
            this.scrollView.scrollTo(0, 0);
            return;
        }

        // Single mode touches neither the counter nor the navigation buttons.
        if (this.isAdded() && this.movement != null) {
            if (this.frameHelper == null) {
                this.frameHelper = new ImageFramePlayer(this.getActivity(), this.exerciseImage, MovementIds.getMovementIds(this.getActivity(), movement.id));
            } else {
                this.frameHelper.setFrames(MovementIds.getMovementIds(this.getActivity(), movement.id));
            }

            this.exerciseImage.getLayoutParams().height = this.getResources().getDisplayMetrics().heightPixels * 20 / 100;
            this.frameHelper.startAnimation();
            this.frameHelper.setPaused(false);
            this.titleView.setText(this.movement.name);
            this.detailView.setText(this.movement.desc);
        }

    }

    @Override
    public void onDestroy() {
        if (this.frameHelper != null) {
            this.frameHelper.release();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Close works in both modes; movement is the one from the arguments or the one
        // showMovement last shown.
        if (view.getId() == R.id.iv_close) {
            this.dismiss();
            if (this.movement.planId == 1) {
                EventTracker.InstanceHolder.getInstance().logEvent("l1actionexplain_exit_click");
            } else if (this.movement.planId == 2) {
                EventTracker.InstanceHolder.getInstance().logEvent("l2actionexplain_exit_click");
            } else {
                EventTracker.InstanceHolder.getInstance().logEvent("l3actionexplain_exit_click");
            }

        } else if (this.isAdded() && this.movements != null && this.movement != null) {
            if (view.getId() == R.id.btn_previous) {
                // updateNavButtons clamps the new position before showMovement reads the list. For
                // example, with 5 movements, going next from 4 gives 5, which is clamped back to
                // 4.
                --this.position;
                this.updateNavButtons();
                this.showMovement();
            } else if (view.getId() == R.id.btn_next) {
                ++this.position;
                this.updateNavButtons();
                this.showMovement();
                // The event is logged after the move, so it uses the plan of the movement now
                // shown.
                if (this.movement.planId == 1) {
                    EventTracker.InstanceHolder.getInstance().logEvent("l1training_actionpage_next");
                } else if (this.movement.planId == 2) {
                    EventTracker.InstanceHolder.getInstance().logEvent("l2training_actionpage_next");
                } else {
                    EventTracker.InstanceHolder.getInstance().logEvent("l3training_actionpage_next");
                }
            } else if (view.getId() == R.id.btn_close) {
                this.showMovement();
            }

        }
    }

    /**
     * List-mode factory; position is not checked here.
     */
    public static MovementDialogFragment newInstance(ArrayList<TrainingMovement> movements, int position) {
        MovementDialogFragment fragment = new MovementDialogFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelableArrayList("mul_key", movements);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single-mode factory; no position is stored, so it stays 0.
     */
    public static MovementDialogFragment newInstance(TrainingMovement movement) {
        MovementDialogFragment fragment = new MovementDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("single_key", movement);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clamps position to [0, size - 1] and hides the button that would leave that range. INVISIBLE
     * rather than GONE keeps the layout from shifting.
     */
    private void updateNavButtons() {
        if (this.position <= 0) {
            this.position = 0;
            this.previousButton.setVisibility(View.INVISIBLE);
        } else {
            this.previousButton.setVisibility(View.VISIBLE);
        }

        if (this.position >= this.movements.size() - 1) {
            this.position = this.movements.size() - 1;
            this.nextButton.setVisibility(View.INVISIBLE);
        } else {
            this.nextButton.setVisibility(View.VISIBLE);
        }

    }
}
