// Stand-in for the circularView library (not served): a ring whose arc shows a value out of 100,
// with the value in the middle; setProgressStepAsInteger rounds values to whole steps.
package rjsv.circularview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey ring, an arc sweeping 3.6 degrees per unit clockwise from the top, and the value
 * centred; values are clamped to 0..100, and integer stepping rounds them, including the current
 * one.
 */
public class CircleView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG),
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private boolean integerStep;
    private float value;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(10 * dp);
        ring.setColor(Color.parseColor("#E0E0E0"));
        arc.set(ring);
        arc.setColor(Color.parseColor("#3F51B5"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void setProgressStepAsInteger(boolean integerStep) {
        this.integerStep = integerStep;
        setProgressValue(value);
    }

    public void setProgressValue(float value) {
        value = Math.max(0, Math.min(100, value));
        this.value = integerStep ? Math.round(value) : value;
        invalidate();
    }

    public float getProgressValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth() / 2, size = Math.min(getWidth(), getHeight());
        box.set(inset, inset, size - inset, size - inset);
        box.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(box, 0, 360, false, ring);
        canvas.drawArc(box, -90, 3.6f * value, false, arc);
        text.setTextSize(size / 5);
        String s = integerStep ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
        canvas.drawText(s, box.centerX(), box.centerY() - (text.ascent() + text.descent()) / 2, text);
    }
}
