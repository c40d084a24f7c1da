/*
 * Declares a drawing surface for charts: shape, arc, circle, rectangle, line and aspect drawing,
 * text placement, picture loading, text measurement, and math and substring helpers. All positions
 * and sizes are ints and colors are passed as strings. Callers need only this contract, and each
 * implementer decides how the calls are rendered and what onStart and onEnd bracket.
 */
package com.valrato.cc.chart;

interface ChartPainter {
    void drawText(String style, String align, int x, int y, String color, String content);

    void drawCircle(int r1, int r2, int x, int style, String color);

    int strlen(String content);

    void drawArc(int r1, int r2, int radius, double degree, double radian, int style, String color);

    /**
     * The trigonometry and pi helpers are part of the contract rather than direct Math calls, so
     * angle calculations run through whichever painter instance is in use.
     */
    double cos(double sign);

    double sin(double radian);

    double pid(int i);

    double pi(int i);

    void fillArc(int r1, int r2, int radius, double degree, double radian, int size, String color, String align);

    void fillCircle(int r1, int r2, int r3, int style, String color, String fillColor);

    void drawAspect(int r1, int r2, int x, double radianOne, double radianTwo, int size, String color, double weight);

    void drawRect(int r1, int r2, int width, int height, int style, int size, String color);

    void drawLine(int r1, int r2, int r3, int r4, int width, String color);

    void fillRect(int r1, int r2, int width, int height, int x, int y, String color, String btn);

    void drawStar(int r1, int r2, int radius, String color, String math);

    void loadPicture(int r1, int r2, int size, String path);

    /**
     * Width and height come back as ints, which fit drawText's int x and y when text is
     * positioned.
     */
    int textWidth(String text, String style);

    int textHeight(String text, String style);

    void setData(String info, String stamp, String id);

    void onStart();

    void onEnd();

    String substr(String sign, int offset, int length);
}
