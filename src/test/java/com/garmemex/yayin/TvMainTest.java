/*
 * Covers the main menu screen: the nine titles and their order, the no-network alert, and the exit
 * dialog reached with back. It also covers the store, share and other-apps items with their web
 * fallbacks, the removal note, and whether the interstitial ad is requested. Store links are
 * tested twice. The first run uses Robolectric's default of accepting any intent. The second uses
 * magazaUygulamasiYok, where only the two web pages resolve, so the market intents fail and the
 * fallback runs.
 */
package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sunucu.BeslemeSunucusu;

public class TvMainTest extends UygulamaTesti {

    private static final String MAGAZA = "market://details?id=com.garmemex.yayin";
    private static final String WEB_SAYFASI = "http://play.google.com/store/apps/details?id=com.garmemex.yayin";
    private static final String WEB_ARAMASI = "http://play.google.com/store/search?q=pub:ornekmobil";

    /** Lets only the web pages open, as on a device with a browser and no store app. */
    private static void magazaUygulamasiYok() {
        // With checking on, startActivity throws ActivityNotFoundException for any intent without
        // a registered handler. The empty ResolveInfo entries register only the two web intents.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String sayfa : new String[] {WEB_SAYFASI, WEB_ARAMASI}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(sayfa)), new ResolveInfo());
        }
    }

    @Test
    public void anaMenuDokuzBasligiSirasiylaGosterir() throws Exception {
        Activity ana = uygulamayiAc();
        GridView menu = ana.findViewById(R.id.tv_listesi);
        List<String> basliklar = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView baslik = menu.getAdapter().getView(i, null, menu).findViewById(R.id.txt_tv_baslik);
            basliklar.add(baslik.getText().toString());
        }
        // Other tests pass these positions to menudenSec, for example 2 for KATEGORİLER and 8 for
        // GİZLİLİK.
        assertEquals(Arrays.asList("YAYINDAN KALDIR", "TÜM KANALLAR", "KATEGORİLER", "FAVORİLER", "İLETİŞİM",
                "OY VER", "PAYLAŞ", "DİĞER UYGULAMALAR", "GİZLİLİK"), basliklar);
    }

    @Test
    public void agYoksaBaglantiHatasiGosterir() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        uygulamayiAc();
        AlertDialog uyari = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(uyari.isShowing());
        assertEquals("Bağlantı Hatası", shadowOf(uyari).getTitle());
        assertEquals("TAMAM", uyari.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void geriTusuCikisSorarEvetKapatirOylaMagazaSayfasiniAcar() throws Exception {
        magazaUygulamasiYok();
        Activity ana = uygulamayiAc();
        // Only the key-down half is sent, and the exit dialog is expected to be showing
        // afterwards.
        ana.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog cikis = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Canlı TV Yayın", shadowOf(cikis).getTitle());
        assertEquals("Uygulamadan çıkmak istiyor musunuz?", shadowOf(cikis).getMessage());

        // The negative button is the rate action. With no store app it falls back to the web page,
        // and it must leave the activity running.
        cikis.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle(() -> shadowOf(ana).peekNextStartedActivity() != null);
        assertEquals(WEB_SAYFASI, shadowOf(ana).getNextStartedActivity().getDataString());
        assertFalse(ana.isFinishing());

        ana.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button ends with the activity finishing, and bekle polls until it does.
        bekle(ana::isFinishing);
    }

    @Test
    public void yayindanKaldirNotunuGosterir() throws Exception {
        TvYayindanKaldir not = sonrakiniAc(menudenSec(0), TvYayindanKaldir.class);
        TextView yazi = (TextView) ((ViewGroup) not.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(yazi.getText().toString().startsWith("Yayın hakkı size ait"));
    }

    @Test
    public void oyVerMagazayiYoksaWebSayfasiniAcar() throws Exception {
        Activity ana = menudenSec(5);
        // Without magazaUygulamasiYok every intent counts as handled, so the market link itself is
        // recorded.
        assertEquals(MAGAZA, shadowOf(ana).getNextStartedActivity().getDataString());

        magazaUygulamasiYok();
        ((GridView) ana.findViewById(R.id.tv_listesi)).performItemClick(null, 5, 5);
        assertEquals(WEB_SAYFASI, shadowOf(ana).getNextStartedActivity().getDataString());
    }

    @Test
    public void paylasSeciciyiUygulamaAdiVeMagazaBaglantisiylaAcar() throws Exception {
        Intent secici = shadowOf(menudenSec(6)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        assertEquals("Paylaşmak için seçin", secici.getStringExtra(Intent.EXTRA_TITLE));
        Intent paylas = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Canlı TV Yayın", paylas.getStringExtra(Intent.EXTRA_SUBJECT));
        // Two spaces separate the app name from the store web page in the shared text.
        assertEquals("Canlı TV Yayın  " + WEB_SAYFASI, paylas.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void digerUygulamalarMagazaAramasiniYoksaWebAramasiniAcar() throws Exception {
        Activity ana = menudenSec(7);
        Intent arama = shadowOf(ana).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, arama.getAction());
        // A market search limited to apps is tried first. After magazaUygulamasiYok the web search
        // replaces it.
        assertEquals("market://search?q=ornekmobil&c=apps", arama.getDataString());

        magazaUygulamasiYok();
        ((GridView) ana.findViewById(R.id.tv_listesi)).performItemClick(null, 7, 7);
        assertEquals(WEB_ARAMASI, shadowOf(ana).getNextStartedActivity().getDataString());
    }

    @Test
    public void reklamAyarlariGecisReklaminiYalnizcaAcikkenIster() throws Exception {
        final TvListesi acik = sonrakiniAc(menudenSec(1), TvListesi.class);
        // The interstitial appears some time after start, so it is polled for.
        bekle(() -> acik.adMobInterstitial != null);

        ana.durdur();
        Path ayarlar = Files.createTempDirectory("reklam");
        // Ad settings with reklamgecis set to kapali, the case in which no interstitial is
        // expected.
        Files.writeString(ayarlar.resolve("reklam.json"), "{\"reklamlar\":[{\"reklambanner\":\"acik\",\"reklamgecis\":\"kapali\"}]}");
        // A new server on the same port serves this directory. The field is reassigned so that
        // later calls such as sonBasliklar reach it.
        ana = new BeslemeSunucusu(8089, ayarlar);
        TvListesi kapali = sonrakiniAc(menudenSec(1), TvListesi.class);
        // Waits until the server has seen a request for the settings file. It then gives the
        // answer half a second and runs the main looper, so the response listener has run before
        // the check.
        bekle(() -> ana.sonBasliklar("/reklam.json") != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(kapali.adMobInterstitial);
    }
}
