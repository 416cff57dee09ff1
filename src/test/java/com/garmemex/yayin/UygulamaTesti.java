package com.garmemex.yayin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import sunucu.BeslemeSunucusu;

/** Starts the feed stand-in on both feed addresses for each test, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {
    BeslemeSunucusu ana, ayna;

    @Before
    public void sunuculariBaslat() throws Exception {
        // The ports are fixed, so @After must stop both servers before the next test binds them
        // again. The folder path is relative to the working directory.
        ana = new BeslemeSunucusu(8089, Paths.get("stubs/veri"));
        ayna = new BeslemeSunucusu(8090, Paths.get("stubs/veri"));
    }

    @After
    public void sunuculariDurdur() {
        ana.durdur();
        ayna.durdur();
    }

    /** Builds the activity that the manifest names for the launcher, as Android starts it. */
    static Activity uygulamayiAc() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent giris = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo bulunan = context.getPackageManager().resolveActivity(giris, 0);
        // resolveActivity gives null when the manifest names no launcher activity, and this line
        // then fails.
        Class<? extends Activity> sinif = Class.forName(bulunan.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(sinif, giris).setup().get();
    }

    /** Opens the launcher activity and taps the home menu's entry at this position. */
    static Activity menudenSec(int sira) throws ClassNotFoundException {
        Activity ana = uygulamayiAc();
        GridView menu = ana.findViewById(R.id.tv_listesi);
        menu.performItemClick(null, sira, sira);
        return ana;
    }

    /** Starts the activity that the given one asked for last, with that intent. */
    static <T extends Activity> T sonrakiniAc(Activity acan, Class<T> beklenen) {
        // This takes the intent off the queue, so a started activity can be opened only once.
        Intent intent = shadowOf(acan).getNextStartedActivity();
        assertTrue("" + intent, intent != null && intent.getComponent().getClassName().equals(beklenen.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(beklenen, intent);
        return controller.setup().get();
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // 400 rounds of 25 ms give ten seconds of sleep for worker threads to run. Each idle also
        // runs what they posted to the main thread.
        for (int i = 0; i < 400 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again so that a timeout fails with this message.
        assertTrue("beklenen durum gelmedi", kosul.getAsBoolean());
    }
}
