/*
 * Home screen: a grid of nine fixed menu entries whose taps open the channel list, categories,
 * favorites, contact, store, share, removal and browser screens. Two of the entries open TvListesi
 * with different kategoriid and favoriler extras, so the same list screen serves both all channels
 * and favorites. After the grid is built, the connectivity check may cover it with a dialog that
 * exits the process. The back key is intercepted to ask before finishing.
 */
package com.garmemex.yayin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.garmemex.yayin.Adapter.TvKategoriAdapter;
import com.garmemex.yayin.Model.TvKategoriModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class TvMain extends Activity {
	GridView tv_listesi;
	private AdView mAdView;


	/**
	 * Each entry's id string, "0" to "8", matches its position, but the click handler uses only
	 * the position.
	 */
	List<TvKategoriModel> tv_model = new ArrayList<TvKategoriModel>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		reklamGoster();

		tv_listesi = findViewById(R.id.tv_listesi);

		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png", "0","YAYINDAN KALDIR"));
		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png","1","TÜM KANALLAR"));
        tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png", "2","KATEGORİLER"));
		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png","3", "FAVORİLER"));
        tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png", "4","İLETİŞİM"));
		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png","5", "OY VER"));
		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png", "6", "PAYLAŞ"));
		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png","7", "DİĞER UYGULAMALAR"));
		tv_model.add(new TvKategoriModel("http://www.ornekyazilim.example/wp-content/icontelevizyon.png", "8", "GİZLİLİK"));

		tv_listesi.setAdapter(new TvKategoriAdapter(this, tv_model));
		
		tv_listesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		       // Branches on position, not on the entry's id. Inserting or reordering an entry above
		       // shifts every action.
		       if (position == 1){
		    	   // kategoriid "0" with favoriler "0" makes TvListesi keep every downloaded
		    	   // channel.
		    	   Intent gonder=new Intent(TvMain.this,TvListesi.class);
			       gonder.putExtra("kategoriid", "0");
                    gonder.putExtra("favoriler", "0");
		    	   startActivity(gonder);
		       } else if (position == 2){
		    	   Intent kategorigoster = new Intent(TvMain.this, TvKategori.class);
		    	   startActivity(kategorigoster);
		       } else if (position == 3){
		    	   // favoriler "1" with kategoriid "0" makes TvListesi check each downloaded
		    	   // channel against the favorites database.
		    	   Intent gonder=new Intent(TvMain.this,TvListesi.class);
			       gonder.putExtra("kategoriid", "0");
                    gonder.putExtra("favoriler", "1");
		    	   startActivity(gonder);
		       } else if (position == 4){
	               Intent goster=new Intent(TvMain.this,TvContact.class);
		    	   startActivity(goster);
		       }
		       else if (position == 6){
		    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		    	 sharingIntent.setType("text/plain");
		    	  // The shared text is the app name followed by the store web link built from this
		    	  // package name.
		    	  String shareMesaj = getString(R.string.app_name) + " ";

		    	  
		    	  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		    	  sharingIntent.putExtra(Intent.EXTRA_TEXT,shareMesaj + " " + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
		    	  startActivity(Intent.createChooser(sharingIntent,getString(R.string.shareForSelect)));
	                 }
		       else if(position == 5){
		            Uri uri = Uri.parse("market://details?id=" + getPackageName());
		            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		            
		             
		            try {
		                startActivity(goToMarket);
		            } catch (ActivityNotFoundException e) {
		                startActivity(new Intent(Intent.ACTION_VIEW,
		                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		            }
		       }

               else if(position == 7){
                   // Uses the same store-app-then-web fallback, but with a publisher search
                   // instead of this app's own listing.
                   Uri uri = Uri.parse("market://search?q=ornekmobil&c=apps");
                   Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                   try {
                       startActivity(goToMarket);
                   } catch (ActivityNotFoundException e) {
                       startActivity(new Intent(Intent.ACTION_VIEW,
                               Uri.parse("http://play.google.com/store/search?q=pub:ornekmobil")));
                   }

               } else if (position == 0){
                   Intent goster=new Intent(TvMain.this,TvYayindanKaldir.class);
                   startActivity(goster);
               }

               else if(position == 8){
                   // TarayiciAc is started here with no tarayici extra, unlike the web-browser
                   // channels opened from TvListesi.
                   Intent tarayicigoster = new Intent(TvMain.this, TarayiciAc.class);
                   startActivity(tarayicigoster);
               }
			}
		});


		// The check runs after the grid is set up, so the menu remains visible behind the dialog.
		// The dialog's button ends the process through System.exit.
		if(isOnline()==false){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Bağlantı Hatası");
			alertDialog.setMessage("Lütfen internet bağlantınızı kontrol edin.");
			alertDialog.setIcon(R.drawable.close);
			alertDialog.setButton("TAMAM", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), "Uygulama kapatılıyor...", Toast.LENGTH_SHORT).show();
					System.exit(0);
				}
			});
			alertDialog.show();
		}

	}


	/**
	 * Back is consumed by returning true, so the activity does not close by itself; it finishes
	 * only through the dialog's Evet button. Every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        boolean islemsonuc;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.app_name));
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setMessage(R.string.cikis);


            alert.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                } });

            // The negative button opens the store page instead of cancelling. Dismissing the
            // dialog any other way leaves the activity open.
            alert.setNegativeButton("Oyla", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final String appName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName)));
                    } catch (ActivityNotFoundException anfe) {
                        //display a web page for your app
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appName)));
                    }
                }
            });

            alert.show();
            islemsonuc = true;
        }
        else{
            islemsonuc = super.onKeyDown(keyCode, event);
        }
        return islemsonuc;
    }

    /**
     * A network that is still connecting counts as online, the same rule TvListesi applies.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * The banner loads unconditionally here, with no remote setting consulted, unlike the ad setup
     * in TvListesi.
     */
    public void reklamGoster(){
        mAdView = findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
         mAdView.loadAd(adRequest);

    }

}
