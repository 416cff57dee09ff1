/*
 * Shows a filterable grid of channels downloaded as JSON and opens the one the user taps. onCreate
 * starts the ad setup first. When a network is present it reads the kategoriid and favoriler
 * extras and calls listele, which downloads the channel list, keeps the entries those two extras
 * select in tv_model and binds them to the grid through a TvKanalAdapter. arama connects the
 * search box to that adapter's filter, so searching has no effect until listele has built the
 * adapter. Failed downloads are retried through listele, counted in deneme, and onItemClick routes
 * each channel by its PlayerType.
 */
package com.garmemex.yayin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garmemex.yayin.Adapter.TvKanalAdapter;
import com.garmemex.yayin.DataBase.VeriTabani;
import com.garmemex.yayin.Model.TvListModel;
import com.garmemex.yayin.YardimciSiniflar.CustomRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvListesi extends Activity  implements AdapterView.OnItemClickListener{
	String kategori;
	String favoriler;
	GridView listemiz;
	TvKanalAdapter adaptorumuz;
	ProgressDialog pdia;
	AdView mAdView;
	GridView tv_listesi;
	InterstitialAd adMobInterstitial;
    /**
     * Counts failed channel-list downloads across listele calls. The error listener uses it to
     * choose the retry and to stop retrying once it reaches 3.
     */
    int deneme=0;
	
	/**
	 * Collects channels across listele calls and is not cleared anywhere in this class, so a
	 * second successful download would append the same channels again. Each adapter is built over
	 * this same list.
	 */
	List<TvListModel> tv_model = new ArrayList<TvListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_list);

		reklam();
		// Without a network, the dialog's only button shows a toast and exits the whole process.
		// The grid, search box and download are never set up in that case.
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
 			}else {


 		    tv_listesi = findViewById(R.id.tv_listesi);
 		    tv_listesi.setOnItemClickListener(this);
			tv_listesi.setTextFilterEnabled(true);

			kategori = getIntent().getStringExtra("kategoriid");
			favoriler = getIntent().getStringExtra("favoriler");

            // On a fresh activity deneme is still 0, so the first download uses the primary
            // kanallarlink.
            if(deneme==0){
                listele(getString(R.string.kanallarlink));
            }

			// The search listener is attached at once, before the asynchronous download has
			// produced an adapter.
			arama();
 			}


 		    	         
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
       final TvListModel kanal = (TvListModel) l.getItemAtPosition(position);
        // PlayerType picks the route. webtarayici opens the URL in TarayiciAc, direkac hands it to
        // whichever app handles ACTION_VIEW, and any other value opens TvPlay with the channel's
        // stream fields.
        if(kanal.getPlayerType().equals("webtarayici")){
        Intent tarayicigoster = new Intent(TvListesi.this, TarayiciAc.class);
        tarayicigoster.putExtra("tarayici", kanal.getServerUrl());
        startActivity(tarayicigoster);
        }else if (kanal.getPlayerType().equals("direkac")){
            try {
                // If no installed app accepts the URL, startActivity throws
                // ActivityNotFoundException, which becomes a long toast instead of a crash.
                startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(kanal.getServerUrl())));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "Bu kanalı açacak uygulama bulunamadı", Toast.LENGTH_LONG).show();
            }
        }else{
            // Every other type, including an empty string, goes to the in-app player, which
            // receives the user agent, headers, pattern text and static text as extras.
            Intent mIntent = new Intent(this, TvPlay.class);
            mIntent.putExtra("id", kanal.getKanalNo());
            mIntent.putExtra("ServerUrl", kanal.getServerUrl());
            mIntent.putExtra("KanalAdi", kanal.getKanalAdi());
            mIntent.putExtra("UserAgent", kanal.getUserAgent());
            mIntent.putExtra("Headers", kanal.getHeaders());
            mIntent.putExtra("PatternText", kanal.getPatternText());
            mIntent.putExtra("StaticText", kanal.getStaticText());
            startActivity(mIntent);
        }
	}

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means offline. A connection that is still connecting counts as
        // online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

	// ARAMA OLAYI
	
	public void arama(){
	    
	     final EditText searchField =
	    		 findViewById(R.id.txt_kanal_ara);

	     searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	          @Override
	          public void onFocusChange(View v, boolean hasFocus) {

	               // The keyboard is hidden only when the field loses focus, not while the user is
	               // typing.
	               if (!hasFocus) {
	                    
	                    hideKeyboard(v);
	               }
	          }
	     });
	    
	     searchField.addTextChangedListener(new TextWatcher() {
	          @Override
	          public void onTextChanged(CharSequence s, int start, int before, int count) {

	               System.out.println("Text ["+s+"] - Start ["+start+"] - Before ["+before+"] - Count ["+count+"]");

	               // count < before means characters were removed. For example, going from "trt"
	               // to "tr" gives before 1 and count 0. The reset lets the shorter query match
	               // against all channels, not just the ones left by the longer query.
	               if (count < before && adaptorumuz != null) {
	                    // We're deleting char so we need to reset the adapter data
	            	   adaptorumuz.resetData();
	               }

	               try {

	                     // Before listele has built the adapter, adaptorumuz is null, so this call
	                     // throws and the catch only prints the stack trace.
	                     adaptorumuz.getFilter().filter(s.toString());

	               } catch (Exception e) {
	                    e.printStackTrace();
	               }
	          }
	         
	         
	          @Override
	          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	          }
	         
	          @Override
	          public void afterTextChanged(Editable s) {
	          }
	     });
	}
	
	public void hideKeyboard(View view) {

	     InputMethodManager inputMethodManager =(InputMethodManager)
	     getSystemService(Activity.INPUT_METHOD_SERVICE);
	    
	     inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    public void listele(String tvlink){
        // The dialog cannot be cancelled, so the user waits until a response or an error dismisses
        // it. Each retry shows its own dialog.
        final ProgressDialog loading = ProgressDialog.show(this,"Lütfen Bekleyin","Kanallar Yükleniyor...",false,false);
        // Each call builds a new request queue, including the retries issued from the error
        // listener, and stops it once its answer arrives.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsonObjectRequest = new CustomRequest
                (Request.Method.GET, tvlink, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();

                        try {
                         // Every entry must carry all twelve keys. A missing key throws
                         // JSONException, which ends the loop and keeps only the channels added
                         // before that entry.
                         JSONArray kanallari = response.getJSONArray("Kanallar");

                            final int uzunluk = kanallari.length();
                            for (int u = 0; u < uzunluk; u++) {
                                final JSONObject kanallarimiz = kanallari.getJSONObject(u);

                                final String KanalLogo =  kanallarimiz.getString("KanalLogo");
                                final String ServerUrl = kanallarimiz.getString("ServerUrl");
                                final String KanalAdi = kanallarimiz.getString("KanalAdi");
                                final String UserAgent = kanallarimiz.getString("UserAgent");
                                final String Headers = kanallarimiz.getString("Headers");
                                final String PatternText = kanallarimiz.getString("PatternText");
                                final String StaticText = kanallarimiz.getString("StaticText");
                                final String KategoriNo = kanallarimiz.getString("KategoriNo");
                                final String KategoriAdi = kanallarimiz.getString("KategoriAdi");
                                final String KanalNo = kanallarimiz.getString("KanalNo");
                                final String PlayerType = kanallarimiz.getString("PlayerType");
                                final String Aciklama = kanallarimiz.getString("Aciklama");

                                // Selection rules: kategoriid "0" with favoriler "0" keeps every
                                // channel. A kategoriid other than "0" keeps only channels whose
                                // KategoriNo equals it. Otherwise, with favoriler "1", only
                                // favorites are kept. For example, kategoriid "0" with favoriler
                                // "1" fails both earlier tests and reaches the favorite check.
                                if (kategori.equals("0")  && favoriler.equals("0")) {
                                  tv_model.add(new TvListModel(KanalAdi, ServerUrl,KanalLogo,UserAgent,Headers,PatternText,StaticText,KategoriNo,KategoriAdi,KanalNo,PlayerType,Aciklama));
                                } else if (!kategori.equals("0") && KategoriNo.equals(kategori)) {
                                    tv_model.add(new TvListModel(KanalAdi, ServerUrl,KanalLogo,UserAgent,Headers,PatternText,StaticText,KategoriNo,KategoriAdi,KanalNo,PlayerType,Aciklama));
                                    Log.i("KANALADI", KanalAdi);
                                }else{
                                 if(favoriler.equals("1")){   ////favoriler
                                     // In favorites mode a database helper is opened and closed
                                     // once per channel. Only channels for which kanalFavoriMi
                                     // returns 2 are kept.
                                     VeriTabani db = new VeriTabani(getApplicationContext());
                                     if(db.kanalFavoriMi(KanalNo)==2){
                                         tv_model.add(new TvListModel(KanalAdi, ServerUrl,KanalLogo,UserAgent,Headers,PatternText,StaticText,KategoriNo,KategoriAdi,KanalNo,PlayerType,Aciklama));
                                     }
                                     db.close();
                                 }
                                }

                            }
                        listemiz = findViewById(R.id.tv_listesi);
                        // The adapter is rebuilt over the whole of tv_model. From this point
                        // arama's filter calls have a non-null adapter to work on.
                        adaptorumuz = new TvKanalAdapter(TvListesi.this, tv_model,getApplication());
                        listemiz.setAdapter(adaptorumuz);
                        loading.dismiss();

                    } catch (JSONException e) {
                        Log.i("KANALADI",e.toString());
                        e.printStackTrace();
                        loading.dismiss();
                        listemiz = findViewById(R.id.tv_listesi);
                        // On malformed JSON the grid still gets an adapter over the channels
                        // parsed so far, which may be none.
                        adaptorumuz = new TvKanalAdapter(TvListesi.this, tv_model,getApplication());

                        listemiz.setAdapter(adaptorumuz);

                    }

                    }
                },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                requestQueue.stop();
                                // Retry trace: the first failure sets deneme to 1 and retries with
                                // kanallarlink2. The second sets it to 2 and tries kanallarlink2
                                // again. The third sets it to 3, shows the toast and sends no
                                // further request, so at most three downloads are made.
                                deneme += 1;
                                loading.dismiss();
                                if(deneme==3){
                                    Toast.makeText(TvListesi.this, "Sunucuya ulaşılamıyor...", Toast.LENGTH_LONG).show();
                                }else if(deneme==2){
                                    listele(getString(R.string.kanallarlink2));
                                    loading.dismiss();
                                }else{
                                   listele(getString(R.string.kanallarlink2));
                                    loading.dismiss();
                                }
                            }
                        });
        requestQueue.add(jsonObjectRequest);
    }

	
	 /**
	  * Works only after reklam has created adMobInterstitial. The request registers the emulator
	  * as a test device.
	  */
	 public void loadGecisReklam() {
  	       // Create ad request.
  	      AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
  	       // Begin loading your interstitial.
  	      adMobInterstitial.loadAd(adRequest);

  	    }
  	   
    	/**
    	 * Called from onAdLoaded. A loaded ad is shown on roughly half of the loads, because
    	 * nextBoolean acts as a coin flip.
    	 */
    	public void showGecisReklam() {

  	        if (adMobInterstitial.isLoaded()) {

                Random random = new Random();
                if (random.nextBoolean()) {
                    adMobInterstitial.show();
                }

  	        }
  	    }
	    
	    public void reklam(){
	    	mAdView = findViewById(R.id.adView);
		        // The banner is requested right away, before the remote settings arrive. If those
		        // settings set reklambanner to acik, it is requested a second time.
		        AdRequest adRequest = new AdRequest.Builder().build();
		         mAdView.loadAd(adRequest);
		        
		        RequestQueue requestQueue = Volley.newRequestQueue(this);


		         StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.tvreklamlink),
		 	   
		 	   
		        		 new Response.Listener<String>() {
		         	    
		         	   @Override
		         	   public void onResponse(String response) {
		         	     
		         	      try { 
		         	         // Only the first element of the reklamlar array is read. An empty
		         	         // array or a missing key throws JSONException and leaves the
		         	         // interstitial unset.
		         	         JSONObject obj = new JSONObject(response);
		         	         JSONArray ayarlar = obj.getJSONArray("reklamlar"); 
		         	         JSONObject arr = ayarlar.getJSONObject(0); 
		         	         String reklambanner = arr.getString("reklambanner");
		         	         String reklamgecis = arr.getString("reklamgecis");

                             // The two checks are independent, so the banner and the interstitial
                             // can each be on or off.
                             if(reklambanner.equals("acik")){
                                 mAdView = findViewById(R.id.adView);
                                 AdRequest adRequest = new AdRequest.Builder().build();
                                 mAdView.loadAd(adRequest);
                             } if(reklamgecis.equals("acik")){
                                 adMobInterstitial = new InterstitialAd(TvListesi.this);
                                 adMobInterstitial.setAdUnitId(getString(R.string.admob_intertestial_id));
                                 loadGecisReklam();
                                 // When the load completes, onAdLoaded calls showGecisReklam,
                                 // which then finds the ad loaded.
                                 adMobInterstitial.setAdListener(new AdListener() {
                                     public void onAdLoaded() {
                                         showGecisReklam();
                                     }
                                 });
                             }
		         	        
		         	         
		         	      } catch (JSONException e) {
		         	         e.printStackTrace();
		         	      }
		         	        
		         	   }}, new Response.ErrorListener() {
		         	     
		         	      // A failed settings request is ignored, so only the banner requested at
		         	      // the start of reklam remains.
		         	      @Override
		         	      public void onErrorResponse(VolleyError error) {
		         	    	  
		         	        
		         	      }
		         	   });

		         	   requestQueue.add(stringRequest);


	    }
}
