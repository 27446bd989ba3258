/*
 * Draws a horizontal progress bar: a background rectangle filling the whole view, overlaid by a
 * progress-colored rectangle from the left edge whose width is progress times the view width. Both
 * colors come from XML attributes and are fixed into two paints at construction.
 */
package com.brarilin.main.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.absworkout.exercise.keepfit.R;

import app.ads.Logger;

public class TrainingProgress extends View {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String tag = getClass().getSimpleName();

    private int backgroundColor;  // 背景颜色
    private int progressColor; // 当前进度颜色
    private Paint backgroundPaint;
    private Paint progressPaint;

    /**
     * Fraction of the width to fill; setProgress stores any value unchanged.
     */
    private float progress;

    private TrainingProgress(Context context, AttributeSet attrs, byte unused) {
        super(context, attrs, 0);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TrainingProgressView);

        // Defaults to a light gray when the attribute is absent.
        backgroundColor = a.getColor(R.styleable.TrainingProgressView_trainingBackgroundColor,
                Color.parseColor("#BFBFBF"));
        progressColor = a.getColor(R.styleable.TrainingProgressView_trainingProgressColor,
                getResources().getColor(R.color.color1));
        a.recycle();

        // 画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Colors are baked into the paints here, so they stay fixed after construction.
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

    }

    public TrainingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    public void setProgress(float progress) {
        Logger.debug(tag, "progress");
        this.progress = progress;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background is drawn first so the progress rectangle lies on top of it.
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), backgroundPaint);

        // Width scales with progress; a 300 px view at 0.4 fills 120 px.
        canvas.drawRect(new RectF(0, 0, getWidth() * progress, getHeight()), progressPaint);
    }
}
