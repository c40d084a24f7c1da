/*
 * Draws chart primitives (arcs, circles, rectangles, lines, stars, text) onto one Android Canvas
 * for a caller that works in unscaled chart units, multiplying every coordinate and size by scale
 * before drawing. One shared Paint carries colour, style, typeface, stroke width, alpha and shadow
 * between calls, so each method sets what it needs and anything it leaves alone keeps the value
 * from an earlier call. Text drawn under a key registered through setData also records its pixel
 * bounds in tips, and getTip later maps a touch point back to that key's text. onStart must run
 * before setData, initCorner or hit-testing, since it creates or clears tips.
 */
package com.valrato.cc.chart;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.valrato.cc.util.SilentLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用Android Canvas的ChartPainter实现。
 *
 */
public class ChartRenderer implements ChartPainter {

    private final Canvas canvas;
    private final Typeface astroTypeface;
    private final Typeface songTypeface;
    private final Paint paint;
    /**
     * Multiplier from chart units to canvas pixels, public so the owner can change it between
     * passes; textWidth and textHeight divide by it again so their results stay in chart units.
     */
    public double scale;
    /**
     * Keyed hit regions in pixel coordinates; null until the first onStart, then emptied on every
     * later onStart.
     */
    private Map<String, TipRegion> tips;

    public ChartRenderer(Activity container, Canvas canvas) {
        this.canvas = canvas;
        astroTypeface = Typeface.createFromAsset(container.getAssets(), "fonts/xxastro6.ttf");
        songTypeface = Typeface.create("宋体",Typeface.NORMAL);
        paint = new Paint();
        paint.setAntiAlias(true);
        scale = 1;
    }

    /**
     * Returns the text of a region whose box, widened by 5 px on every side, strictly contains the
     * point; e.g. a region at left 100 with width 40 matches x from 96 to 144. When regions
     * overlap, the winner depends on HashMap iteration order. Returns null when nothing matches or
     * before onStart.
     */
    public String getTip(int x, int y) {
        if (tips != null) {
            for (TipRegion item:tips.values()) {
                if (x > item.left - 5 && x < item.left + item.width +5 && y > item.top  - 5 && y < item.top + item.height + 5 ) {
                    return item.text;
                }
            }
        }
        return null;
    }
/**
 * The number before the first '/' is the size in chart units, so "14/a" at scale 1.5 gives 21 px.
 * A non-numeric lead throws NumberFormatException; the 12 fallback is reached only when split
 * yields no parts, as for a string made only of slashes.
 */
private int parseTextSize(String font) {
    String[] fontSettings = font.split("/");
    if( fontSettings.length>0 )
        return (int)(Integer.parseInt(fontSettings[0])*scale);
    else
        return (int)(12*scale);
}

    /**
     * Any 'a' anywhere in the font spec selects the asset font; every other spec gets the system
     * font created by name.
     */
    private Typeface pickTypeface(String font) {
        if( font.contains("a") )
            return astroTypeface;
        return songTypeface;
    }

    /**
     * Colours arrive as hex without '#', so "ff0000" parses to red; any string of three or fewer
     * characters falls back to black, and other lengths go to Color.parseColor, which throws
     * IllegalArgumentException for anything but six or eight hex digits.
     */
    private int parseColor(String color) {
        return (color.length() > 3) ? android.graphics.Color.parseColor("#"+color)
                : android.graphics.Color.BLACK;
    }

