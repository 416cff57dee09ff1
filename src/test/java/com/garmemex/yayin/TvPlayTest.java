/*
 * Drives the player activity under Robolectric against the local feed servers that the base class
 * starts on ports 8089 and 8090. Each test opens the player in one of two ways: through the home
 * menu and channel list, or directly with an intent carrying comma-separated sources. Playback is
 * judged by the stub VideoView's playing flag, which the tests wait for by pumping the main looper
 * with bekle. The servers' recorded headers and request counts show which addresses the player
 * fetched, and with what User-Agent and Referer.
 */
package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import sunucu.BeslemeSunucusu;

public class TvPlayTest extends UygulamaTesti {
    /**
     * Both point at the main server on port 8089, so ana.sonBasliklar shows whether the player
     * requested a given page or stream.
     */
    private static final String SAYFA = "http://localhost:8089/sayfa/", YAYIN = "http://localhost:8089/yayin/";
    /**
     * A regex whose lazy group captures the value of a "file" field; it is passed to the player as
     * a source's pattern text.
     */
    private static final String KALIP = "\"file\":\"(.*?)\"";

    /** Opens the player as the channel list does, with these comma-separated sources. */
    private static TvPlay kaynaklaAc(String adresler, String kaliplar, String onekler, String basliklar) {
        // The tests treat ServerUrl, PatternText, StaticText and Headers as parallel
        // comma-separated lists, one entry per source. In
        // kalibiOnekiVeBasligiEksikKaynakOnlarsizOynar, a single Headers entry for two sources
        // gives the second source no Referer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvPlay.class).putExtra("id", "900")
                .putExtra("KanalAdi", "Deneme").putExtra("ServerUrl", adresler).putExtra("UserAgent", "")
                .putExtra("Headers", basliklar).putExtra("PatternText", kaliplar).putExtra("StaticText", onekler);
        // setup() runs create, start, postCreate and resume, but loading the source is
        // asynchronous, so callers still wait with bekle.
        return Robolectric.buildActivity(TvPlay.class, intent).setup().get();
    }

    /** Opens the channel list from the home menu and taps the channel at this position. */
    private TvPlay kanaliAc(int sira) throws Exception {
        // sonrakiniAc asserts that menu entry 1 asked for TvListesi.
        TvListesi liste = sonrakiniAc(menudenSec(1), TvListesi.class);
        final GridView kanallar = liste.findViewById(R.id.tv_listesi);
        // The adapter may not be set yet when the activity is returned; clicking before it is set
        // would hit no item.
        bekle(() -> kanallar.getAdapter() != null);
        kanallar.performItemClick(null, sira, sira);
        return sonrakiniAc(liste, TvPlay.class);
    }

    private static void oynamasiniBekle(TvPlay oynatici) throws InterruptedException {
        final VideoView video = oynatici.findViewById(R.id.surface_view);
        // This flag is set when the activity calls start() or resume() on the stub, so it shows
        // the activity reached that call; the loading view must already be hidden.
        bekle(video::isPlaying);
        assertEquals(View.GONE, oynatici.findViewById(R.id.load).getVisibility());
    }

    private static void dokun(View v) {
        long t = SystemClock.uptimeMillis();
        // Only a DOWN event is sent, with no UP, so the toggles asserted later require the view to
        // react on the down event itself.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void kalipsizKanalAdresiniTarayiciKimligiyleOynatir() throws Exception {
        oynamasiniBekle(kanaliAc(0));
        // This shows that the headers handed to setVideoURI reach the stream request.
        assertEquals("OrnekOynatici/1.0", ana.sonBasliklar("/yayin/anadolu.m3u8").getFirst("User-Agent"));
    }

    @Test
    public void kalipliKanalSayfasindanBulunanBaglantiyiOynatir() throws Exception {
        oynamasiniBekle(kanaliAc(1));
        // The page is requested with this User-Agent and Referer before the stream found in it is
        // requested.
        assertEquals("Mozilla/5.0 (Linux; Android 14)", ana.sonBasliklar("/sayfa/bogaz.html").getFirst("User-Agent"));
        assertEquals("http://localhost:8089/sayfa/", ana.sonBasliklar("/sayfa/bogaz.html").getFirst("Referer"));
        assertNotNull(ana.sonBasliklar("/yayin/bogaz.m3u8"));

        oynamasiniBekle(kanaliAc(2));
        assertNotNull(ana.sonBasliklar("/yayin/ege.m3u8"));
    }

