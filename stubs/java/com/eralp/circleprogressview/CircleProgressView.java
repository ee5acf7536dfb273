// Stand-in for the CircleProgressView library (not served): draws a grey ring and, over it, an
// arc from the top covering progress out of 100, with the percentage in the middle.
package com.eralp.circleprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG),
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    /**
     * Colours, ring width and text are fixed here; unlike the library, no layout attribute sets
     * them.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8 * dp);
        ring.setColor(Color.parseColor("#E0E0E0"));
        arc.set(ring);
        arc.setColor(Color.parseColor("#3F51B5"));
        arc.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth() / 2, size = Math.min(getWidth(), getHeight());
        box.set(inset, inset, size - inset, size - inset);
        box.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(box, 0, 360, false, ring);
        canvas.drawArc(box, -90, 360 * progress / 100f, false, arc);
        text.setTextSize(size / 5);
        canvas.drawText(Math.round(progress) + "%", box.centerX(), box.centerY() - (text.ascent() + text.descent()) / 2, text);
    }
}
