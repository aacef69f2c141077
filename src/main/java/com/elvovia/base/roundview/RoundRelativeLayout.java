/*
 * Keeps four corner radii and a stroke width and colour, and turns them into two paths sized to
 * the view: a clip path on its full bounds and a stroke path inset by half the stroke width. The
 * constructor reads the XML values. After that, onSizeChanged, the radius setters and
 * setStrokeWidth rebuild both paths through updatePaths. draw clips everything the superclass
 * paints to the clip path, then strokes the edge on top.
 */
package com.elvovia.base.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elvovia.R;
import com.elvovia.base.roundview.core.RoundMethodInterface;

/**
 * 圆角 RelativeLayout
 * <p>
 * Clips its background and children to rounded corners and draws an optional stroke along the
 * edge. Radii and stroke width are in pixels; in XML they are the attrs of
 * R.styleable.RoundRelativeLayout (rRadius for all corners, rTopLeftRadius and the like for one
 * corner, rStrokeWidth, rStrokeColor).
 */
public class RoundRelativeLayout extends RelativeLayout implements RoundMethodInterface {
    // Clockwise from the top left: top-left, top-right, bottom-right, bottom-left.
    private final float[] radii = new float[4];
    /**
     * Pixels; draw skips the stroke at 0 or below.
     */
    private float strokeWidth;
    /**
     * Transparent by default, so a width set without a colour draws nothing visible.
     */
    private int strokeColor;

    private final Path clipPath = new Path();
    private final Path strokePath = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        float radius = array.getDimension(R.styleable.RoundRelativeLayout_rRadius, 0f);
        // A single corner's attr wins over rRadius for that corner.
        radii[0] = array.getDimension(R.styleable.RoundRelativeLayout_rTopLeftRadius, radius);
        radii[1] = array.getDimension(R.styleable.RoundRelativeLayout_rTopRightRadius, radius);
        radii[2] = array.getDimension(R.styleable.RoundRelativeLayout_rBottomRightRadius, radius);
        radii[3] = array.getDimension(R.styleable.RoundRelativeLayout_rBottomLeftRadius, radius);
        strokeWidth = array.getDimension(R.styleable.RoundRelativeLayout_rStrokeWidth, 0f);
        strokeColor = array.getColor(R.styleable.RoundRelativeLayout_rStrokeColor, Color.TRANSPARENT);
        array.recycle();

        strokePaint.setStyle(Paint.Style.STROKE);
        // A ViewGroup skips draw() by default; the clip and the stroke are applied there.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both paths come from getWidth and getHeight, so each new size rebuilds them.
        updatePaths();
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore limit the clip to the superclass drawing. The stroke drawn after
        // restoreToCount is unclipped, yet being inset by half its width it stays within the
        // bounds.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    private void updatePaths() {
        // addRoundRect takes an x and a y radius per corner, in the same clockwise order as radii,
        // so each value is doubled for circular corners.
        float[] cornerRadii = {
                radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]
        };
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);

        // The stroke is centred on a line half its width inside the edge, so all of it shows.
        float half = strokeWidth / 2;
        float[] strokeRadii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Example: radius 20 with stroke 4 gives half 2 and stroke radius 18, so the stroke's
            // outer edge follows the clip curve; a radius smaller than half clamps to 0.
            strokeRadii[i] = Math.max(cornerRadii[i] - half, 0f);
        }
        strokePath.reset();
        // rect is reused here; the clip path has already taken the full bounds from it.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        strokePath.addRoundRect(rect, strokeRadii, Path.Direction.CW);
        invalidate();
    }

    /**
     * All radius setters funnel here, which stores the corners in radii order and rebuilds both
     * paths.
     */
    private void setRadii(float tl, float tr, float br, float bl) {
        radii[0] = tl;
        radii[1] = tr;
        radii[2] = br;
        radii[3] = bl;
        updatePaths();
    }

    @Override
    public void setRadius(float radius) {
        setRadii(radius, radius, radius, radius);
    }

    @Override
    public void setRadius(float tl, float tr, float br, float bl) {
        setRadii(tl, tr, br, bl);
    }

    /**
     * Setting one side changes its two corners and keeps the other two as stored.
     */
    @Override
    public void setRadiusTop(float radius) {
        setRadii(radius, radius, radii[2], radii[3]);
    }

    @Override
    public void setRadiusBottom(float radius) {
        setRadii(radii[0], radii[1], radius, radius);
    }

    @Override
    public void setRadiusLeft(float radius) {
        setRadii(radius, radii[1], radii[2], radius);
    }

    @Override
    public void setRadiusRight(float radius) {
        setRadii(radii[0], radius, radius, radii[3]);
    }

    @Override
    public void setRadiusTopLeft(float radius) {
        setRadii(radius, radii[1], radii[2], radii[3]);
    }

    @Override
    public void setRadiusTopRight(float radius) {
        setRadii(radii[0], radius, radii[2], radii[3]);
    }

    @Override
    public void setRadiusBottomLeft(float radius) {
        setRadii(radii[0], radii[1], radii[2], radius);
    }

    @Override
    public void setRadiusBottomRight(float radius) {
        setRadii(radii[0], radii[1], radius, radii[3]);
    }

    @Override
    public void setStrokeColor(int color) {
        // Colour is not part of either path and is put on the paint in draw, so a redraw is
        // enough.
        strokeColor = color;
        invalidate();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        updatePaths();
    }

    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        // Colour is stored first because setStrokeWidth ends in updatePaths, whose invalidate then
        // redraws with both new values.
        this.strokeColor = strokeColor;
        setStrokeWidth(strokeWidth);
    }
}
