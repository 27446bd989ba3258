/*
 * RecyclerView adapter that lists training movements, each row with a looping frame animation, a
 * name, and either a repetition count or a duration. Every holder creates its own ImageFramePlayer
 * and records it in helpers. On each bind the player's frames are swapped for that row's movement
 * and the loop restarts. releaseHelpers stops all of them at once. A tap goes to
 * MovementClickListener, which stores the opened dialog in detailDialog.
 */
package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.TrainingMovement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class MovementListAdapter extends RecyclerView.Adapter {
    public ArrayList<TrainingMovement> movements;
    Context context;
    /**
     * One player per created holder, not per movement; releaseHelpers empties it.
     */
    public ArrayList<ImageFramePlayer> helpers = new ArrayList();
    /**
     * Dialog opened by the last row tap, set by MovementClickListener.
     */
    MovementDialogFragment detailDialog;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MovementViewHolder holder = (MovementViewHolder) viewHolder;
        // Only the last row shows the footer view.
        if (position == this.movements.size() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        // A positive times value is shown as a count. Otherwise duration is read as seconds and
        // formatted. For example, 95 gives 95000 ms, shown as "01:35".
        if (this.movements.get(position).times > 0) {
            holder.timeView.setText(String.valueOf(this.movements.get(position).times));
        } else {
            Date date = new Date(this.movements.get(position).duration * 1000L);
            // mm:ss only covers durations under an hour; UTC keeps the zone's offset out of it.
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.timeView.setText(sdf.format(date));
        }

        if (this.movements.get(position).isFinished()) {
            holder.finishedFlag.setVisibility(View.VISIBLE);
        } else {
            holder.finishedFlag.setVisibility(View.GONE);
        }

        holder.titleView.setText(this.movements.get(position).name);
        // The player is reused across rebinds. setFrames also resets the frame delay for the new
        // frame count. The pause and unpause then cancels the previous row's loop before starting
        // this one.
        holder.frameHelper.setFrames(MovementIds.getMovementIds(this.context, this.movements.get(position).id));
        holder.frameHelper.startAnimation();
        holder.frameHelper.setPaused(false);
        holder.itemView.setOnClickListener(new MovementClickListener(this, position));
    }

    public MovementListAdapter(Context context, ArrayList<TrainingMovement> movements) {
        this.context = context;
        this.movements = movements;
    }

    @Override
    public int getItemCount() {
        return this.movements.size();
    }

    /**
     * A released player shows nothing further, because its view, context and executor are cleared.
     * Holders bound after this call therefore stay static.
     */
    public void releaseHelpers() {
        if (this.helpers != null) {
            for (ImageFramePlayer helper : helpers) {
                if (helper != null) {
                    helper.release();
                }
            }

            this.helpers.clear();
        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_plan_detail_movement_item, parent, false);
        // viewType is used as an index into movements, so it must lie within the list. Those
        // initial frames are replaced on the first bind anyway.
        return new MovementViewHolder(view, this.movements.get(viewType).id);
    }

    public final class MovementViewHolder extends RecyclerView.ViewHolder {
        private ImageFramePlayer frameHelper;
        private TextView titleView;
        private TextView timeView;
        private ImageView iconView;
        private ImageView finishedFlag;
        private View footerView;

        public MovementViewHolder(@NonNull View view, int movementId) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_desbride_action);
            this.timeView = view.findViewById(R.id.tv_time_action);
            this.iconView = view.findViewById(R.id.im_action);
            this.finishedFlag = view.findViewById(R.id.im_finish_flag);
            this.footerView = view.findViewById(R.id.v_footer);
            this.frameHelper = new ImageFramePlayer(MovementListAdapter.this.context, this.iconView, MovementIds.getMovementIds(MovementListAdapter.this.context, movementId));
            MovementListAdapter.this.helpers.add(this.frameHelper);
        }
    }
}
