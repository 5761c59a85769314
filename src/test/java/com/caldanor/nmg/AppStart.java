/*
 * Seeds the home page and a notice on the local server and starts whatever activity the manifest
 * marks as launcher. It waits for that activity to hand over to MainActivity, then draws
 * MainActivity's window into a bitmap and writes it out as a PNG. AppTestBase supplies the server,
 * the started-intent lookup, and the launch and wait helpers used along the way.
 */
package com.caldanor.nmg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caldanor.nmg.server.NmgServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The start: runs the app from the manifest's launcher activity against NmgServer, lets the splash
 * count down into MainActivity, and saves what the screen shows as target/start-screen.png.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The templates and notice are added before any activity starts, so they are in place for
        // the home request awaited below.
        server.addHomeTemplate("BANNER", null, NmgServer.entrance("健康码", "", "NONE", "WDJKM", "", false, false));
        server.addHomeTemplate("OTHER_SERVICE", "其他服务",
                NmgServer.entrance("预约挂号", "", "NONE", "YYGH", "", false, false),
                NmgServer.entrance("云诊室", "", "NONE", "ONLINE_CLINIC", "", false, false));
        server.addHomeTemplate("IMPORT_MSG", null);
        server.addNotice("150100", "就诊须知", "CONTENT", null);

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent rather than named, so the test follows
        // whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Five seconds of fake time on the main looper run the splash countdown out; by then the
        // splash must have started MainActivity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records a started intent, so MainActivity is built here from that
        // intent.
        Activity main = launch(MainActivity.class, next);
        // Drawing waits until the home request has reached the server and its answer has been run
        // on the main looper.
        awaitRequest("oss_service/api/v1/home/entirety");

        View root = main.getWindow().getDecorView();
        // The qualifiers ask for 411dp by 891dp at xxhdpi, which is 3 pixels per dp, so the image
        // is 1233 by 2673 pixels.
        int width = 1233, height = 2673;
        // The decor view is measured and laid out by hand at exactly the bitmap size, so the
        // drawing does not depend on any earlier layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under target, relative to the working directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }
}
