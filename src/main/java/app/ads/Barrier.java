/*
 * Constraint-layout helper that wraps a solver barrier widget, reads its direction and gone-widget
 * flag from XML attributes, and hands a resolved direction to that widget. init creates the widget
 * and publishes it as mHelperWidget. setType turns the layout-relative types 5 and 6 into 0 or 1
 * from the API level and layout direction. setType and setAllowsGoneWidget both forward to the
 * widget.
 */
package app.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.constraint.ConstraintHelper;
import android.support.constraint.R;
import android.util.AttributeSet;
import android.view.View;

public final class Barrier extends ConstraintHelper {
    /**
     * Direction as requested, before types 5 and 6 are resolved; getType returns this value.
     */
    private int type;
    /**
     * Direction actually given to the solver widget; equals type except for types 5 and 6.
     */
    private int resolvedType;
    /**
     * Solver widget created in init; it also becomes mHelperWidget.
     */
    private android.support.constraint.solver.widgets.Barrier helper;

    public Barrier(Context context) {
        super(context);
        // The barrier is never drawn and only constrains its referenced views.
        super.setVisibility(View.GONE);
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Values other than 5 and 6 pass through unchanged. For example, 5 resolves to 0 below API 17
     * or in a left-to-right layout, and to 1 when the layout direction is 1.
     */
    public final void setType(int type) {
        this.type = type;
        this.resolvedType = type;
        // Below API 17 the layout direction is not read, so types 5 and 6 always resolve as in the
        // left-to-right branch.
        if (Build.VERSION.SDK_INT < 17) {
            if (this.type == 5) {
                this.resolvedType = 0;
            } else if (this.type == 6) {
                this.resolvedType = 1;
            }
        } else if (1 == this.getResources().getConfiguration().getLayoutDirection()) {
            // Types 5 and 6 are mirrored for right-to-left layouts
            if (this.type == 5) {
                this.resolvedType = 1;
            } else if (this.type == 6) {
                this.resolvedType = 0;
            }
        } else {
            if (this.type == 5) {
                this.resolvedType = 0;
            } else if (this.type == 6) {
                this.resolvedType = 1;
            }
        }

        // Needs init to have created the helper first; calling this earlier fails on a
        // null helper.
        this.helper.setBarrierType(this.resolvedType);
    }

    @Override
    protected final void init(AttributeSet attrs) {
        super.init(attrs);
        // The widget must exist before the attribute loop, because setType and the gone-widget
        // flag both write to it.
        this.helper = new android.support.constraint.solver.widgets.Barrier();
        if (attrs != null) {
            TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            int indexCount = array.getIndexCount();

            for (int i = 0; i < indexCount; ++i) {
                int index = array.getIndex(i);
                if (index == R.styleable.ConstraintLayout_Layout_barrierDirection) {
                    // The attribute default is 0, so an attribute the array cannot read sets type
                    // 0.
                    this.setType(array.getInt(index, 0));
                } else if (index == R.styleable.ConstraintLayout_Layout_barrierAllowsGoneWidgets) {
                    boolean allowsGone = array.getBoolean(index, true);
                    this.helper.setAllowsGoneWidget(allowsGone);
                }
            }
        }

        // mHelperWidget is set after the attributes are applied, so the published widget already
        // carries its direction and flag.
        this.mHelperWidget = this.helper;
        this.validateParams();
    }

    public final void setAllowsGoneWidget(boolean allowsGoneWidgets) {
        this.helper.setAllowsGoneWidget(allowsGoneWidgets);
    }
}
