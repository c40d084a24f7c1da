/*
 * A plain holder for one rectangle, kept as left and top plus width and height rather than right
 * and bottom, together with its text.
 */
package com.valrato.cc.chart;

/**
 * A tappable area of the drawn chart in canvas pixels and the tip text it carries.
 */
class TipRegion {
    String text;
    int left;
    int top;
    int width;
    int height;

    TipRegion() {
    }

    TipRegion(String text, int left, int top, int width, int height) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
