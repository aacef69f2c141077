/*
 * Declares setters for corner rounding and an outline: one radius for every corner, four at once,
 * per side or per single corner, plus stroke width and stroke color, alone or together.
 */
package com.elvovia.base.roundview.core;

public interface RoundMethodInterface {

    void setRadius(float radius);

    void setRadius(float tl, float tr, float br, float bl);

    void setRadiusTop(float radius);

    void setRadiusBottom(float radius);

    void setRadiusLeft(float radius);

    void setRadiusRight(float radius);

    void setRadiusTopLeft(float radius);

    void setRadiusTopRight(float radius);

    void setRadiusBottomLeft(float radius);

    void setRadiusBottomRight(float radius);

    void setStrokeColor(int color);

    void setStrokeWidth(float strokeWidth);

    void setStrokeWidthColor(float strokeWidth, int strokeColor);

}
