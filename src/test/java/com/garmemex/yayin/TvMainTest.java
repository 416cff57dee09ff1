package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvMainTest extends UygulamaTesti {

    @Test
    public void anaMenuDokuzBasligiSirasiylaGosterir() throws Exception {
        Activity ana = uygulamayiAc();
        GridView menu = ana.findViewById(R.id.tv_listesi);
        List<String> basliklar = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView baslik = menu.getAdapter().getView(i, null, menu).findViewById(R.id.txt_tv_baslik);
            basliklar.add(baslik.getText().toString());
        }
        assertEquals(Arrays.asList("YAYINDAN KALDIR", "TÜM KANALLAR", "KATEGORİLER", "FAVORİLER", "İLETİŞİM",
                "OY VER", "PAYLAŞ", "DİĞER UYGULAMALAR", "GİZLİLİK"), basliklar);
    }
}
