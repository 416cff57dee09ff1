package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TvPlayTest extends UygulamaTesti {

    /** Opens the channel list from the home menu and taps the channel at this position. */
    private TvPlay kanaliAc(int sira) throws Exception {
        TvListesi liste = sonrakiniAc(menudenSec(1), TvListesi.class);
        final GridView kanallar = liste.findViewById(R.id.tv_listesi);
        bekle(() -> kanallar.getAdapter() != null);
        kanallar.performItemClick(null, sira, sira);
        return sonrakiniAc(liste, TvPlay.class);
    }

    private static void oynamasiniBekle(TvPlay oynatici) throws InterruptedException {
        final VideoView video = oynatici.findViewById(R.id.surface_view);
        bekle(video::isPlaying);
        assertEquals(View.GONE, oynatici.findViewById(R.id.load).getVisibility());
    }

    private static void dokun(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void kalipsizKanalAdresiniTarayiciKimligiyleOynatir() throws Exception {
        oynamasiniBekle(kanaliAc(0));
        assertEquals("OrnekOynatici/1.0", ana.sonBasliklar("/yayin/anadolu.m3u8").getFirst("User-Agent"));
    }

    @Test
    public void kalipliKanalSayfasindanBulunanBaglantiyiOynatir() throws Exception {
        oynamasiniBekle(kanaliAc(1));
        assertEquals("Mozilla/5.0 (Linux; Android 14)", ana.sonBasliklar("/sayfa/bogaz.html").getFirst("User-Agent"));
        assertEquals("http://localhost:8089/sayfa/", ana.sonBasliklar("/sayfa/bogaz.html").getFirst("Referer"));
        assertNotNull(ana.sonBasliklar("/yayin/bogaz.m3u8"));

        oynamasiniBekle(kanaliAc(2));
        assertNotNull(ana.sonBasliklar("/yayin/ege.m3u8"));
    }

    @Test
    public void ilkKaynakYoksaIkincisiOynar() throws Exception {
        oynamasiniBekle(kanaliAc(3));
        assertNotNull(ana.sonBasliklar("/yayin/eski.m3u8"));
        assertNotNull(ana.sonBasliklar("/yayin/karadeniz.m3u8"));
    }

    @Test
    public void hicKaynakOynamazsaUyarirVeTamamKapatir() throws Exception {
        final TvPlay oynatici = kanaliAc(6);
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog uyari = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorunlu Kanal Birdirme", shadowOf(uyari).getTitle());
        uyari.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(oynatici::isFinishing);
    }

    @Test
    public void videoyaDokununcaKanalListesiAcilirKapanirVeSecilenKanalOynar() throws Exception {
        TvPlay oynatici = kanaliAc(0);
        oynamasiniBekle(oynatici);
        View ekran = oynatici.findViewById(R.id.tiklama);
        View kanalListesi = oynatici.findViewById(R.id.channels_videolayout);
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
        oynamasiniBekle(oynatici);
    }
}
