/*
 * Runs the whole start path once under Robolectric and only prints what it finds, asserting
 * nothing. A one-entry zip is written into a temporary folder and served by UpdateServer, whose
 * port goes into both the release domain config and the cgiPrefix setting. The main looper is then
 * pumped until the page renders, shows its error text or 20 seconds pass. After that, the view
 * tree and the engine's received events are printed.
 */
package com.lanvenex.hippy.example;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvenex.hippy.HippyApplication;
import com.lanvenex.hippy.HippyPerformer;
import com.lanvenex.hippy.R;
import com.lanvenex.hippy.TvHippyActivity;
import com.lanvenex.hippy.TvHippyEngineManager;
import com.lanvenex.server.UpdateServer;
import com.lanvenex.video.logic.config.ConfigManager;
import com.tencent.qqlivetv.plugincenter.proxy.AppSettingProxy;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyCommonProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyDTReportProxyImpl;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateHolder;
import com.tencent.qqlivetv.plugincenter.proxy.HippyNativeModleDelegateProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host app's part and no more. It serves a demo module from the update-server
 * stand-in, fills the host holders, calls HippyPerformer.initComponent() and opens TvHippyActivity
 * with the hippyPara given as -Dhippy.para (the demo module by default), then prints the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HippyStartExample {

    /**
     * Used when no hippy.para system property is given. Its moduleName, demo, is the same name the
     * served zip file starts with, and its updateType is 0.
     */
    private static final String DEMO_PARA = "{\"moduleName\":\"demo\",\"entranceNamee\":\"Demo\",\"updateType\":0}";

    @Test
    public void start() throws Exception {
        File folder = Files.createTempDirectory("hippy-server").toFile();
        // Closing the stream in try-with-resources finishes the zip archive before the server
        // starts serving the folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "demo-1.zip")))) {
            zip.putNextEntry(new ZipEntry("index.android.jsbundle"));
            zip.write("console.log('demo');\n".getBytes(StandardCharsets.UTF_8));
        }
        UpdateServer server = new UpdateServer(folder);
        server.start();

        HippyApplication app = (HippyApplication) HippyApplication.getApplication();
        AppSettingProxy.getInstance().init(app);
        ConfigManager.getInstance().setConfig("HIPPY_DOMAIN_RELEASE", "127.0.0.1:" + server.getPort());
        HippyCommonProxyImpl.SETTINGS.put("cgiPrefix", server.getBaseUrl());
        HippyCommonHolder.set(new HippyCommonProxyImpl());
        HippyNativeModleDelegateHolder.set(new HippyNativeModleDelegateProxyImpl());
        HippyDTReportHolder.set(new HippyDTReportProxyImpl());
        new HippyPerformer().initComponent();

        String para = System.getProperty("hippy.para", DEMO_PARA);
        Intent intent = new Intent(app, TvHippyActivity.class).putExtra("hippyPara", para);
        // setup() takes the activity through create, start, resume and visible, so the page is
        // already created and shown when polling begins.
        ActivityController<TvHippyActivity> controller = Robolectric.buildActivity(TvHippyActivity.class, intent).setup();
        TvHippyActivity activity = controller.get();
        View container = activity.findViewById(R.id.hippy_container);
        TextView error = null;
        // Each pass runs the main looper's queued tasks, then sleeps 50 ms. The loop stops early
        // once hippy_container has a child or the error text view exists; otherwise it stops after
        // 20000 ms with both possibly still missing.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            error = activity.findViewById(R.id.hippy_error_text);
            if (((android.view.ViewGroup) container).getChildCount() > 0 || error != null) {
                break;
            }
        }
        System.out.println("hippyPara: " + para);
        // getChildAt returns null while the container is still empty, which prints none.
        View root = ((android.view.ViewGroup) container).getChildAt(0);
        System.out.println("root view in hippy_container: " + (root == null ? "none" : "id " + root.getId()));
        System.out.println("progress bar visible: " + (activity.findViewById(R.id.hippy_progress_bar).getVisibility() == View.VISIBLE));
        System.out.println("error text: " + (error == null ? "none" : error.getText()));
        // Events are printed only when an engine manager and its current context both exist.
        if (TvHippyEngineManager.getCurEngineManager() != null
                && TvHippyEngineManager.getCurEngineManager().getCurrentEngineContext() != null) {
            System.out.println("events JS received: " + TvHippyEngineManager.getCurEngineManager()
                    .getCurrentEngineContext().getModuleManager().getReceivedEvents());
        }
        server.stop();
    }
}
