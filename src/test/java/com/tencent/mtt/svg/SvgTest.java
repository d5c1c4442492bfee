/*
 * Robolectric tests of the SVG views, run at xhdpi, where the density is 2, so the dp values in
 * props are drawn at twice their size in px. Rec is a Canvas that only records: each drawText and
 * drawPath adds a list of where it drew and the paint's state at that moment. svgText starts a
 * fresh engine, loads an instance named "Svg" on a bare activity and creates an SVGText view, id
 * 40 under root 10, whose draws are then read from Rec. The rect tests swap RectImp's path for one
 * that records the corner radii. The BaseViewImp tests call its setters directly and inspect the
 * paint or the recorded paths.
 */
package com.tencent.mtt.svg;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.lanvenex.hippy.CoreBundleType;
import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.hippy.TestHost;
import com.lanvenex.hippy.TvHippyEngineManager;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.HippyRootViewParams;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.ControllerManager;
import com.tencent.mtt.svg.rect.RectImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SvgTest {

    /** Records each text or path drawn: where, and the paint's state at that moment. */
    static class Rec extends Canvas {
        /**
         * A drawText entry holds x, y, tx, ty, the measured text width, text size, typeface style,
         * underline, strike-through, color and letter spacing, at indexes 0 to 10. A drawPath
         * entry holds style, color, stroke width and whether the effect is dashed.
         */
        final List<List<Object>> calls = new ArrayList<>();
        /**
         * These are the sums of every translate so far. save and restore are not tracked, so
         * offsets add up over a whole draw.
         */
        float tx;
        float ty;

        @Override
        public void translate(float dx, float dy) {
            tx += dx;
            ty += dy;
        }

        @Override
        public void drawText(String text, float x, float y, Paint p) {
            calls.add(Arrays.asList(x, y, tx, ty, p.measureText(text), p.getTextSize(), p.getTypeface().getStyle(),
                    p.isUnderlineText(), p.isStrikeThruText(), p.getColor(), p.getLetterSpacing()));
        }

        @Override
        public void drawPath(Path path, Paint p) {
            calls.add(Arrays.asList(p.getStyle(), p.getColor(), p.getStrokeWidth(), p.getPathEffect() instanceof DashPathEffect));
        }
    }

    private View svgText(HippyMap props) throws Exception {
        // Each call resets TestHost and creates a new engine, waiting until it is INITED before
        // loading the instance.
        TestHost.setUp();
        HippyEngineManager engine = TvHippyEngineManager.createNewHippyEngine(HippyApplication.getApplication(),
                null, CoreBundleType.REACT, new HippyMap());
        TestHost.idleUntil(() -> engine.getCurrentEngineState() == HippyEngine.EngineState.INITED);
        engine.loadInstance(new HippyRootViewParams.Builder().setName("Svg")
                .setActivity(Robolectric.setupActivity(Activity.class)).build());
        // The manager is kept in the views field so that tests can later update the same view by
        // its id.
        views = engine.getCurrentEngineContext().getRenderManager().getControllerManager();
        return views.createView(10, 40, "SVGText", props);
    }

    private ControllerManager views;

    private List<Object> drawFirstText(View view) {
        Rec rec = new Rec();
        view.draw(rec);
        // Each draw of the text view is expected to record exactly two calls, and the text is the
        // first.
        assertEquals(2, rec.calls.size());
        return rec.calls.get(0);
    }

    /**
     * Arguments come in key and value pairs, so an odd count makes the last key read past the end
     * of the array.
     */
    private static HippyMap map(Object... kv) {
        HippyMap m = new HippyMap();
        for (int i = 0; i < kv.length; i += 2) {
            m.pushObject((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void svgTextDrawsWithItsProps() throws Exception {
        View view = svgText(map("text", "Hello", "fontSize", 20, "fontWeight", "bold", "fontStyle", "italic",
                "textAnchor", "start", "textDecoration", "underline", "x", 5, "dx", 3, "dy", 4, "fill", "#ff0000",
                "letterSpacing", 2));
        List<Object> text = drawFirstText(view);
        // drawn at x + dx, one font size below dy (all in px)
        assertEquals(16f, (float) text.get(0) + (float) text.get(2), 0.01f);
        // Worked out: x 5 plus dx 3 is 8 dp, which is 16 px. dy 4 plus fontSize 20 is 24 dp, which
        // is 48 px.
        assertEquals(48f, (float) text.get(1) + (float) text.get(3), 0.01f);
        // fontSize 20 dp draws at 40 px. bold with italic gives BOLD_ITALIC, underline leaves
        // strike-through off, and #ff0000 equals Color.RED.
        assertEquals(Arrays.asList(40f, Typeface.BOLD_ITALIC, true, false, Color.RED), text.subList(5, 10));
        // 4px of spacing on 40px text is 0.1 em
        assertEquals(0.1f, (float) text.get(10), 0.001f);
    }

    @Test
    public void svgTextAnchorsAndDecorations() throws Exception {
        View view = svgText(map("text", "Hello", "textAnchor", "end", "textDecoration", "line-through"));
        List<Object> end = drawFirstText(view);
        // With the end anchor, the text starts one full measured width left of x, which defaults
        // to 0.
        assertEquals(-(float) end.get(4), (float) end.get(0), 0.01f);
        // With no weight or style props the typeface is NORMAL, and line-through sets only
        // strike-through.
        assertEquals(Arrays.asList(Typeface.NORMAL, false, true), end.subList(6, 9));
        // Updating by id changes the view already created. The new size, 10 dp, draws at 20 px,
        // and middle moves x left by half the width.
        views.updateView(40, map("textAnchor", "middle", "fontSize", 10));
        List<Object> middle = drawFirstText(view);
        assertEquals(20f, middle.get(5));
        assertEquals(-(float) middle.get(4) / 2, (float) middle.get(0), 0.01f);
    }

    /** Lays the rect out at each width in turn and returns the radii of the last path. */
    private static float[] roundRect(float rx, float ry, float... widths) {
        float[] got = {-1, -1};
        // The instance initializer replaces mPath before any layout. addRect records 0 for both
        // radii, and got keeps -1 if no path call happens.
        RectImp rect = new RectImp() {
            {
                mPath = new Path() {
                    @Override
                    public void addRoundRect(RectF r, float x, float y, Direction d) {
                        got[0] = x;
                        got[1] = y;
                    }

                    @Override
                    public void addRect(float l, float t, float r, float b, Direction d) {
                        got[0] = got[1] = 0;
                    }
                };
            }
        };
        rect.setHeight(40);
        rect.setRx(rx);
        rect.setRy(ry);
        // Each width is applied with its own updatePath, so got holds the radii of the last width
        // only.
        for (float width : widths) {
            rect.setWidth(width);
            rect.updatePath();
        }
        return got;
    }

    @Test
    public void rectRadiiFollowSvgRules() {
        // rx 80 on a 100 px width is capped at half the width, 50. ry 0 takes rx and is then
        // capped at half the 40 px height, 20.
        assertTrue(Arrays.equals(new float[]{50, 20}, roundRect(80, 0, 100)));
        // A zero rx takes ry, so both radii are 10.
        assertTrue(Arrays.equals(new float[]{10, 10}, roundRect(0, 10, 100)));
        // With both radii zero the plain rectangle is drawn, which records 0 and 0.
        assertTrue(Arrays.equals(new float[]{0, 0}, roundRect(0, 0, 100)));
        // a cap from a narrow layout does not stay once the rect is wider
        assertTrue(Arrays.equals(new float[]{80, 20}, roundRect(80, 0, 40, 200)));
    }

    @Test
    public void baseViewDrawsStrokeOnlyOnceSet() {
        BaseViewImp imp = new BaseViewImp();
        imp.setFillColor(Color.GREEN);
        imp.setStrokeWidth(6);
        HippyArray dash = new HippyArray();
        dash.pushObject(4.0);
        dash.pushObject(2.0);
        imp.setStrokeDasharray(dash);
        Rec rec = new Rec();
        // Width and dashes alone do not draw a stroke, so the first draw records only the fill
        // path. After setStroke the second draw records a fill and then a 6 px dashed blue stroke.
        imp.onDraw(rec);
        imp.setStroke(Color.BLUE);
        imp.onDraw(rec);
        assertEquals(Arrays.asList(
                Arrays.asList(Paint.Style.FILL, Color.GREEN, 0f, false),
                Arrays.asList(Paint.Style.FILL, Color.GREEN, 0f, false),
                Arrays.asList(Paint.Style.STROKE, Color.BLUE, 6f, true)), rec.calls);
    }

    @Test
    public void baseViewAppliesOpacityAndRepeatsOddDashes() {
        BaseViewImp imp = new BaseViewImp();
        imp.setFillColor(Color.GREEN);
        imp.setFilOpacity(0.5f);
        imp.updatePath();
        // A fill opacity of 0.5 times 255 is 127.5, which comes out as alpha 128.
        assertEquals(128, imp.mPaint.getAlpha());
        imp.setStroke(Color.BLUE);
        imp.setStrokeOpacity(0.25f);
        HippyArray dash = new HippyArray();
        dash.pushObject(4.0);
        // A dash array with one entry still yields a DashPathEffect.
        imp.setStrokeDasharray(dash);
        imp.updateStroke();
        // A stroke opacity of 0.25 times 255 is 63.75, which comes out as alpha 64.
        assertEquals(64, imp.mPaint.getAlpha());
        assertTrue(imp.mPaint.getPathEffect() instanceof DashPathEffect);
    }
}
