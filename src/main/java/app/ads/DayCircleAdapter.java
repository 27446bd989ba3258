/*
 * RecyclerView adapter that draws one progress circle per Day, showing either a day number, a
 * percentage or a day-off icon. Two positions drive the look: highlightedPosition, set from
 * outside through setHighlighted, and selectedPosition, set by DayClickListener and reset by
 * clearSelection. Each change calls notifyDataSetChanged, so every row is rebound against both
 * values. When the selected row is also the highlighted one, ResetTextColorTask turns its label
 * white after 500 ms.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Day;
import com.brarilin.main.frame.view.CircleProgress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class DayCircleAdapter extends RecyclerView.Adapter {
    /**
     * Told of each tapped day, if set; the tap still updates the selection when it is null.
     */
    public OnDaySelectedListener listener;
    /**
     * Row shown larger and with setReady(true); -1 means none.
     */
    private int highlightedPosition = -1;
    /**
     * Row last tapped, written by DayClickListener; -1 means none.
     */
    int selectedPosition = -1;
    /**
     * Receives the progress view of every holder this adapter creates; nothing here removes
     * entries.
     */
    public List<CircleProgress> progressViews = new ArrayList();
    /**
     * Created on the thread that builds the adapter; it runs the delayed label-colour resets.
     */
    private Handler handler = new Handler();
    Context context;
    List<Day> days;

    /**
     * Binding runs in layers: size and readiness from the highlight, then day-off icon, then label
     * text and colour from progress, and last the selection colours. The selection block can
     * overwrite the colours the progress step set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DayViewHolder holder = (DayViewHolder) viewHolder;
        if (this.highlightedPosition == position) {
            holder.progressView.setReady(true);
            // The highlighted circle is 51 dp against 45 dp for the others.
            holder.progressView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51.0F, this.context.getResources().getDisplayMetrics());
            holder.progressView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51.0F, this.context.getResources().getDisplayMetrics());
        } else {
            holder.progressView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, this.context.getResources().getDisplayMetrics());
            holder.progressView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, this.context.getResources().getDisplayMetrics());
            holder.progressView.setReady(false);
        }

        // The circle's maximum is the day's movement count, and its progress is the finished count
        // set below.
        holder.progressView.setMax(this.days.get(position).movements.size());
        if (this.days.get(position).isDayOff()) {
            // The tinted icon is used only when the row is selected and not highlighted. A
            // finished day-off row is given the same choice again below, but based only on whether
            // the day is finished.
            if (this.highlightedPosition != position && this.selectedPosition == position) {
                holder.dayOffIcon.setImageDrawable(DrawableUtil.getTintedDrawable(R.drawable.icon_rest_off_item, R.color.color2));
            } else {
                holder.dayOffIcon.setImageResource(R.drawable.icon_rest_off);
            }

            holder.dayOffIcon.setVisibility(View.VISIBLE);
            holder.dayLabel.setVisibility(View.GONE);
        } else {
            holder.dayOffIcon.setVisibility(View.GONE);
            holder.dayLabel.setVisibility(View.VISIBLE);
        }

        holder.progressView.setProgress(this.days.get(position).finishedCount());
        if (this.days.get(position).isFinished()) {
            holder.dayLabel.setText(String.valueOf(position + 1));
            holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.circle_select_color));
            if (this.days.get(position).isDayOff()) {
                holder.dayOffIcon.setImageDrawable(DrawableUtil.getTintedDrawable(R.drawable.icon_rest_off_item, R.color.color2));
            } else {
                holder.dayOffIcon.setImageResource(R.drawable.icon_rest_off);
            }
        } else if (this.days.get(position).finishedCount() == 0) {
            holder.dayLabel.setText(String.valueOf(position + 1));
            holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.white));
        } else {
            // The percentage is rounded twice: first to two decimals (half up), then to a whole
            // number. For example, 1 of 3 gives 0.33333334f, which becomes 0.33 and then 33, so
            // the label reads "33%". 2 of 3 gives 0.67 and so "67%".
            float ratio = (float) this.days.get(position).finishedCount() / this.days.get(position).movements.size();
            BigDecimal ratioDecimal = new BigDecimal(ratio);
            BigDecimal rounded = ratioDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            double roundedRatio = rounded.doubleValue();
            int percent = (int) Math.round(roundedRatio * 100.0D);
            holder.dayLabel.setText(percent + "%");
            holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.white));
        }

        if (this.selectedPosition == position) {
            holder.progressView.setSelect(true);
            holder.progressView.setProgressColor(this.context.getResources().getColor(R.color.circle_select_color));
            // A selected row that is not highlighted keeps the selection colour. If it is also
            // highlighted, the colour lasts 500 ms and then ResetTextColorTask turns the label
            // white.
            if (this.selectedPosition != this.highlightedPosition) {
                holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.circle_select_color));
                holder.progressView.setReadyClick(false);
            } else {
                holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.circle_select_color));
                holder.progressView.setReadyClick(true);
                this.handler.postDelayed(new ResetTextColorTask(this, holder), 500L);
            }
        } else {
            holder.progressView.setSelect(false);
            if (this.days.get(position).isFinished()) {
                holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.circle_select_color));
                holder.progressView.setProgressColor(this.context.getResources().getColor(R.color.circle_select_color));
            } else {
                holder.dayLabel.setTextColor(this.context.getResources().getColor(R.color.white));
                holder.progressView.setProgressColor(Color.WHITE);
            }
        }

        // A new listener is attached on every bind, so it always carries the position of the
        // latest bind.
        holder.itemView.setOnClickListener(new DayClickListener(this, position));
    }

    public DayCircleAdapter(Context context, List<Day> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    /**
     * position -1 clears the highlight, since no row index equals -1.
     */
    public void setHighlighted(int position) {
        this.highlightedPosition = position;
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.home_adapter_item_circle, parent, false);
        return new DayViewHolder(view);
    }

    public interface OnDaySelectedListener {
        void onDaySelected(Day day);
    }

    /**
     * Finds the row's views once. Its progress view is added to the adapter's progressViews as the
     * holder is created.
     */
    public final class DayViewHolder extends RecyclerView.ViewHolder {
        private CircleProgress progressView;
        TextView dayLabel;
        private ImageView dayOffIcon;

        public DayViewHolder(@NonNull View view) {
            super(view);
            this.progressView = view.findViewById(R.id.cp_progress);
            this.dayLabel = view.findViewById(R.id.tv_day);
            this.dayOffIcon = view.findViewById(R.id.im_day_off);
            DayCircleAdapter.this.progressViews.add(this.progressView);
        }
    }
}
