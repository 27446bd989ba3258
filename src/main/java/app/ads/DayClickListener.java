/*
 * Click handler for one DayCircleAdapter row: it reports the day to the adapter's listener, if
 * any, then marks the row selected and rebinds all rows.
 */
package app.ads;

import android.view.View;

final class DayClickListener implements View.OnClickListener {
    final int position;
    final DayCircleAdapter adapter;

    DayClickListener(DayCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDaySelected(this.adapter.days.get(this.position));
        }

        // The selection is set after the callback, so the listener runs before the adapter's state
        // changes.
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
