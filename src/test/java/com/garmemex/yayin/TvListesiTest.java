/*
 * Drives TvListesi through three entry points: the main menu's all-channels item, its favourites
 * item, and a direct intent with the same extras TvKategori sends. Each check first waits for the
 * grid adapter, since the channel list arrives asynchronously, then reads the channel models or
 * the inflated rows. Together the tests cover category filtering, favourites kept in VeriTabani,
 * search, loading when the ana server is stopped, and the three ways a tapped channel is opened.
 */
package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmemex.yayin.DataBase.VeriTabani;
import com.garmemex.yayin.Model.TvListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvListesiTest extends UygulamaTesti {

    private static GridView yuklenenListe(TvListesi ekran) throws InterruptedException {
        final GridView liste = ekran.findViewById(R.id.tv_listesi);
        // bekle is given a condition that turns true once the network answer has become an
        // adapter.
        bekle(() -> liste.getAdapter() != null);
        return liste;
    }

    private static List<String> adlar(GridView liste) {
        List<String> adlar = new ArrayList<>();
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            adlar.add(((TvListModel) liste.getAdapter().getItem(i)).getKanalAdi());
        }
        return adlar;
    }

    /**
     * Skips the menu and passes kategoriid and favoriler directly, so any category number can be
     * tested.
     */
    private static TvListesi listeAc(String kategoriid, String favoriler) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvListesi.class)
                .putExtra("kategoriid", kategoriid).putExtra("favoriler", favoriler);
        return Robolectric.buildActivity(TvListesi.class, intent).setup().get();
    }

    @Test
    public void tumKanallarMenusuHerKanaliAdiVeAciklamasiylaListeler() throws Exception {
        GridView liste = yuklenenListe(sonrakiniAc(menudenSec(1), TvListesi.class));
        assertEquals(Arrays.asList("Anadolu TV", "Boğaz TV", "Ege Haber", "Karadeniz TV", "Trakya Web",
                "Akdeniz Radyo", "Kapanmış TV"), adlar(liste));
        // getView with a null convertView inflates a fresh row, so the assertions see exactly what
        // the adapter binds.
        View satir = liste.getAdapter().getView(2, null, liste);
        assertEquals("Ege Haber", ((TextView) satir.findViewById(R.id.txt_tv_baslik)).getText().toString());
        assertEquals("Haber, önekli bağlantı", ((TextView) satir.findViewById(R.id.txt_aciklama)).getText().toString());
    }

    @Test
    public void kategoriIleAcilincaYalnizcaOKategoriListelenir() throws Exception {
        // Category "2" is the one TvKategoriTest sees as Haber. Only its three channels remain, in
        // feed order.
        assertEquals(Arrays.asList("Ege Haber", "Trakya Web", "Kapanmış TV"), adlar(yuklenenListe(listeAc("2", "0"))));
    }

    @Test
    public void favorilerMenusuYalnizcaKayitliKanallariListeler() throws Exception {
        VeriTabani db = new VeriTabani(RuntimeEnvironment.getApplication());
        // Favourites are stored before the screen opens, so the first load already filters by
        // them.
        db.favoriKanalEkle("201");
        db.favoriKanalEkle("301");
        GridView liste = yuklenenListe(sonrakiniAc(menudenSec(3), TvListesi.class));
        assertEquals(Arrays.asList("Ege Haber", "Akdeniz Radyo"), adlar(liste));
    }

    @Test
    public void yildizKanaliFavorilereEklerVeKaldirir() throws Exception {
        GridView liste = yuklenenListe(sonrakiniAc(menudenSec(1), TvListesi.class));
        VeriTabani db = new VeriTabani(RuntimeEnvironment.getApplication());
        Drawable.ConstantState favori = RuntimeEnvironment.getApplication().getDrawable(R.drawable.favori).getConstantState();
        Drawable.ConstantState favoriDegil = RuntimeEnvironment.getApplication().getDrawable(R.drawable.favorieat).getConstantState();
        View satir = liste.getAdapter().getView(0, null, liste);
        ImageView yildiz = satir.findViewById(R.id.img_tv_favori_ekle);
        // Drawables are compared by ConstantState, which two loads of the same resource share even
        // though the Drawable objects differ.
        assertEquals(favoriDegil, yildiz.getDrawable().getConstantState());

        yildiz.performClick();
        assertEquals("Kanal Favorilere Eklendi", ShadowToast.getTextOfLatestToast());
        // The test expects kanalFavoriMi to return 2 once the id is stored and 1 after removal.
        assertEquals(2, db.kanalFavoriMi("101"));
        assertEquals(favori, yildiz.getDrawable().getConstantState());
        // Rebinding row 0 into its own view must keep the filled star, so the state has to survive
        // a recycled row.
        liste.getAdapter().getView(0, satir, liste);
        assertEquals(favori, yildiz.getDrawable().getConstantState());

        yildiz.performClick();
        assertEquals("Kanal Favorilerden Kaldırıldı", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.kanalFavoriMi("101"));
        assertEquals(favoriDegil, yildiz.getDrawable().getConstantState());
    }

    @Test
    public void aramaAdlariBaslangicaGoreDaraltirSilinceGenisletir() throws Exception {
        TvListesi ekran = sonrakiniAc(menudenSec(1), TvListesi.class);
        final GridView liste = yuklenenListe(ekran);
        EditText arama = ekran.findViewById(R.id.txt_kanal_ara);
        arama.setText("KAR");
        // Filtering may finish after setText returns, so the count is polled. "KAR" matching
        // "Karadeniz TV" shows that case is ignored.
        bekle(() -> liste.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Karadeniz TV"), adlar(liste));
        arama.setText("ka");
        bekle(() -> liste.getAdapter().getCount() == 2);
        // Both expected names begin with the typed letters, and they stay in feed order.
        assertEquals(Arrays.asList("Karadeniz TV", "Kapanmış TV"), adlar(liste));
        arama.setText("");
        // Empty text brings back all seven channels.
        bekle(() -> liste.getAdapter().getCount() == 7);
    }

    @Test
    public void ilkAdresKapaliysaAynadanYuklerIkisiDeKapaliysaUyarir() throws Exception {
        ana.durdur();
        // With ana stopped, all seven channels still load. Loading fails only once ayna is stopped
        // too.
        assertEquals(7, yuklenenListe(sonrakiniAc(menudenSec(1), TvListesi.class)).getAdapter().getCount());

        ayna.durdur();
        final TvListesi ekran = sonrakiniAc(menudenSec(1), TvListesi.class);
        // Waits until TvListesi's deneme field reaches 3, then checks that the toast appeared and
        // no adapter was set.
        bekle(() -> ekran.deneme == 3);
        assertEquals("Sunucuya ulaşılamıyor...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((GridView) ekran.findViewById(R.id.tv_listesi)).getAdapter());
    }

    @Test
    public void kanalTuruneGoreAcilir() throws Exception {
        TvListesi ekran = sonrakiniAc(menudenSec(1), TvListesi.class);
        GridView liste = yuklenenListe(ekran);

        // Position 4 is Trakya Web, which goes to the in-app browser with its page address as the
        // "tarayici" extra.
        liste.performItemClick(null, 4, 4);
        Intent tarayici = shadowOf(ekran).getNextStartedActivity();
        assertEquals(TarayiciAc.class.getName(), tarayici.getComponent().getClassName());
        assertEquals("http://localhost:8089/sayfa/trakya.html", tarayici.getStringExtra("tarayici"));

        // Position 5 is Akdeniz Radyo, handed to any external app as an ACTION_VIEW on its stream
        // address.
        liste.performItemClick(null, 5, 5);
        Intent disOynatici = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, disOynatici.getAction());
        assertEquals("http://localhost:8089/yayin/akdeniz.m3u8", disOynatici.getDataString());

        // Position 1 is Boğaz TV, which goes to TvPlay with the channel's fields as string extras.
        liste.performItemClick(null, 1, 1);
        Intent oynatici = shadowOf(ekran).getNextStartedActivity();
        assertEquals(TvPlay.class.getName(), oynatici.getComponent().getClassName());
        assertEquals("102", oynatici.getStringExtra("id"));
        assertEquals("http://localhost:8089/sayfa/bogaz.html", oynatici.getStringExtra("ServerUrl"));
        assertEquals("Boğaz TV", oynatici.getStringExtra("KanalAdi"));
        assertEquals("Mozilla/5.0 (Linux; Android 14)", oynatici.getStringExtra("UserAgent"));
        assertEquals("http://localhost:8089/sayfa/", oynatici.getStringExtra("Headers"));
        assertEquals("\"file\":\"(.*?)\"", oynatici.getStringExtra("PatternText"));
        assertEquals("", oynatici.getStringExtra("StaticText"));

        // With activity checking on, an intent that no installed app resolves makes startActivity
        // throw ActivityNotFoundException, which TvListesi turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        liste.performItemClick(null, 5, 5);
        assertEquals("Bu kanalı açacak uygulama bulunamadı", ShadowToast.getTextOfLatestToast());
    }
}
