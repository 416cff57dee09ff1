/*
 * Opens the categories screen from the main menu and waits for the feed answer. It checks that
 * repeated categories fold into one cell each in feed order, each carrying its first channel's
 * logo, and that a tap forwards the category number.
 */
package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.garmemex.yayin.Model.TvKategoriModel;

import org.junit.Test;

public class TvKategoriTest extends UygulamaTesti {

    @Test
    public void herKategoriBirKezGorunurVeDokununcaKanallariniAcar() throws Exception {
        TvKategori kategoriler = sonrakiniAc(menudenSec(2), TvKategori.class);
        final GridView liste = kategoriler.findViewById(R.id.tv_listesi);
        // The adapter is attached only in the Volley response listener, so the grid is polled
        // until the answer is in.
        bekle(() -> liste.getAdapter() != null);
        ListAdapter adapter = liste.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Ulusal", ((TvKategoriModel) adapter.getItem(0)).getKategoriAdi());
        assertEquals("Haber", ((TvKategoriModel) adapter.getItem(1)).getKategoriAdi());
        assertEquals("Radyo", ((TvKategoriModel) adapter.getItem(2)).getKategoriAdi());
        assertEquals("http://localhost:8089/logo/ege.png", ((TvKategoriModel) adapter.getItem(1)).getKanalLogo());

        // onItemClick ignores the view, so a null row is enough. Position 1 is the second
        // category, whose number is "2".
        liste.performItemClick(null, 1, 1);
        Intent acilan = shadowOf(kategoriler).getNextStartedActivity();
        assertEquals(TvListesi.class.getName(), acilan.getComponent().getClassName());
        assertEquals("2", acilan.getStringExtra("kategoriid"));
        assertEquals("0", acilan.getStringExtra("favoriler"));
    }
}
