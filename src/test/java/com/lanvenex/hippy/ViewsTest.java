/*
 * Robolectric tests for two native views on a Hippy page: a QR image view whose bitmap must decode
 * back to its text, and the AutoFrameLayout container's handling of unhandled focus moves and
 * focus search. setUp loads the page of module "views" through TestHost and keeps its container,
 * the current engine context and that engine's ControllerManager. The tests create views under
 * root id 10 through that manager, then change the container's behavior with the native module's
 * setInfo call.
 */
package com.lanvenex.hippy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.ControllerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private AutoFrameLayout container;
    private HippyEngineContext ctx;
    private ControllerManager views;

    /** A page of module "views" loaded from a local bundle: its root view has id 10. */
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        container = TestHost.loadPage("views", "{\"moduleName\":\"views\",\"entranceNamee\":\"Views\"}")
                .findViewById(R.id.hippy_container);
        ctx = TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext();
        views = ctx.getRenderManager().getControllerManager();
    }

    /**
     * Reads the view's drawable as a bitmap and asserts that it is exactly size by size pixels. It
     * then copies the ARGB pixels row by row, with a stride of size, and decodes them with ZXing's
     * QR reader. A bitmap with no readable QR code makes decode throw, so the test fails.
     */
    private static String decode(ImageView view, int size) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(size, b.getWidth());
        assertEquals(size, b.getHeight());
        int[] px = new int[size * size];
        b.getPixels(px, 0, size, 0, 0, size, size);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(size, size, px)))).getText();
    }

    @Test
    public void qrImageViewShowsTextAsQrCode() throws Exception {
        HippyMap qr = new HippyMap();
        qr.pushInt("width", 200);
        qr.pushInt("height", 200);
        qr.pushInt("margin", 1);
        qr.pushString("text", "http://tv/pay?id=7");
        HippyMap props = new HippyMap();
        props.pushObject("QRImageText", qr);
        // The view is created as id 20 under root 10. Its QRImageText map sets a 200 px square
        // with margin 1, so decode is called with 200.
        ImageView view = (ImageView) views.createView(10, 20, "QRImageView", props);
        assertEquals("http://tv/pay?id=7", decode(view, 200));
        HippyArray args = new HippyArray();
        // The arguments are taken in the order width, height, margin and text: 120, 120, 2 and
        // "login". The second decode therefore expects a regenerated 120 px bitmap with the new
        // text.
        for (Object arg : new Object[]{120, 120, 2, "login"}) {
            args.pushObject(arg);
        }
        views.dispatchUIFunction(20, "setQRImageView", args);
        assertEquals("login", decode(view, 120));
    }

    /**
     * Creates a focusable Text child of root 10, 100 by 50 px, placed by its left margin. a at 0
     * and b at 150 leave a 50 px gap between them.
     */
    private View focusable(int id, int left) {
        HippyMap props = new HippyMap();
        props.pushString("text", "item" + id);
        View v = views.createView(10, id, "Text", props);
        v.setFocusable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 50);
        lp.leftMargin = left;
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * The value is spliced into the JSON unquoted, so callers pass a JSON object. The wait's
     * condition already holds, so it only gives queued work one pass before the next step.
     */
    private void setInfo(String key, String value) throws Exception {
        ctx.getModuleManager().callNativeMethod("TvHippyNativeModule", "setInfo",
                "{\"key\":\"" + key + "\",\"value\":" + value + "}");
        TestHost.idleUntil(() -> true);
    }

    @Test
    public void autoFrameLayoutBouncesUnhandledMovesAndSearchesFocus() throws Exception {
        View a = focusable(30, 0);
        View b = focusable(31, 150);
        container.requestLayout();
        // The layout must have run before focus search can compare positions, so this waits until
        // b sits at 150.
        TestHost.idleUntil(() -> b.getLeft() == 150);
        // With default settings, a left move from the leftmost view is consumed. The view gets a
        // TranslateAnimation bounce.
        assertTrue(container.dispatchUnhandledMove(a, View.FOCUS_LEFT));
        assertTrue(a.getAnimation() instanceof TranslateAnimation);
        assertSame(b, container.focusSearch(a, View.FOCUS_RIGHT));

        // instanceId 10 directs the next two settings at this page. Bounce is turned off and focus
        // is made non-strict, so the right move from b is no longer consumed, b gets no animation,
        // and a left search from b still finds a.
        setInfo("instanceId", "{\"instanceId\":10}");
        setInfo("boundMode", "{\"boundEnable\":false}");
        setInfo("focusStrict", "{\"strict\":false}");
        assertFalse(container.dispatchUnhandledMove(b, View.FOCUS_RIGHT));
        assertNull(b.getAnimation());
        assertSame(a, container.focusSearch(b, View.FOCUS_LEFT));
    }
}
