/*
 * Keeps a stack of live activities whose top is the current screen and applies each step to that
 * top. goster then settles the main looper, follows any activity the step started, and prints the
 * outcome. Activities started inside the app's package are built and pushed, so a tap that opens a
 * new screen is reported on that new screen. Intents that leave the package are only printed.
 * Finished activities are popped before every report, so after a back press the report describes
 * the screen underneath.
 */
package com.garmemex.yayin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: runs the app in its host, Robolectric, against the feed stand-in, as a user would.
 * Opens the launcher activity, then carries out the steps in -Dadimlar, separated by ';':
 * a number taps that entry of the screen's grid or list, "yildiz:N" taps the star of row N,
 * "yaz:TEXT" types into the text box, "dugme:TEXT" presses a button (of the open dialog first),
 * "dokun" touches the screen, "geri" presses back. -Dkapali=8089,8090 leaves those feed ports
 * down; -Dag=yok starts with no network. After each step it prints what the screen shows and
 * saves it as target/ekran-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Baslat extends UygulamaTesti {
    private final Deque<Activity> ekranlar = new ArrayDeque<>();
    private final StringBuilder kapananlar = new StringBuilder();
    /**
     * Toast count at the last report, so only toasts shown during the current step are printed.
     */
    private int toastSayisi;

    @Test
    public void baslat() throws Exception {
        // Clears images from an earlier run, so the numbered files in target belong to this run
        // alone.
        for (File eski : new File("target").listFiles((klasor, ad) -> ad.startsWith("ekran-"))) eski.delete();
        String kapali = System.getProperty("kapali", "");
        // A substring test: any value that contains the port number stops that server before the
        // app opens.
        if (kapali.contains("8089")) ana.durdur();
        if (kapali.contains("8090")) ayna.durdur();
        if ("yok".equals(System.getProperty("ag"))) {
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // Set before the app opens, so its start-up network check already sees no connection.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        ekranlar.push(uygulamayiAc());
        goster(0, "açılış");
        String[] adimlar = System.getProperty("adimlar", "").split(";");
        for (int n = 0; n < adimlar.length; n++) {
            // Empty segments are skipped but still use up their number, so "0;;geri" reports its
            // two steps as 1 and 3.
            if (adimlar[n].trim().isEmpty()) continue;
            uygula(adimlar[n].trim());
            goster(n + 1, adimlar[n].trim());
        }
    }

    private void uygula(String adim) {
        Activity ekran = ekranlar.peek();
        View kok = ekran.getWindow().getDecorView();
        if (adim.equals("geri")) {
            // Both halves of the key press are sent, so an activity that reacts on key up also
            // sees the back press.
            ekran.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ekran.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (adim.equals("dokun")) {
            long t = SystemClock.uptimeMillis();
            View icerik = ((ViewGroup) ekran.findViewById(android.R.id.content)).getChildAt(0);
            // Sends only a down event, five pixels in from the right edge at half the height of
            // the content's first child. No up event follows.
            icerik.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, icerik.getWidth() - 5, icerik.getHeight() / 2, 0));
        } else if (adim.startsWith("yaz:")) {
            // Takes the first visible EditText in depth-first order and replaces its whole text.
            EditText kutu = bul(kok, EditText.class, null);
            kutu.setText(adim.substring(4));
        } else if (adim.startsWith("dugme:")) {
            String yazi = adim.substring(6);
            Dialog dialog = ShadowAlertDialog.getLatestDialog();
            // A showing dialog is searched first, so a same-labelled button on the screen behind
            // it is not pressed. Labels match ignoring case.
            View dugme = dialog != null && dialog.isShowing() ? bul(dialog.getWindow().getDecorView(), TextView.class, yazi) : null;
            (dugme != null ? dugme : bul(kok, TextView.class, yazi)).performClick();
        } else {
            boolean yildiz = adim.startsWith("yildiz:");
            // Any other step must be a whole number, or parseInt throws and the run stops.
            int sira = Integer.parseInt(yildiz ? adim.substring(7) : adim);
            AdapterView<?> liste = bul(kok, AdapterView.class, null);
            // An AdapterView has children only for visible rows, so the adapter position is turned
            // into a child index. With row 3 first on screen, position 5 is child 2.
            View satir = liste.getChildAt(sira - liste.getFirstVisiblePosition());
            if (yildiz) satir.findViewById(R.id.img_tv_favori_ekle).performClick();
            else liste.performItemClick(satir, sira, liste.getItemIdAtPosition(sira));
        }
    }

    private void goster(int n, String adim) throws Exception {
        // 60 rounds of 40 ms give about 2.4 seconds of real time, during which answers arriving on
        // network threads get their callbacks run on the main looper.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back presses and exit dialogs finish activities, so these are dropped from the top and
        // the report shows the screen now in front.
        while (!ekranlar.isEmpty() && ekranlar.peek().isFinishing()) {
            kapananlar.append("  ").append(ekranlar.pop().getClass().getSimpleName()).append(" kapandı\n");
        }
        Activity ekran = ekranlar.peek();
        // getNextStartedActivity removes the intent it returns, so each launch is handled only
        // once.
        Intent yeni = ekran == null ? null : shadowOf(ekran).getNextStartedActivity();
        if (yeni != null && yeni.getComponent() != null && yeni.getComponent().getPackageName().equals(ekran.getPackageName())) {
            // setup drives the new activity through create, start and resume with the recorded
            // intent, as the platform would.
            ekranlar.push(Robolectric.buildActivity(Class.forName(yeni.getComponent().getClassName()).asSubclass(Activity.class), yeni).setup().get());
            // Recurses with the same step number, so the new screen is settled, and any activity
            // it starts in turn is followed, before anything is printed.
            goster(n, adim);
            return;
        }
        System.out.print("== " + n + ". " + adim + "\n" + kapananlar);
        kapananlar.setLength(0);
        if (yeni != null) {
            System.out.println("  başka uygulamaya giden istek: " + yeni.getAction() + " " + yeni.getDataString()
                    + (yeni.getExtras() != null ? " " + yeni.getExtras() : ""));
        }
        // Counts are compared rather than text, so a repeated message is still noticed, though
        // only the latest text is printed.
        if (ShadowToast.shownToastCount() > toastSayisi) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        toastSayisi = ShadowToast.shownToastCount();
        if (ekran == null) {
            System.out.println("  uygulama kapandı");
            return;
        }
        StringBuilder metin = new StringBuilder();
        View kok = ekran.getWindow().getDecorView();
        resim(kok, "target/ekran-" + n + ".png");
        yazilar(kok, metin);
        System.out.println("  " + ekran.getClass().getSimpleName() + ":" + metin);
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            StringBuilder d = new StringBuilder();
            View dialogKok = dialog.getWindow().getDecorView();
            yazilar(dialogKok, d);
            System.out.println("  pencere: " + shadowOf((AlertDialog) dialog).getTitle() + " |" + d);
            resim(dialogKok, "target/ekran-" + n + "-pencere.png");
        }
        System.out.println("  resim: target/ekran-" + n + ".png");
    }

    private static void yazilar(View v, StringBuilder metin) {
        // Hidden or gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) metin.append(" | ").append(((TextView) v).getText());
        // An EditText is also a TextView, so a filled box is reported by the line above, while an
        // empty one shows its hint in brackets.
        if (v instanceof EditText && ((EditText) v).length() == 0) metin.append(" | [").append(((EditText) v).getHint()).append("]");
        if (v instanceof ProgressBar) metin.append(" | (yükleniyor)");
        if (v instanceof VideoView) metin.append(((VideoView) v).isPlaying() ? " | (video oynuyor)" : " | (video durdu)");
        if (v instanceof WebView) metin.append(" | (sayfa: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(")");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) yazilar(((ViewGroup) v).getChildAt(i), metin);
        }
    }

    private static <T extends View> T bul(View v, Class<T> tur, String yazi) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // A text filter casts to TextView, so it is only given together with TextView types. The
        // first match in depth-first order wins.
        if (tur.isInstance(v) && (yazi == null || yazi.equalsIgnoreCase(((TextView) v).getText().toString()))) return tur.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T bulunan = bul(((ViewGroup) v).getChildAt(i), tur, yazi);
                if (bulunan != null) return bulunan;
            }
        }
        return null;
    }

    private static void resim(View kok, String dosya) throws Exception {
        // A view not yet laid out has width 0, and createBitmap rejects a zero size, so no image
        // is written.
        if (kok.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
        kok.draw(new Canvas(bitmap));
        try (OutputStream cikis = new FileOutputStream(dosya)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, cikis);
        }
    }
}
