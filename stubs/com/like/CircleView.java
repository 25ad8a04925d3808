// Stand-in for com.github.jd-alexander:LikeButton (com.like.CircleView), which no registry serves.
// Draws the burst ring of the like animation: a ring between the inner and outer radius, each given
// as a fraction of the view's half size.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float innerCircleRadiusProgress = 0f;
    private float outerCircleRadiusProgress = 0f;

    public CircleView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // This stub keeps one fixed color; the library's CircleView shifts the ring toward a
        // second color as it grows.
        paint.setColor(Color.rgb(0xFF, 0x57, 0x22));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float outer = outerCircleRadiusProgress * max;
        float inner = Math.min(innerCircleRadiusProgress * max, outer);
        if (outer - inner <= 0f) {
            return;
        }
        paint.setStrokeWidth(outer - inner);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (outer + inner) / 2f, paint);
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setInnerCircleRadiusProgress(float innerCircleRadiusProgress) {
        this.innerCircleRadiusProgress = innerCircleRadiusProgress;
        postInvalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }

    public void setOuterCircleRadiusProgress(float outerCircleRadiusProgress) {
        this.outerCircleRadiusProgress = outerCircleRadiusProgress;
        postInvalidate();
    }
}
