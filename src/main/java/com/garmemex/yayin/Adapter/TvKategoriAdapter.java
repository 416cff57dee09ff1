/*
 * Feeds a list of TV categories, inflating for each position a row with the category name and a
 * logo loaded through Glide. The list passed to the constructor is held by reference and indexed
 * directly, and the adapter has no filtering or click handling.
 */
package com.garmemex.yayin.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmemex.yayin.Model.TvKategoriModel;
import com.garmemex.yayin.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class TvKategoriAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater mInflater;
    private List<TvKategoriModel> kategori_listesi;

    /**
     * The activity serves both as the inflater source and as the context handed to Glide.
     */
    public TvKategoriAdapter(Activity activity, List<TvKategoriModel> kategoriler) {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context=activity;
        kategori_listesi = kategoriler;
    }

    @Override
    public int getCount() {
        return kategori_listesi.size();
    }

    @Override
    public TvKategoriModel getItem(int location) {
        return kategori_listesi.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            // Every call inflates a fresh row and ignores convertView, so nothing from an earlier
            // row carries over into this one.
            View satir = mInflater.inflate(R.layout.kategori_satiri, null);
            final TextView txt = satir.findViewById(R.id.txt_tv_baslik);
            ImageView icon = satir.findViewById(R.id.img_tv_ikon);
            final TvKategoriModel kategori = kategori_listesi.get(position);
            txt.setText(kategori.getKategoriAdi());
            // The logo comes from the model's KanalLogo field; on a failed load the default TV
            // drawable is shown.
            Glide
                    .with(context)
                    .load(kategori.getKanalLogo())
                    .error(R.drawable.icontelevizyon)
                    .into(icon);
            return satir;

    }
}
