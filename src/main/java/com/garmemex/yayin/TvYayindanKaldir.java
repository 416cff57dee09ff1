/*
 * Activity that shows its layout and checks for a network once, at creation. With no network, a
 * dialog tells the user to check the connection, and its button ends the whole process.
 */
package com.garmemex.yayin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class TvYayindanKaldir extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yayindankaldir);
        // Checked only here; a connection lost later is not noticed.
        if (!isOnline()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Bağlantı Hatası");
            alertDialog.setMessage("Lütfen internet bağlantınızı kontrol edin.");
            alertDialog.setIcon(R.drawable.close);
            alertDialog.setButton("TAMAM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), "Uygulama kapatılıyor...", Toast.LENGTH_SHORT).show();
                    // Ends the whole process, not only this activity.
                    System.exit(0);
                }
            });

            alertDialog.show();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only if an active network exists and is connected or connecting; a null active
        // network counts as offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
