/*
 * A Button that restyles its own rounded background, its text and a stroked ring from the one
 * integer passed to setProgress. The constructor reads the texts, sets up the shape and paint, and
 * ends in the idle state. onDraw adds the ring only while progress is between 1 and 99. In
 * indeterminate mode it keeps requesting the next frame so the arc turns.
 */
package com.ch.cuilibrary.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.ch.cuilibrary.R;

/**
 * Button with a progress state. setProgress(0) shows the idle text, 1..99 a progress ring (a
 * turning arc in indeterminate mode, else an arc of progress%), 100 the complete text on green and
 * -1 the error text on red. Texts come from the cpb_textIdle/Complete/Error attributes (idle falls
 * back to android:text).
 */
public class CircularProgressButton extends Button {
    private static final int BLUE = 0xFF0099CC, GREEN = 0xFF99CC00, RED = 0xFFFF4444, WHITE = 0xFFFFFFFF;
    private final CharSequence idleText, completeText, errorText;
    private final GradientDrawable background = new GradientDrawable();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private boolean indeterminate;
    private float startAngle;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressButton);
        CharSequence idle = ta.getText(R.styleable.CircularProgressButton_cpb_textIdle);
        // getText() already holds android:text, which the Button constructor applied before this
        // point.
        idleText = idle != null ? idle : getText();
        completeText = ta.getText(R.styleable.CircularProgressButton_cpb_textComplete);
        errorText = ta.getText(R.styleable.CircularProgressButton_cpb_textError);
        ta.recycle();
        float density = getResources().getDisplayMetrics().density;
        background.setCornerRadius(4 * density);
        setBackgroundDrawable(background);
        setTextColor(WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(BLUE);
        setProgress(0);
    }

    public void setIndeterminateProgressMode(boolean b) {
        indeterminate = b;
    }

    public void setProgress(int p) {
        progress = p;
        boolean running = p > 0 && p < 100;
        // Values other than 0..100 and -1, e.g. 150 or -5, fall to the idle text on blue.
        setText(p == 100 ? completeText : p == -1 ? errorText : running ? "" : idleText);
        background.setColor(p == 100 ? GREEN : p == -1 ? RED : running ? WHITE : BLUE);
        // A 1 px blue border outlines the white background only while running.
        background.setStroke(running ? 1 : 0, BLUE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0 && progress < 100) {
            // The radius keeps the ring inside the shorter side with a margin of two stroke
            // widths, e.g. a 200×80 view at density 2 (stroke 6) gives r = 40 − 12 = 28.
            float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth() * 2;
            ring.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            if (indeterminate) {
                canvas.drawArc(ring, startAngle, 90, false, paint);
                // The arc advances 6 degrees per frame. The loop stops by itself once progress
                // leaves 1..99, because nothing then posts the next frame.
                startAngle = (startAngle + 6) % 360;
                postInvalidateOnAnimation();
            } else {
                // The arc starts at 12 o'clock; e.g. progress 25 sweeps 90 degrees.
                canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
            }
        }
    }
}
