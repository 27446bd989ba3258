/*
 * Draws a ring plus an arc that sweeps progress/max of a full turn, recolored by three flags:
 * ready, selected and clicked. Colors, stroke widths, max, fill style and start angle come from
 * XML attributes at construction. animateProgress runs a linear ValueAnimator from the current
 * progress to max; each frame goes through onAnimationUpdate and setProgress, which invalidates
 * and triggers onDraw. setReadyClick flashes a filled disc and posts a runnable on handler that
 * restores the highlight color 500 ms later.
 */
package com.brarilin.main.frame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.absworkout.exercise.keepfit.R;

/**
 * 圆形进度
 */
public class CircleProgress extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 背景宽度
     */
    private float strokeWidth;
    /**
     * 动画时间
     */
    private long animDuration;
    /**
     * 进度的颜色
     */
    private int progressColor;
    /**
     * Stroke width used for the progress arc, while strokeWidth is used for the background ring.
     */
    private float progressStrokeWidth;
    /**
     * 当前进度
     */
    private float progress;
    /**
     * 最大进度
     */
    private float max;
    /**
     * 开始的角度
     */
    private int startAngle;
    /**
     * 开始值
     */
    private float startValue = 0f;

    /**
     * 0 draws an outlined ring and 1 a filled disc; any other value keeps whatever paint style the
     * previous draw left.
     */
    private int style;
    private ValueAnimator animator;
    AnimatorEndListener endListener;
    private Context context;
    /**
     * When ready, the ring turns white and the arc uses highlightColor; selected only matters when
     * not ready, clicked only when ready.
     */
    private boolean ready; // 准备状态
    private boolean selected; // 选中
    private boolean clicked; // 点击
    private int warningColor;
    private int highlightColor;
    private int hintColor;
    private int selectedColor;
    private float defaultSize = 24f;

    public interface AnimatorEndListener {
    }

    /**
     * 构造方法
     */
    private CircleProgress(Context context, AttributeSet attrs, byte unused) {
        super(context, attrs, 0);
        this.context = context;
        this.paint = new Paint();
        // The TypedArray is recycled once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        // These indices are positions in the R.styleable.CircleProgress array; the second
        // argument is used when the attribute is not set in XML.
        backgroundColor = a.getColor(R.styleable.CircleProgress_circleBackgroundColor, Color.RED);
        strokeWidth = a.getDimension(R.styleable.CircleProgress_circleStrokeWidth, 5.0F);

        progressColor = a.getColor(R.styleable.CircleProgress_circleProgressColor, Color.GREEN);
        // Falls back to strokeWidth when the attribute is absent.
        progressStrokeWidth = a.getDimension(R.styleable.CircleProgress_circleStrokeWidth, strokeWidth);

        max = a.getFloat(R.styleable.CircleProgress_circleMax, 100);
        style = a.getInt(R.styleable.CircleProgress_circleStyle, 0);
        // Canvas angles start at 3 o'clock and grow clockwise, so the default 90 starts the arc at
        // the bottom.
        startAngle = a.getInt(R.styleable.CircleProgress_circleStartAngle, 90);
        highlightColor = a.getInt(R.styleable.CircleProgress_circleHighlightColor, Color.RED);
        hintColor = a.getInt(R.styleable.CircleProgress_circleHintColor, Color.RED);
        warningColor = a.getInt(R.styleable.CircleProgress_circleHintColor, Color.YELLOW);
        selectedColor = a.getInt(R.styleable.CircleProgress_circleSelectedColor, Color.RED);

        a.recycle();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        // The byte argument only makes this delegate's signature distinct.
        this(context, attrs, (byte) 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both center coordinates come from the width, so the circle is vertically centered only
        // when height equals width.
        int center = getWidth() / 2;
        // Half the stroke is subtracted so the stroke stays inside the view; for example, width
        // 100 and stroke 10 give center 50 and radius 45.
        int radius = (int) (center - strokeWidth / 2);
        paint.setStrokeWidth(strokeWidth);

        if (ready) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(backgroundColor);
        }

        paint.setAntiAlias(true);

        // paint is shared across draws, so its style carries over between frames.
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
            default:
                break;
        }
        // 绘制圆圈
        canvas.drawCircle(center, center, radius, paint);
        paint.setStrokeWidth(progressStrokeWidth);
        if (ready) {
            paint.setColor(highlightColor);
        } else {
            paint.setColor(progressColor);
        }
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);

        // The sweep is negative, so the arc grows counter-clockwise; progress 25 with max 100
        // gives -90, a quarter turn back from startAngle.
        float currentAngle = 360 * progress * -1 / max;
        if (ready) {
            // With zero progress in ready state a full filled disc is drawn instead of an empty
            // arc.
            if (currentAngle == 0) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(highlightColor);
                canvas.drawArc(oval, startAngle, 360, true, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(highlightColor);
                paint.setStrokeWidth(progressStrokeWidth);
                canvas.drawArc(oval, startAngle, currentAngle, false, paint); //根据进度画圆弧
            }
        } else {
            canvas.drawArc(oval, startAngle, currentAngle, false, paint); //根据进度画圆弧
        }
        // The overlay is drawn last so it covers both ring and arc.
        if (ready) {
            if (clicked) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(selectedColor);
                canvas.drawArc(oval, startAngle, 360, true, paint);
            }
        } else {
            if (selected) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(selectedColor);
                canvas.drawArc(oval, startAngle, 360, true, paint);
            }
        }
    }

    public void setMax(float max) {
        // Negative max is rejected with an exception.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Negative values are ignored and keep the previous progress; values above max are
        // clamped, so 150 with max 100 stores 100.
        if (progress < 0) {
            return;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        invalidate();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        invalidate();
    }

    public void setReadyClick(boolean clicked) {
        // Only acts when ready and clicked is true; passing false changes nothing, so clicked is
        // cleared only by the posted runnable.
        if (ready && clicked) {
            this.clicked = true;
            // White highlight together with the selectedColor disc forms the click flash.
            highlightColor = Color.WHITE;
            invalidate();
            delayedSelect = new Runnable() {
                @Override
                public void run() {
                    // Restores the highlight from a color resource rather than the XML attribute
                    // value read at construction.
                    highlightColor = context.getResources().getColor(R.color.circle_select_color);
                    CircleProgress.this.clicked = false;
                    invalidate();
                }
            };
            // Each call posts a new runnable; the field keeps only the latest one.
            handler.postDelayed(delayedSelect, 500);
        }
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 动画旋转
     *
     * @param duration 动画时间
     */
    public final void animateProgress(long duration) {
        this.animDuration = duration;
        // Cancels any running animator so two animators never drive progress at once.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        // Animates only the remaining distance; progress 40, max 100 and duration 6000 move 40 to
        // 100 in 6 s.
        this.animator = ValueAnimator.ofFloat(getProgress(), max).setDuration(duration);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(this);
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endListener != null) {
                    AnimatorEndListener listener = endListener;
                }
            }
        });
        this.animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Going through setProgress applies its clamping and redraws every frame.
        setProgress((Float) animation.getAnimatedValue());
    }

    public void setAnimatorEndListener(AnimatorEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Stops the arc where it is; progress is not reset.
     */
    public final void cancelAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating the view, so
     * delayedSelect runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable delayedSelect;

}
