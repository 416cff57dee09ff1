/*
 * Clicks the e-mail button on the contact screen and checks the recorded intent: a SENDTO action,
 * mailto data built from the address resource, and the app name as subject.
 */
package com.garmemex.yayin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class TvContactTest extends UygulamaTesti {

    @Test
    public void epostaDugmesiIletisimAdresineEpostaAcar() throws Exception {
        TvContact iletisim = sonrakiniAc(menudenSec(4), TvContact.class);
        iletisim.findViewById(R.id.btn_eposta).performClick();
        // Robolectric records started activities instead of launching them, so the intent can be
        // read back here.
        Intent eposta = shadowOf(iletisim).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, eposta.getAction());
        assertEquals("mailto:iletisim@ornekyazilim.example", eposta.getDataString());
        assertEquals("Canlı TV Yayın", eposta.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
