/*
 * Clips the normal ImageView drawing to the largest circle centred in the view. It then strokes
 * the optional ring outside that clip.
 */
package com.sc.sr.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sc.sr.R;

/**
 * ImageView that draws its picture clipped to a circle, with an optional ring (cicleImage
 * attributes cicle_board_width / cicle_board_color).
 */
public class CircleImageView extends ImageView {
    /**
     * Reused on every draw and rebuilt each time, so size changes need no extra handling.
     */
    private final Path clip = new Path();
    private final Paint board = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cicleImage);
        // The ring width defaults to 0, which disables the ring, and its colour defaults to opaque
        // white.
        board.setStrokeWidth(ta.getDimensionPixelSize(R.styleable.cicleImage_cicle_board_width, 0));
        board.setColor(ta.getColor(R.styleable.cicleImage_cicle_board_color, 0xFFFFFFFF));
        // Returns the TypedArray for reuse; both values were already copied into the Paint.
        ta.recycle();
        board.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 200x100 view gets a circle of radius 50 centred
        // at (100, 50).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // save and restore confine the clip to the picture, so the ring is drawn unclipped.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (board.getStrokeWidth() > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: width 4 on radius 50 covers 46 to 50.
            canvas.drawCircle(cx, cy, r - board.getStrokeWidth() / 2, board);
        }
    }
}
