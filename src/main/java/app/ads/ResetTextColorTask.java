/*
 * Task that DayCircleAdapter posts 500 ms after binding a row that is both selected and
 * highlighted; it turns that holder's day label white again.
 */
package app.ads;

import com.absworkout.exercise.keepfit.R;

final class ResetTextColorTask implements Runnable {
    final DayCircleAdapter.DayViewHolder holder;
    final DayCircleAdapter adapter;

    ResetTextColorTask(DayCircleAdapter adapter, DayCircleAdapter.DayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.dayLabel.setTextColor(this.adapter.context.getResources().getColor(R.color.white));
    }
}