    @Test
    public void ilkKaynakYoksaIkincisiOynar() throws Exception {
        // Both requests are recorded: the first source failed and the player moved on to the
        // second.
        oynamasiniBekle(kanaliAc(3));
        assertNotNull(ana.sonBasliklar("/yayin/eski.m3u8"));
        assertNotNull(ana.sonBasliklar("/yayin/karadeniz.m3u8"));
    }

    @Test
    public void kalibiOnekiVeBasligiEksikKaynakOnlarsizOynar() throws Exception {
        // Three cases. First, yok.html answers 404, and bogaz.html is read without a Referer
        // because Headers has one entry. Second, the second source is a direct stream with no
        // pattern. Third, there are no patterns, kapali.m3u8 fails and ege.m3u8 plays.
        oynamasiniBekle(kaynaklaAc(SAYFA + "yok.html," + SAYFA + "bogaz.html", KALIP + "," + KALIP, "", SAYFA));
        assertEquals(null, ana.sonBasliklar("/sayfa/bogaz.html").getFirst("Referer"));
        oynamasiniBekle(kaynaklaAc(SAYFA + "yok.html," + YAYIN + "anadolu.m3u8", KALIP, "", ""));
        oynamasiniBekle(kaynaklaAc(YAYIN + "kapali.m3u8," + YAYIN + "ege.m3u8", "", "", ""));
        assertNotNull(ana.sonBasliklar("/yayin/ege.m3u8"));
    }

    @Test
    public void kanalListesiIkiAdrestenDeGelmezseBirDahaIstenmez() throws Exception {
        // With the main server stopped and the mirror serving an empty folder, both channel-feed
        // fetches fail: one is refused, the other gets 404.
        ana.durdur();
        ayna.durdur();
        ayna = new BeslemeSunucusu(8090, Files.createTempDirectory("bos"));
        kaynaklaAc(YAYIN + "anadolu.m3u8", "", "", "");
        bekle(() -> ayna.istekSayisi("/kanallar.json") > 0);
        // About one second (40 × 25 ms) of looper pumping gives any retry time to reach the
        // mirror.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ayna.istekSayisi("/kanallar.json"));
    }

    @Test
    public void listedenDisOynaticiKanaliUygulamaYoksaUyarir() throws Exception {
        TvPlay oynatici = kaynaklaAc(YAYIN + "anadolu.m3u8", "", "", "");
        final ListView liste = oynatici.findViewById(R.id.lv_videolayout);
        bekle(() -> liste.getAdapter() != null);
        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent, which is what should produce the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        liste.performItemClick(null, 5, 5);
        assertEquals("Bu kanalı açacak uygulama bulunamadı", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hicKaynakOynamazsaUyarirVeTamamKapatir() throws Exception {
        final TvPlay oynatici = kanaliAc(6);
        // The alert appears only after every source has failed, asynchronously.
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog uyari = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorunlu Kanal Birdirme", shadowOf(uyari).getTitle());
        // The positive button must finish the activity.
        uyari.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(oynatici::isFinishing);
    }

    @Test
    public void videoyaDokununcaKanalListesiAcilirKapanirVeSecilenKanalOynar() throws Exception {
        TvPlay oynatici = kanaliAc(0);
        oynamasiniBekle(oynatici);
        View ekran = oynatici.findViewById(R.id.tiklama);
        View kanalListesi = oynatici.findViewById(R.id.channels_videolayout);
        // The touches alternate: show, hide, show again; the kapat button then hides the panel.
        dokun(ekran);
        assertEquals(View.VISIBLE, kanalListesi.getVisibility());
        dokun(ekran);
        assertEquals(View.GONE, kanalListesi.getVisibility());
        dokun(ekran);
        oynatici.findViewById(R.id.kapat).performClick();
        assertEquals(View.GONE, kanalListesi.getVisibility());

        final ListView liste = oynatici.findViewById(R.id.lv_videolayout);
        bekle(() -> liste.getAdapter() != null);
        liste.performItemClick(null, 2, 2);
        bekle(() -> ana.sonBasliklar("/yayin/ege.m3u8") != null);
        // The stub's setVideoURI clears the playing flag, so this waits for the new channel's
        // start rather than passing on the old one.
        oynamasiniBekle(oynatici);
    }
}