    /**
     * Registers three fixed corner hit regions shifted down by top chart units; the 80 subtracted
     * for r2 is in pixels and is not scaled. Requires onStart first, since tips is null until
     * then.
     */
    public void initCorner(int top){
        TipRegion region;
		/* 右上角 */
        region = new TipRegion("r2", (int) (370 * scale),(int) (top*scale) - 80 + 0, (int)(100 * scale), (int)(100 * scale));
        tips.put("r2", region);
		/* 左下角 */
        region = new TipRegion("r3", 0, (int) (370 * scale) + (int) (top*scale), (int)(60 * scale), (int)(60 * scale));
        tips.put("r3", region);
		/* 右下角 */
        region = new TipRegion("r4", (int) (370 * scale), (int) (370 * scale) + (int) (top*scale), (int)(60 * scale), (int)(60 * scale));
        tips.put("r4", region);

    }
    /**
     * Starts a render pass: regions from the previous pass are discarded so stale text cannot be
     * hit-tested.
     */
    @Override
    public void onStart() {
        if( tips==null )
            tips = new HashMap<>();
        else
            tips.clear();
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void loadPicture(int x, int y, int size, String filename) {

    }

    /**
     * Outlines a pie slice centred at (x, y); start and end are radians measured counterclockwise,
     * while Canvas angles run clockwise, hence the negated start.
     */
    @Override
    public void drawArc(int x, int y, int size, double start, double end, int weight, String color) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        size = (int)(size*scale);
        paint.setColor(parseColor(color));
        paint.setStyle(Paint.Style.STROKE);
        // 将弧度转换为角度
        int stratRadian = (int) (start / Math.PI * 180);
        int endRadian = (int) (end / Math.PI * 180);
        // Both branches give the same value, so the sweep is |end - start| in whole degrees: 0.5
        // to 1.0 rad truncates to 28 and 57, a sweep of 29.
        int angle = Math.abs(endRadian - stratRadian) > Math.abs(stratRadian - endRadian) ? Math.abs(stratRadian - endRadian) : Math.abs(endRadian - stratRadian);
        // 从圆心开始画
        canvas.drawArc(new RectF(x - size, y - size, x + size, y + size), -stratRadian, angle, true, paint);
    }

    @Override
    public void fillArc(int x, int y, int size, double start, double end, int weight, String strokeColor, String fillColor) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        size = (int)(size*scale);

