/*
 * Replaces TextView's own drawing with one drawText at an x offset that run moves. While scrolling
 * is on, run reposts itself every 20 ms. Call init after setting the text, then use startScroll
 * and stopScroll to switch the loop on and off.
 */
package com.android.doubleui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose one line of text runs from right to left across it, over and over, while
 * scrolling is started.
 */
public class MarqueeTextView extends TextView implements Runnable {
    private float textLength = 0f;
    private float step = 0f;
    private boolean isStarting = false;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the current text and starts it again at the right edge. Call after text and size
     * are set.
     */
    public void init() {
        // onDraw draws with getPaint directly, so the paint takes the text colour here.
        getPaint().setColor(getCurrentTextColor());
        textLength = getPaint().measureText(getText().toString());
        step = 0f;
    }

    public void startScroll() {
        isStarting = true;
        // Drops any pending run first so only one loop exists. Without this, each start would add
        // a loop and speed up the scroll.
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        isStarting = false;
        removeCallbacks(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // step is how far the text has moved left from the right edge; at 0 the text begins just
        // off the right side.
        canvas.drawText(getText().toString(), getWidth() - step, getBaseline(), getPaint());
    }

    @Override
    public void run() {
        if (!isStarting) {
            return;
        }
        step += 2;
        // Example: with a width of 300 and a text width of 100, step first passes 400 at 402. That
        // is after 201 ticks, about 4 s, when the text has left the left edge, and step restarts
        // at 0.
        if (step > getWidth() + textLength) {
            step = 0f;
        }
        invalidate();
        postDelayed(this, 20);
    }
}
