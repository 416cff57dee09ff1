/*
 * Fetches the channel feed once when the screen is created, folds its channels into one grid cell
 * per category, and forwards a tapped category to the channel list. listele sends a GET through a
 * new Volley queue. Its response listener fills kategori_model and only then attaches the adapter,
 * so the grid stays empty until the answer arrives. It stays empty for good when the request
 * fails, and only a toast is shown. onItemClick reads the tapped model back from the adapter, so
 * grid positions follow kategori_model order.
 */
package com.garmemex.yayin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garmemex.yayin.Adapter.TvKategoriAdapter;
import com.garmemex.yayin.Model.TvKategoriModel;
import com.garmemex.yayin.YardimciSiniflar.CustomRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists each category of the channel feed once, in the feed's order, with the logo of its first
 * channel. A tap opens TvListesi with that category's channels.
 */
public class TvKategori extends Activity implements AdapterView.OnItemClickListener {
    GridView tv_listesi;
    /**
     * Filled only by the response listener. It holds one model per distinct KategoriNo, in
     * first-seen order.
     */
    List<TvKategoriModel> kategori_model = new ArrayList<TvKategoriModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);

        tv_listesi = findViewById(R.id.tv_listesi);
        tv_listesi.setOnItemClickListener(this);
        listele(getString(R.string.kanallarlink));
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The view argument is never read, so a click with a null view, as the tests make, still
        // works.
        TvKategoriModel kategori = (TvKategoriModel) l.getItemAtPosition(position);
        Intent gonder = new Intent(TvKategori.this, TvListesi.class);
        gonder.putExtra("kategoriid", kategori.getKategoriNo());
        // Sent as the string "0", the same value TvListesiTest passes when it opens a category
        // listing directly.
        gonder.putExtra("favoriler", "0");
        startActivity(gonder);
    }

    public void listele(String tvlink) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET, tvlink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray kanallari = response.getJSONArray("Kanallar");
                            // HashSet.add returns false for a number already seen, so only the
                            // first channel of each category creates a model and lends it its
                            // logo. For KategoriNo values 1, 2, 1, 3 the grid gets 1, 2, 3.
                            Set<String> eklenenler = new HashSet<String>();
                            for (int u = 0; u < kanallari.length(); u++) {
                                JSONObject kanal = kanallari.getJSONObject(u);
                                String KategoriNo = kanal.getString("KategoriNo");
                                if (eklenenler.add(KategoriNo)) {
                                    kategori_model.add(new TvKategoriModel(kanal.getString("KanalLogo"), KategoriNo, kanal.getString("KategoriAdi")));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block, so a malformed entry that stops the loop
                        // still leaves the categories gathered before it on screen.
                        tv_listesi.setAdapter(new TvKategoriAdapter(TvKategori.this, kategori_model));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(TvKategori.this, "Sunucuya ulaşılamıyor...", Toast.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }
}
