/*
 * Checks both ways TarayiciAc gets its address. An intent carrying the "tarayici" extra loads that
 * exact page with JavaScript on. The menu path is expected to load the privacy page from the
 * gizlilik_link resource.
 */
package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TarayiciAcTest extends UygulamaTesti {

    @Test
    public void verilenAdresiYoksaGizlilikSayfasiniYukler() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TarayiciAc.class)
                .putExtra("tarayici", "http://localhost:8089/sayfa/trakya.html");
        TarayiciAc kanalSayfasi = Robolectric.buildActivity(TarayiciAc.class, intent).setup().get();
        WebView sayfa = kanalSayfasi.findViewById(R.id.tarayici);
        assertEquals("http://localhost:8089/sayfa/trakya.html", shadowOf(sayfa).getLastLoadedUrl());
        assertTrue(sayfa.getSettings().getJavaScriptEnabled());

        // Index 8 is GİZLİLİK in the menu order TvMainTest asserts.
        TarayiciAc gizlilik = sonrakiniAc(menudenSec(8), TarayiciAc.class);
        WebView gizlilikSayfasi = gizlilik.findViewById(R.id.tarayici);
        assertEquals("http://localhost:8089/gizlilik.html", shadowOf(gizlilikSayfasi).getLastLoadedUrl());
    }
}
