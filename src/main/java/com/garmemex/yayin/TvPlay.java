/*
 * Full-screen activity that plays a TV channel in Vitamio's VideoView and lets the user switch
 * channels from an overlay list. The channel's sources, regex patterns, link prefixes and Referers
 * arrive as comma-separated strings and are split into parallel arrays read at index deneme. A
 * source with a blank pattern goes straight to init. Otherwise kanalayikla fetches the page, takes
 * the pattern's first capture group as the stream link and passes it to init. Every player or
 * fetch failure reaches onError, which advances deneme until the sources run out and hatabildir
 * closes the activity.
 */
package com.garmemex.yayin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garmemex.yayin.Adapter.TvKanalAdapter;
import com.garmemex.yayin.Model.TvListModel;
import com.garmemex.yayin.YardimciSiniflar.CustomRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a channel by trying each comma-separated source in turn; deneme is the index shared by
 * server_list, bolme_text, statik_text and header_bol. A source with no entry in one of the other
 * lists goes without it: it is played directly, with no prefix or no Referer.
 */
public class TvPlay extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    /**
     * Set by listele; listemiz is looked up by the same view id as tv_listesi.
     */
    TvKanalAdapter adaptorumuz;
    ListView listemiz;
    String UserAgent;
    String Headers;
    String PatternText;
    String StaticText;
    /**
     * Split from tv_url, PatternText, StaticText and Headers. String.split drops trailing empty
     * entries, so these arrays can be shorter than server_list.
     */
    String[] server_list, bolme_text, statik_text, header_bol;
    String tv_url, tv_Adi, id;
    ListView tv_listesi;
    Button kapat;
    LinearLayout channelcontainer;
    RelativeLayout tikla;

    /**
     * Reset to 0 on each list selection and advanced only by onError.
     */
    int deneme = 0;
    /**
     * Filled by listele; each successful response appends to it.
     */
    List<TvListModel> tv_model = new ArrayList<TvListModel>();

    //interstitial reklamlar için degiskenler
    InterstitialAd adMobInterstitial;
    /**
     * dokunmaSayisi counts taps on the overlay: an even count shows the channel list and an odd
     * count hides it. reklamSayaci counts list selections between ads.
     */
    int dokunmaSayisi = 0, reklamSayaci = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView and every listener below, so the screen stays empty
        // and no source is tried.
        if (!Vitamio.isInitialized(getApplicationContext()))
            return;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tv);

        // All four comma lists below are split without a null check, so the ServerUrl,
        // PatternText, StaticText and Headers extras must be present.
        id = getIntent().getStringExtra("id");
        tv_Adi = getIntent().getStringExtra("KanalAdi");
        tv_url = getIntent().getStringExtra("ServerUrl");
        UserAgent = getIntent().getStringExtra("UserAgent");
        Headers = getIntent().getStringExtra("Headers");
        PatternText = getIntent().getStringExtra("PatternText");
        StaticText = getIntent().getStringExtra("StaticText");

        // Example: ServerUrl "A, B" with PatternText ",p" gives server_list ["A", " B"] and
        // bolme_text ["", "p"]. Source A is played directly and B is scraped with pattern p;
        // values are trimmed where they are used.
        server_list = tv_url.split(",");
        bolme_text = PatternText.split(",");
        statik_text = StaticText.split(",");
        header_bol = Headers.split(",");

        channelcontainer = findViewById(R.id.channels_videolayout);

        tikla = findViewById(R.id.tiklama);

        tv_listesi = findViewById(R.id.lv_videolayout);
        tv_listesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // Item clicks are handed to listeTiklama, which replaces the playing channel.
                listeTiklama(parent, view, position, rowId);
            }
        });
        tv_listesi.setTextFilterEnabled(true);
        // Starts with the primary list address; listele switches to the second address itself on a
        // network error.
        listele(getString(R.string.kanallarlink));

        kapat = findViewById(R.id.kapat);
        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dokunmaSayisi is left as it was, so the next overlay tap still acts on the old
                // parity.
                channelcontainer.setVisibility(View.GONE);

            }
        });
        tikla.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Example: the first tap sees 0, shows the list and makes the count 1; the second
                // tap sees 1, hides it and makes the count 2.
                if (dokunmaSayisi % 2 == 0) {
                    channelcontainer.setVisibility(View.VISIBLE);
                    dokunmaSayisi++;

                } else {
                    channelcontainer.setVisibility(View.GONE);
                    dokunmaSayisi++;
                }
                return false;

            }
        });
        // Same choice as in onError and listeTiklama: a blank pattern plays the source directly,
        // any other pattern scrapes it first.
        if (bolme_text[deneme].trim().equals("")) {
            init(server_list[deneme].trim());

        } else
            kanalayikla();

    }

    /**
     * Looked up in init, so they stay null until the first init; the player callbacks that use
     * them only fire after init has run.
     */
    private TextView downloadRateView, loadRateView;
    private ProgressBar load;
    private VideoView mVideoView;

    /**
     * Binds the views, a new MediaController and all five player callbacks on each call, then
     * starts loading kurl. Every source attempt passes through here.
     */
    public void init(String kurl) {


        Toast.makeText(this, "İyi seyirler...", Toast.LENGTH_SHORT).show();


        load = findViewById(R.id.load);
        downloadRateView = findViewById(R.id.download_rate);
        loadRateView = findViewById(R.id.load_rate);
        mVideoView = findViewById(R.id.surface_view);

        MediaController controller = new MediaController(this);

        mVideoView.setMediaController(controller);

        // All callbacks point back to this activity, so player errors go to onError and drive the
        // source fallback.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnInfoListener(this);

        Uri video = Uri.parse(kurl);
        HashMap<String, String> options = new HashMap<String, String>();
        // The option map is only passed to the player when UserAgent is non-empty; otherwise the
        // URI is set with no options.
        options.put("user-agent", UserAgent);


        if (UserAgent != null && !UserAgent.equals(""))
            mVideoView.setVideoURI(video, options);

        else
            mVideoView.setVideoURI(video);

        mVideoView.requestFocus();
        // The spinner stays up until onPrepared calls loadComplete.
        loading();
    }



    private void loading() {
        load.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the spinner and starts playback; mp is not used.
     */
    private void loadComplete(MediaPlayer mp) {
        load.setVisibility(View.GONE);
        mVideoView.start();
        mVideoView.resume();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        Log.d("ONLINE TV", "Prepared");
        loadComplete(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Moves on to the next source, after the player or kanalayikla fails on one (mp is then
        // null). After the last one fails the error dialog is shown, so with 3 sources there are 3
        // attempts in all.
        deneme++;

        if (deneme == server_list.length) hatabildir();
        else {
            // A source past the end of bolme_text is played directly. Example: PatternText "p"
            // with two sources: after the first fails, deneme is 1, which is not below the length
            // 1, so init plays server_list[1].
            if (deneme < bolme_text.length && !bolme_text[deneme].trim().equals("")) {
                kanalayikla();
            } else
                init(server_list[deneme].trim());

        }


        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("ONLINE TV", "Complete");

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Any info event while nothing is playing shows the spinner and the two empty rate labels.
        // Once playing, all three are hidden.
        if (!mVideoView.isPlaying()) {
            load.setVisibility(View.VISIBLE);

            downloadRateView.setText("");
            loadRateView.setText("");

            downloadRateView.setVisibility(View.VISIBLE);
            loadRateView.setVisibility(View.VISIBLE);
        } else {
            load.setVisibility(View.GONE);
            downloadRateView.setVisibility(View.GONE);
            loadRateView.setVisibility(View.GONE);
            downloadRateView.setText("" + extra + "kb/s" + "  ");
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // Shows the buffer percentage, for example "45%".
        loadRateView.setText(percent + "%");

    }




    /**
     * Scrapes server_list[deneme]: it GETs the page, applies bolme_text[deneme] as a regex and
     * plays capture group 1. Both callers only call it when that pattern exists and is non-blank.
     */
    public void kanalayikla() {
        Toast.makeText(this, "Lütfen Bekleyin...", Toast.LENGTH_SHORT).show();
        // A new request queue is created on every attempt and stopped once its answer arrives.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, server_list[deneme].trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopped before the answer is handled; each call has its own queue, so no
                        // other request is affected.
                        mQueue.stop();

                        // deneme is read when the answer arrives, not when the request was sent.
                        String bolmevyeri = bolme_text[deneme].trim();
                        // The pattern must contain at least one capturing group, because
                        // mt.group(1) is read on a match. Only the first match is used.
                        Pattern pt = Pattern.compile(bolmevyeri);
                        Matcher mt = pt.matcher(response);

                        if (mt.find()) {

                            if (deneme < statik_text.length && !statik_text[deneme].trim().equals("")) {
                                // Example: prefix "base/" and captured "a\/b.m3u8" give
                                // "base/a\/b.m3u8", which the replace below turns into
                                // "base/a/b.m3u8".
                                String link = statik_text[deneme].trim();
                                link += mt.group(1);
                                link = link.replace("\\/", "/");
                                if (link.equals("")) {

                                    hatabildir();
                                } else
                                    init(link);
                            } else {

                                String link = mt.group(1);
                                // Undoes JSON-escaped slashes in the captured text.
                                link = link.replace("\\/", "/");
                                if (link.equals("")) {

                                    // An empty capture shows the error dialog at once, without
                                    // trying the remaining sources.
                                    hatabildir();
                                } else
                                    init(link);


                            }
                        } else {

                            // No match counts as a failed source, and onError tries the next one.
                            onError(null, 0, 0);

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mQueue.stop();
                // A network or HTTP failure counts as a failed source, the same as a missing
                // match.
                onError(null, 0, 0);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                // Adds User-Agent only when it is non-empty. The Referer comes from the entry for
                // the current source.
                if (!UserAgent.equals("")) {
                    headers.put("User-Agent", UserAgent);
                }
                if (!Headers.equals("") && deneme < header_bol.length) {
                    headers.put("Referer", header_bol[deneme].trim());

                }
                return headers;
            }
        };
        mQueue.add(stringRequest);

    }

    /**
     * Shows the failure dialog; its button finishes the activity.
     */
    public void hatabildir() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Sorunlu Kanal Birdirme");
        alert.setIcon(R.drawable.close);
        alert.setMessage("Bazı kanallar yayın linklerini ve yayın formatlarını sürekli değiştirmektedir bu yüzden hatalar oluşmaktadır.En kısa sürede sorunu çözemeye çalışacağız. Sabrınız için teşekkür ederiz.");
        alert.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();

                    }
                }
        );
        alert.show();
    }

    /**
     * Loads the channel list. A network error on the first address retries once on the second
     * address; a failure there leaves the list empty.
     */
    public void listele(String adres) {
        // Each call makes its own queue and stops it when the answer or the error arrives.
        RequestQueue queue = Volley.newRequestQueue(this);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, adres, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        try {
                            // Expects a "Kanallar" array. Each channel must carry all twelve
                            // string fields, or getString throws and the loop ends.
                            JSONArray kanallar = response.getJSONArray("Kanallar");

                            int length = kanallar.length();


                            for (int i = 0; i < length; i++) {
                                JSONObject kanal = kanallar.getJSONObject(i);
                                String KanalLogo = kanal.getString("KanalLogo");
                                String ServerUrl = kanal.getString("ServerUrl");
                                String KanalAdi = kanal.getString("KanalAdi");
                                // These locals shadow the activity's fields of the same names, so
                                // parsing the list does not change the channel that is playing.
                                String UserAgent = kanal.getString("UserAgent");
                                String Headers = kanal.getString("Headers");
                                String PatternText = kanal.getString("PatternText");
                                String StaticText = kanal.getString("StaticText");
                                String KategoriNo = kanal.getString("KategoriNo");
                                String KategoriAd = kanal.getString("KategoriAdi");
                                String KanalNo = kanal.getString("KanalNo");
                                String PlayerType = kanal.getString("PlayerType");
                                String Aciklama = kanal.getString("Aciklama");


                                // Channels keep the feed's order, which is the order the adapter
                                // shows.
                                tv_model.add(new TvListModel(KanalAdi, ServerUrl, KanalLogo, UserAgent, Headers, PatternText, StaticText, KategoriNo, KategoriAd, KanalNo, PlayerType, Aciklama));
                            }
                            listemiz = findViewById(R.id.lv_videolayout);
                            adaptorumuz = new TvKanalAdapter(TvPlay.this, tv_model, getApplication());
                            listemiz.setAdapter(adaptorumuz);


                        } catch (JSONException e) {

                            Log.i("KANALADI", e.toString());
                            e.printStackTrace();
                            // Channels parsed before the failing entry are still in tv_model, so
                            // the list shows them.
                            listemiz = findViewById(R.id.lv_videolayout);
                            adaptorumuz = new TvKanalAdapter(TvPlay.this, tv_model, getApplication());
                            listemiz.setAdapter(adaptorumuz);


                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();


                // Only the primary address falls back. An error on the second address ends the
                // attempt, so there is no retry loop.
                if (adres.equals(getString(R.string.kanallarlink)))
                    listele(getString(R.string.kanallarlink2));


            }
        });

        queue.add(jsObjRequest);
    }

    public void listeTiklama(AdapterView<?> parent, View view, int position,
                             long rowId) {
        // Counts every selection, whatever the player type. On the sixth one the counter returns
        // to 0 and reklam runs, so an ad check happens on selections 6, 12, 18 and so on.
        reklamSayaci++;
        // The new channel starts from its first source.
        deneme = 0;
        if (reklamSayaci == 6) {
            reklamSayaci = 0;
            reklam();

        }

        TvListModel secilenDeger = (TvListModel) parent.getItemAtPosition(position);
        // "direkac" hands the URL to another app through ACTION_VIEW, and this player keeps its
        // state.
        if (secilenDeger.getPlayerType().equals("direkac")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(secilenDeger.getServerUrl()));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "Bu kanalı açacak uygulama bulunamadı", Toast.LENGTH_LONG).show();

            }
        } else if (secilenDeger.getPlayerType().equals("webtarayici")) {
            // "webtarayici" opens the URL in TarayiciAc under the "tarayici" extra.
            Intent intent = new Intent(this, TarayiciAc.class);
            intent.putExtra("tarayici", secilenDeger.getServerUrl());
            startActivity(intent);

        } else {
            // Any other type replaces the current channel's settings and splits them again. The
            // same VideoView is then given the new source through init.
            tv_Adi = secilenDeger.getKanalAdi();
            tv_url = secilenDeger.getServerUrl();
            UserAgent = secilenDeger.getUserAgent();
            Headers = secilenDeger.getHeaders();
            PatternText = secilenDeger.getPatternText();
            StaticText = secilenDeger.getStaticText();


            server_list = tv_url.split(",");
            bolme_text = PatternText.split(",");
            statik_text = StaticText.split(",");
            header_bol = Headers.split(",");

            Toast.makeText(this, "Lütfen bekleyin...", Toast.LENGTH_LONG).show();

            if (bolme_text[deneme].trim().equals("")) {
                init(server_list[deneme].trim());

            } else
                kanalayikla();


        }

    }

    /**
     * Fetches the ad settings and reads only the first entry of "reklamlar". An interstitial is
     * loaded only when "reklamgecis" is "acik".
     */
    public void reklam() {
        RequestQueue mQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.tvreklamlink),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mQueue.stop();

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray dizi = obj.getJSONArray("reklamlar");
                            JSONObject reklamObj = dizi.getJSONObject(0);
                            String reklambanner = reklamObj.getString("reklambanner");
                            String reklamgecis = reklamObj.getString("reklamgecis");
                            if (reklamgecis.equals("acik")) {
                                adMobInterstitial = new InterstitialAd(TvPlay.this);
                                adMobInterstitial.setAdUnitId(getString(R.string.admob_intertestial_id));
                                loadGecisReklam();
                                adMobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // The ad is shown as soon as it finishes loading.
                                        showGecisReklam();

                                    }
                                });


                            }


                        } catch (JSONException e) {
                            // A malformed answer skips the ad and leaves playback alone.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mQueue.stop();

            }
        });
        mQueue.add(stringRequest);

    }

    public void loadGecisReklam() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Registers the emulator as a test device for this request.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        AdRequest adRequest = adRequestBuilder.build();

        adMobInterstitial.loadAd(adRequest);
    }

    public void showGecisReklam() {
        // Shows the ad only if it has finished loading; otherwise nothing happens.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }
}
