/*
 * Draws a row of CheckBox stars inside a horizontal LinearLayout and reports taps as a score. XML
 * attributes set the star count, preselected count, clickability, size, margin, taper and three
 * background drawables. buildStars discards every child and recreates the row from those fields,
 * so any setter that calls it redoes the whole row. A tap checks the stars up to the tapped one
 * and picks one of three backgrounds from where the score lands along the row. It tracks that band
 * in colorLevel so the listener can be told when the band changed.
 */
package com.brarilin.rate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.absworkout.exercise.keepfit.R;

import app.ads.DeviceUtil;

public class CustomRatingBar extends LinearLayout {

    /**
     * Band of the last tapped score: 0 before any tap, then 1, 2 or 3 as set in
     * StarClickListener.onClick; a rebuild does not reset it.
     */
    private int colorLevel;

    private int countNum;

    private int countSelected;

    private int halfDrawableRes;

    private int fullDrawableRes;

    private int emptyDrawableRes;

    private float itemSize;

    private float itemMargin;

    private boolean tapered;

    private boolean enabled;

    private RatingChangeListener ratingChangeListener;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes every field keeps its Java default, so countNum is 0 and no stars are
        // built until setCountNum is called.
        if (null != attrs) {
            // 获取属性数组
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
            countNum = ta.getInt(R.styleable.CustomRatingBar_starCount, 5);
            countSelected = ta.getInt(R.styleable.CustomRatingBar_starSelectedCount, 0);
            enabled = ta.getBoolean(R.styleable.CustomRatingBar_starClickable, false);
            tapered = ta.getBoolean(R.styleable.CustomRatingBar_starTapered, false);
            itemSize = ta.getDimension(R.styleable.CustomRatingBar_starSize, DeviceUtil.dpToPx(0.0F));
            itemMargin = ta.getDimension(R.styleable.CustomRatingBar_starMargin, DeviceUtil.dpToPx(0.0F));
            // A missing drawable resolves to -1, which buildStars replaces with a fallback.
            fullDrawableRes = ta.getResourceId(R.styleable.CustomRatingBar_starFullDrawable, -1);
            halfDrawableRes = ta.getResourceId(R.styleable.CustomRatingBar_starHalfDrawable, -1);
            emptyDrawableRes = ta.getResourceId(R.styleable.CustomRatingBar_starEmptyDrawable, -1);
            ta.recycle();
        }

        buildStars();
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        buildStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        // A score above the star count is ignored and the old one stays; any value at or below
        // countNum, including zero, is applied through a full rebuild.
        if (countSelected > countNum) {
            return;
        }
        this.countSelected = countSelected;
        buildStars();
    }

    private void buildStars() {
        // 每次创建选择器之前一定要清空之前的view
        this.removeAllViews();
        for (int i = 0; i < countNum; i++) {
            // LinearLayout的布局参数
            LinearLayout.LayoutParams params;

            // Each star's index i is captured by its StarClickListener, so the child order in the
            // layout must match i.
            CheckBox star = new CheckBox(getContext());

            if (itemSize == 0) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                params = new LayoutParams((int)itemSize, (int)itemSize);
            }

            // Tapering scales the item size, so a bar without one keeps its stars at wrap content.
            if (tapered && countNum % 2 != 0 && itemSize != 0) {
                int temp = i;
                // Mirrors the second half onto the first so the middle star is largest. With five
                // stars of size 40, temp runs 0, 1, 2, 1, 0 and the divisor is 5/2+1 = 3, so the
                // sizes come out 13, 26, 40, 26, 13.
                if (i > countNum / 2) {
                    temp = (countNum - 1) - i;
                }
                float percent = ((float)temp + 1) / (countNum / 2 + 1);
                params.height = params.width = (int)(params.width * percent);
            }
            // Inner stars get the margin on both sides and the end stars only on their inner side;
            // a lone star takes the first-star branch, so it gets only a right margin.
            params.gravity = Gravity.CENTER_VERTICAL;

            // 判断是否是第一个或者最后一个
            if (i != 0 && i != countNum - 1) {
                // 其中间
                params.leftMargin = (int)itemMargin;
                params.rightMargin = (int)itemMargin;
            } else if (i == 0) {
                // 第一个
                params.rightMargin = (int)itemMargin;
            } else if (i == countNum - 1) {
                // 最后一个
                params.leftMargin = (int)itemMargin;
            }

            // 将星星选择器添加到线性布局中
            this.addView(star, params);

            // 将 CheckBox 自带的按钮图标设为透明
            star.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // The fallback is written back into the field, so it sticks for every later star,
            // rebuild and tap; all three fallbacks use the same drawable.
            if (fullDrawableRes == -1) {
                fullDrawableRes = R.drawable.ic_selector_ratingbar_high;
            }

            if (halfDrawableRes == -1) {
                halfDrawableRes = R.drawable.ic_selector_ratingbar_high;
            }

            if (emptyDrawableRes == -1) {
                emptyDrawableRes = R.drawable.ic_selector_ratingbar_high;
            }

            // Every rebuilt star starts on the full drawable whatever the score, so a rebuild
            // drops the band background that a tap chose.
            star.setBackgroundResource(fullDrawableRes);
            // 如果 i 小于选中的星星数量，则使星星为选中状态
            if (i + 1 <= countSelected) {
                star.setChecked(true);
            }
            // With starClickable false (the default) the stars are disabled, and a disabled view
            // does not deliver clicks, so the bar only displays a score.
            star.setEnabled(enabled);
            // 为每一个星星设置监听器
            star.setOnClickListener(new StarClickListener(i));
        }
    }

    public RatingChangeListener getOnRatingChangeListener() {
        return ratingChangeListener;
    }

    public void setOnRatingChangeListener(RatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    /**
     * 星星点击事件监听器
     */
    final class StarClickListener implements OnClickListener {

        int position;

        private StarClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // colorLevel is saved before the loop so the change flag compares the band before and
            // after this tap.
            int beforeColor = colorLevel;
            countSelected = position + 1;
            for (int i = 0; i < countNum; i++) {
                // The cast relies on every child being a CheckBox added by buildStars.
                CheckBox star = (CheckBox)getChildAt(i);
                // Bands split on the score. With five stars, scores 1 to 3 (up to (5+1)/2 = 3) use
                // the full drawable and level 1, a score of 5 uses the empty drawable and level 3,
                // and 4 uses the half drawable and level 2. The same background goes on every
                // star, not just the checked ones.
                if (countSelected <= (countNum + 1) / 2) {
                    star.setBackgroundResource(fullDrawableRes);
                    if (colorLevel != 1) {
                        colorLevel = 1;
                    }
                } else if (countSelected >= countNum) {
                    star.setBackgroundResource(emptyDrawableRes);
                    if (colorLevel != 3) {
                        colorLevel = 3;
                    }
                } else {
                    star.setBackgroundResource(halfDrawableRes);
                    if (colorLevel != 2) {
                        colorLevel = 2;
                    }
                }
                if (i <= position) {
                    star.setChecked(true);
                } else if (i > position) {
                    star.setChecked(false);
                }
            }
            if (ratingChangeListener != null) {
                // Because colorLevel starts at 0, the first tap always reports a band change.
                ratingChangeListener.onChange(beforeColor != colorLevel, countSelected);
            }
        }
    }

    public interface RatingChangeListener {
        public void onChange(boolean isColorChange, int newScore);
    }
}