        paint.setColor(parseColor(fillColor));
        paint.setStyle(Paint.Style.FILL);
        // 将弧度转换为角度
        float stratRadian = (float) (start / Math.PI * 180);
        float endRadian = (float) (end / Math.PI * 180);
        // Same sweep rule as drawArc but in float degrees, so fractions survive: 0.5 to 1.0 rad
        // gives a sweep of about 28.65.
        float fanAngle = Math.abs(endRadian - stratRadian) > Math.abs(stratRadian - endRadian) ? Math.abs(stratRadian - endRadian) : Math.abs(endRadian - stratRadian);
        SilentLog.i("FADA_DRAW",String.format("%s->%s with %s",stratRadian, endRadian, fanAngle));
        // 从圆心开始画
        canvas.drawArc(new RectF(x - size, y - size, x + size, y + size), -stratRadian, fanAngle, true, paint);
    }

    @Override
    public void drawCircle(int x, int y, int size, int weight, String color) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        size = (int)(size*scale);

        paint.setColor(parseColor(color));
        paint.setStyle(Paint.Style.STROKE);
        // The bounding square spans size pixels on each side of the centre, so size acts as the
        // radius.
        RectF oval1 = new RectF(x - size , y - size ,x+size, y+size);
        canvas.drawArc(oval1, 0, 360, true, paint);
    }

    /**
     * Fills with fillColor, then strokes the same oval in strokeColor so the outline sits on top
     * of the fill. weight is applied as raw pixels, not scaled, and stays set on the shared paint
     * afterwards.
     */
    @Override
    public void fillCircle(int x, int y, int size, int weight, String strokeColor, String fillColor) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        size = (int)(size*scale);
        paint.setColor(parseColor(fillColor));
        paint.setStyle(Paint.Style.FILL);
        RectF oval1 = new RectF(x - size , y - size ,x+size, y+size);
        canvas.drawArc(oval1, 0, 360, true, paint);
        paint.setColor(parseColor(strokeColor));
        paint.setStrokeWidth(weight);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval1, 0, 360, true, paint);
    }

    @Override
    public void drawRect(int x, int y, int w, int h, int r, int weight, String strokeColor) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        w = (int)(w*scale);
        h = (int)(h*scale);

        paint.setColor(parseColor(strokeColor));
        // weight is used as an unscaled pixel width.
        paint.setStrokeWidth(weight);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new RectF(x, y, x + w, y + h), paint);
    }

    /**
     * Draws a chord between two points on a circle of radius s around (x, y); the sine is
     * subtracted because screen y grows downward, so angles run counterclockwise as in
     * mathematics.
     */
    @Override
    public void drawAspect(int x, int y, int s, double start, double end, int weight, String color, double strength) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        s = (int)(s*scale);

        paint.setColor(parseColor(color));
        float startX = (float) (x + Math.cos(start) * s);
        float startY = (float) (y - Math.sin(start) * s);
        float stopX = (float) (x + Math.cos(end) * s);
        float stopY = (float) (y - Math.sin(end) * s);
        // Opacity grows with strength: 0 gives alpha 76, 0.5 gives 165, 1 gives 255. The next
        // setColor replaces alpha as well, so the fade does not carry into later primitives.
        paint.setAlpha((int) ((float) (0.3 + 0.7 * strength) * 255));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Measures at the scaled pixel size, then divides by scale so the result is in chart units: 30
     * px at scale 1.5 reports 20. This lets tc, tr and trb offset unscaled coordinates before
     * drawText scales them, and it leaves the typeface and size set on the shared paint.
     */
    @Override
    public int textWidth(String text, String font) {
        Typeface face = pickTypeface(font);
        paint.setTypeface(face);

        int size = parseTextSize(font);
        paint.setTextSize(size);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return (int) (bounds.width()/scale);
    }

    /**
     * Pixel bounds of the text at its scaled size, used by drawText for both the hit region and
     * the baseline shift.
     */
    private Rect textBounds(String text, String font) {
        Typeface face = pickTypeface(font);
        paint.setTypeface(face);

        int size = parseTextSize(font);
        paint.setTextSize(size);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Same measurement as textWidth, but returns the bound height in chart units.
     */
    @Override
    public int textHeight(String text, String font) {
        Typeface face = pickTypeface(font);
        paint.setTypeface(face);

        int size = parseTextSize(font);
        paint.setTextSize(size);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return (int) (bounds.height()/scale);
    }

    @Override
    public void fillRect(int x, int y, int w, int h, int r, int weight, String strokeColor, String fillColor) {
        x = (int)(x*scale);
        y = (int)(y*scale);
        w = (int)(w*scale);
        h = (int)(h*scale);
        r = (int)(r*scale);

        paint.setColor(parseColor(fillColor));
        paint.setStrokeWidth(weight);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(x, y, x + w, y + h), paint);
    }

    @Override
    public void drawLine(int fx, int fy, int gx, int gy, int weight, String color) {

        fx = (int)(fx*scale);
        fy = (int)(fy*scale);
        gx = (int)(gx*scale);
        gy = (int)(gy*scale);

        paint.setColor(parseColor(color));
        // weight is applied unscaled as the pixel stroke width.
        paint.setStrokeWidth(weight);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(fx,fy,gx,gy,paint);

    }

    /**
     * Only the "tip" type is handled: it attaches text to key and creates an empty region whose
     * bounds stay zero until drawText runs with the same key. It must come after onStart and
     * before that drawText; calls made while tips is null are ignored.
     */
    @Override
    public void setData(String key, String type, String value) {
        if( type.equals("tip") && tips != null ) {
            if( tips.containsKey(key) ) {
                tips.get(key).text = value;
            }else {
                tips.put(key,new TipRegion());
                tips.get(key).text = value;
            }
        }
    }

    /**
     * Treats (x, y) as the top-left corner: Canvas draws text from its baseline, so y is shifted
     * down by the measured height. If key has a region, its bounds are set in pixels, so getTip
     * matches where the text actually appears.
     */
    @Override
    public void drawText(String key, String text, int x, int y, String font, String color) {
        // convert to int
        x = (int)(x*scale);
        y = (int)(y*scale);
        Rect bounds = textBounds(text, font);
        if (tips != null && tips.containsKey(key)) {
            tips.get(key).left = x;
            tips.get(key).top = y;
            tips.get(key).width = bounds.width();
            tips.get(key).height = bounds.height();
        }
        Typeface face = pickTypeface(font);
        paint.setTypeface(face);
        int size = parseTextSize(font);
        paint.setTextSize(size);
        paint.setColor(parseColor(color));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, x, y+bounds.height(), paint);
    }

    /**
     * Builds a closed ten-point path: even vertices lie on the outer radius L1 and odd ones on the
     * inner radius L2, 36 degrees apart, starting straight up at -PI/2 because screen y grows
     * downward. The radii are fixed 6.6 and 3.6 chart units times scale. The path is filled first,
     * then outlined in strokeColor.
     */
    @Override
    public void drawStar(int sx, int sy, int size, String fillColor, String strokeColor) {
        sx = (int)(sx*scale);
        sy = (int)(sy*scale);
        size = (int)(size*scale);
        double L1 = 6.6*scale, L2 = 3.6*scale;
        double p = Math.PI / 5;
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double r = (i & 1) == 0 ? L1 : L2;
            PointF point = new PointF((float) (sx + Math.cos(-Math.PI / 2 + i * p) * r), (float) (sy + Math.sin(-Math.PI / 2 + i * p) * r));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            }else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        paint.setColor(parseColor(fillColor));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setColor(parseColor(strokeColor));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public double sin(double v) {
        return Math.sin(v);
    }

    @Override
    public double cos(double v) {
        return Math.cos(v);
    }

    /**
     * Multiples of PI: pi(2) is a full turn in radians.
     */
    @Override
    public double pi(int v) {
        return v*Math.PI;
    }

    /**
     * Degrees to radians: pid(90) is PI/2, and the 180d keeps the division in floating point so
     * pid(1) is not 0.
     */
    @Override
    public double pid(int v) {
        return v/180d*Math.PI;
    }

    @Override
    public int strlen(String string) {
        return string.length();
    }

    /**
     * end is a length, not an end index: substr("abcdef", 1, 3) returns "bcd". Throws
     * StringIndexOutOfBoundsException when begin + end runs past the string.
     */
    @Override
    public String substr(String string, int begin, int end) {
        return string.substring(begin, begin + end);
    }

    /**
     * 在指定位置绘制文本，x，y位置为文字中央
     * @param text
     * @param x
     * @param y
     * @param size
     * @param color
     * @param back
     */
    public void tc(String key, String text, int x, int y, String size, String color, int back) {
        int w = textWidth(text, size);
        int h = textHeight(text, size);
        // Moves from the centre to the top-left corner that drawText expects; the extra back/2
        // keeps the text and its shadow, offset back px, centred together. E.g. w 20, h 10, back 2
        // at (100, 50) draws from (89, 44).
        x = x - w / 2 - back / 2;
        y = y - h / 2 - back / 2;
        // The shadow is cleared right after drawing because the paint is shared, and every later
        // primitive would otherwise carry it.
        paint.setShadowLayer(2f, back, back, Color.BLACK);
        drawText(key, text, x, y, size, color);
        paint.setShadowLayer(0, 0, 0, 0);
    }

    /**
     * 左上角对齐
     * @param text 文本
     * @param x 文字x
     * @param y 文字y
     * @param size 字体大小
     * @param color 文字颜色
     */
    public void tl(String key, String text, int x, int y, String size, String color) {
        drawText(key, text, x, y, size, color);
    }

    /**
     * 右上角对齐
     * @param text 文本
     * @param x 文字x
     * @param y 文字y
     * @param size 字体大小
     * @param color 文字颜色
     */
    public void tr(String key, String text, int x, int y, String size, String color) {
        int w = textWidth(text, size);
        // Shifting left by the width in chart units puts the text's right edge at x.
        drawText(key, text, x - w, y, size, color);
    }

    /**
     * 左下角对齐
     * @param text 文本
     * @param x 文字x
     * @param y 文字y
     * @param size 字体大小
     * @param color 文字颜色
     */
    public void tlb(String key, String text, int x, int y, String size, String color) {
        int h = textHeight(text, size);

        // Shifting up by the height puts the bottom edge at y, because drawText treats y as the
        // top.
        drawText(key, text, x, y - h, size, color);
    }

    /**
     * 右下角对齐
     * @param text 文本
     * @param x 文字x
     * @param y 文字y
     * @param size 字体大小
     * @param color 文字颜色
     */
    public void trb(String key, String text, int x, int y, String size, String color) {
        int w = textWidth(text, size);
        int h = textHeight(text, size);

        drawText(key, text, x - w, y - h, size, color);
    }

}
