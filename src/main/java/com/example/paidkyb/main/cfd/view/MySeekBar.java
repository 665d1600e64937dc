/*
 * Seek bar fixed at a maximum of 100 that draws eleven tick marks along its bottom edge;
 * setProgressChangeListener forwards each change as a float.
 */
package com.example.paidkyb.main.cfd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

//0 到 100 的滑动条,底部画有刻度
public class MySeekBar extends SeekBar {
    /**
     * Until setMarkColor is called, marks use the Paint's default color.
     */
    private final Paint markPaint = new Paint();

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setMarkColor(int color) {
        markPaint.setColor(color);
        invalidate();
    }

    /**
     * Replaces any listener set earlier; progress is forwarded whether or not the user moved the
     * thumb.
     */
    public void setProgressChangeListener(final OnStateChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i <= 10; i++) {
            // Marks sit at each tenth of the padded width: with width 200 and padding 10 per side,
            // x runs 10, 28, 46 up to 190, and each line is 8 px tall.
            float x = getPaddingLeft() + width * i / 10;
            canvas.drawLine(x, getHeight() - 8, x, getHeight(), markPaint);
        }
    }

    public interface OnStateChangeListener {
        void onProgressChanged(float progress);
    }
}
