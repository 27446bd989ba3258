/*
 * Click handler for one MovementListAdapter row: it opens the movement detail dialog at that row's
 * position in the full list and logs a plan-specific analytics event.
 */
package app.ads;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

final class MovementClickListener implements View.OnClickListener {
    final int position;
    final MovementListAdapter adapter;

    MovementClickListener(MovementListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is stored on the adapter, replacing any earlier reference; it gets the whole
        // list, so prev/next works from this row.
        this.adapter.detailDialog = MovementDialogFragment.newInstance(this.adapter.movements, this.position);
        // The instance was just created by newInstance, so the check passes and show runs.
        if (!this.adapter.detailDialog.isAdded()) {
            this.adapter.detailDialog.show(((AppCompatActivity) this.adapter.context).getSupportFragmentManager(), "MovementDialog");
            // Plans 1 and 2 have their own event names; any other planId logs the third.
            if (this.adapter.movements.get(this.position).planId == 1) {
                EventTracker.InstanceHolder.getInstance().logEvent("mainl1_actionexplain_click");
            } else if (this.adapter.movements.get(this.position).planId == 2) {
                EventTracker.InstanceHolder.getInstance().logEvent("mainl2_actionexplain_click");
            } else {
                EventTracker.InstanceHolder.getInstance().logEvent("mainl3_actionexplain_click");
            }

        }
    }
}
