/*
 * Rest countdown shown before a movement of a training. It reads the movement list and index from
 * its arguments, shows the upcoming movement's name, position and reps or duration, starts a
 * 30-second countdown through CountdownFragment, plays the movement's frame animation and speaks
 * an announcement. Adding 15 seconds stretches the countdown; skipping and the countdown's end
 * both reach finishStep, which stops the timer and calls the TrainingListener with
 * onStepChanged(1). onResume and onPause resume and pause timer and animation, onResume also
 * starts an optional relax sound, onStop releases speech and sound, and onDestroyView stops timer
 * and animation.
 */
package app.ads;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.TrainingMovement;
import com.brarilin.main.frame.view.CircleProgress;

import java.util.ArrayList;

public final class RestFragment extends CountdownFragment implements ListenerHost {
    private final String logTag;
    private ArrayList<TrainingMovement> movements;
    CircleProgress circleProgress;
    private TextView descriptionView;
    private TextView durationView;
    private ImageView actionImage;
    private ImageFramePlayer actionAnimator;
    private TextView secondsView;
    private TextView addSecondView;
    private TextView skipView;
    private TextView progressView;
    private TrainingListener callback;
    TrainingMovement movement;
    /**
     * totalSeconds is the full rest length used as the circle's maximum, starting at 30 and
     * growing by 15 per add; remainingSeconds mirrors the latest tick.
     */
    int totalSeconds;
    int remainingSeconds;
    private MediaPlayer player;
    private int movementIndex;

    public RestFragment() {
        logTag = getClass().getSimpleName();
        totalSeconds = 30;
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest, container, false);
        descriptionView = view.findViewById(R.id.tv_des);
        durationView = view.findViewById(R.id.next_movement_duration);
        secondsView = view.findViewById(R.id.tv_second);
        addSecondView = view.findViewById(R.id.tv_add_second);
        skipView = view.findViewById(R.id.tv_skip);
        progressView = view.findViewById(R.id.tv_progress);
        circleProgress = view.findViewById(R.id.cp_progress);
        actionImage = view.findViewById(R.id.im_action);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry "all_movements" and "movement_index", and the index must be
        // inside the list.
        movements = getArguments().getParcelableArrayList("all_movements");
        movementIndex = getArguments().getInt("movement_index");
        if (movements != null) {
            movement = movements.get(movementIndex);
        }

        if (movement != null && movements != null) {
            descriptionView.setText(movement.name);
            // Position is 1-based: index 2 in a list of 10 shows "3/10".
            progressView.setText(movementIndex + 1 + "/" + movements.size());
            // A movement counted in reps shows its times; otherwise its duration in seconds is
            // turned into milliseconds for TimeUtil.formatTime, e.g. 45 becomes 45000.
            durationView.setText(movement.times > 0 ? String.format(getResources().getString(R.string.rest_next_movement_times), movement.times) : TimeUtil.formatTime((long) movement.getDuration() * 1000L));
            secondsView.setText(String.valueOf(totalSeconds));
            circleProgress.setMax(totalSeconds);
            // animateProgress takes milliseconds, hence seconds times 1000.
            circleProgress.animateProgress(totalSeconds * 1000);
            startTimer(totalSeconds);
            if (isAdded()) {
                if (movements != null) {
                    actionAnimator = new ImageFramePlayer(getActivity(), actionImage, MovementIds.getMovementIds(getActivity(), movement.id));
                    actionAnimator.startAnimation();
                }
            }
        }

        addSecondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Both this class's counters and the base class's duration and remaining grow by
                // 15 between pause and resume, so the running timer continues from the new value;
                // e.g. 12 left of 30 becomes 27 left of 45.
                remainingSeconds += 15;
                totalSeconds += 15;
                pauseTimer();
                duration += 15;
                remaining += 15;
                resumeTimer();
                circleProgress.setMax(totalSeconds);
                circleProgress.animateProgress(remainingSeconds * 1000);
                if (movement != null) {
                    // Events are named per plan; any plan id other than 1 or 2 is logged under the
                    // third plan's name.
                    if (movement.planId == 1) {
                        EventTracker.getInstance().logEvent("l1training_restpage_add");
                    } else if (movement.planId == 2) {
                        EventTracker.getInstance().logEvent("l2training_restpage_add");
                    } else {
                        EventTracker.getInstance().logEvent("l3training_restpage_add");
                    }
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finishStep();
                if (movement != null) {
                    if (movement.planId == 1) {
                        EventTracker.getInstance().logEvent("l1training_restpage_skip");
                    } else if (movement.planId == 2) {
                        EventTracker.getInstance().logEvent("l2training_restpage_skip");
                    } else {
                        EventTracker.getInstance().logEvent("l3training_restpage_skip");
                    }
                }
            }
        });
        if (movement != null) {
            // Speech names the next movement with its reps when times is positive, otherwise with
            // its duration.
            SpeechHelper.getInstance().speak(getActivity(), movement.times > 0 ? String.format(getResources().getString(R.string.rest_speech_times), movement.times, movement.name) : String.format(getResources().getString(R.string.rest_speech_duration), movement.duration, movement.name));
        }
    }

    final void finishStep() {
        stopTimer();
        if (callback != null) {
            // The listener decides what step comes next; this fragment only reports with the value
            // 1.
            callback.onStepChanged(1);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        SpeechHelper.getInstance().release();
        // stopPlayer sets player to null, so later calls do nothing; it catches Throwable so a
        // player error is only logged.
        stopPlayer();
    }

    private void stopPlayer() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Throwable e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public final void onTickComplete(int tick) {
        // The countdown's end finishes the step the same way as skip, but logs the next-action
        // event instead.
        finishStep();
        if (movement != null) {
            if (movement.planId == 1) {
                EventTracker.getInstance().logEvent("l1training_nextaction_show");
            } else if (movement.planId == 2) {
                EventTracker.getInstance().logEvent("l2training_nextaction_show");
            } else {
                EventTracker.getInstance().logEvent("l3training_nextaction_show");
            }
        }
    }

    @Override
    public final void onTick(int remaining, int duration) {
        super.onTick(remaining, duration);
        remainingSeconds = remaining;
        secondsView.setText(String.valueOf(remaining));
        if (circleProgress != null) {
            // The filled part is the elapsed time, e.g. duration 30 and remaining 10 give progress
            // 20.
            circleProgress.setProgress(duration - remaining);
            circleProgress.animateProgress(remaining * 1000L);
        }

        // Below 4 seconds the relax sound is stopped ahead of the spoken countdown.
        if (remainingSeconds < 4) {
            stopPlayer();
        }

        // Speaks 3, 2, 1 and then the go cue at 0; case 3 falls into an empty default, so nothing
        // else is spoken.
        switch (remaining) {
            case 0:
                SpeechHelper.getInstance().speak(getActivity(), getResources().getString(R.string.prepare_speech_go));
                break;
            case 1:
                SpeechHelper.getInstance().speak(getActivity(), getResources().getString(R.string.prepare_speech_1));
                break;
            case 2:
                SpeechHelper.getInstance().speak(getActivity(), getResources().getString(R.string.prepare_speech_2));
                break;
            case 3:
                SpeechHelper.getInstance().speak(getActivity(), getResources().getString(R.string.prepare_speech_3));
            default:
        }
    }

    @Override
    public final void setListener(TrainingListener listener) {
        callback = listener;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumeTimer();
        if (actionAnimator != null) {
            actionAnimator.setPaused(false);
        }
        // The old player is stopped first, so resuming never leaves two players; a new one starts
        // only with at least 4 seconds left and when the sound saved under "relax" has been
        // downloaded.
        stopPlayer();
        if (remainingSeconds >= 4 && SoundEffectManager.isSoundDownloaded(AppPrefs.SingletonHolder.getInstance().getString("relax", ""))) {
            player = MediaUtil.startPlayback(SoundEffectManager.getSoundFilePath(AppPrefs.SingletonHolder.getInstance().getString("relax", "")), true);
        }
        // remaining is the base class's count; if it already reached 0, the step is finished as
        // soon as the fragment resumes.
        if (remaining == 0) {
            finishStep();
        }
        if (movement != null) {
            if (movement.planId == 1) {
                EventTracker.getInstance().logEvent("l1training_restpage_show");
            } else if (movement.planId == 2) {
                EventTracker.getInstance().logEvent("l2training_restpage_show");
            } else {
                EventTracker.getInstance().logEvent("l3training_restpage_show");
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only timer and animations pause here; the relax sound keeps playing until onStop or the
        // last seconds.
        pauseTimer();
        if (circleProgress != null) {
            circleProgress.cancelAnimation();
        }

        if (actionAnimator != null) {
            actionAnimator.setPaused(true);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (circleProgress != null) {
            circleProgress.cancelAnimation();
        }
        // The timer is stopped here so no tick arrives after the views are gone.
        stopTimer();
        if (actionAnimator != null) {
            actionAnimator.release();
        }
    }
}
