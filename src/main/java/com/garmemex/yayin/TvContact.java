/*
 * Shows the contact screen and, when its e-mail button is clicked, hands a SENDTO intent to
 * whatever app handles mailto addresses.
 */
package com.garmemex.yayin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the contact address and opens an e-mail to it, with the app name as subject.
 */
public class TvContact extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        findViewById(R.id.btn_eposta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A SENDTO action with a mailto URI asks only e-mail apps to answer. The address
                // comes from the iletisim_eposta resource, so changing it needs no code edit.
                Intent eposta = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.iletisim_eposta)));
                eposta.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(eposta);
            }
        });
    }
}
