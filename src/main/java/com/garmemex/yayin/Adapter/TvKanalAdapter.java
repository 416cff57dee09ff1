/*
 * Feeds a ListView of TV channels, showing each channel's name, description and logo plus a
 * favourite button whose icon reflects whether the channel number is stored in the local
 * favourites table. The adapter keeps two references: the full list given to the constructor and
 * the list currently shown, and both start as the same object. The inner filter builds a
 * prefix-matched subset from the full list and, on publish, swaps it in as the shown list.
 * Clicking a row's button queries the table again, inserts or deletes the channel number and flips
 * the icon, while resetData points the shown list back at the full one.
 */
package com.garmemex.yayin.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmemex.yayin.DataBase.VeriTabani;
import com.garmemex.yayin.Model.TvListModel;
import com.garmemex.yayin.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TvKanalAdapter extends BaseAdapter implements Filterable {

    Context con;
    private LayoutInflater mInflater;
    /**
     * Full, unfiltered list; the filter always searches this one, never the shown subset.
     */
    private List<TvListModel> kanal_listesi;
    /**
     * List currently displayed; getCount, getItem and getView all index into it, so positions
     * refer to the filtered view.
     */
    private List<TvListModel> kanal_listesi_yeni;
    /**
     * Created on the first getFilter call and reused afterwards, so every caller shares one
     * filter.
     */
    private Filter kanalFiltre;

    public TvKanalAdapter(Activity activity, List<TvListModel> kanallar, Context context) {
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        con = context;
        kanal_listesi = kanallar;
        kanal_listesi_yeni = kanallar;
    }

    @Override
    public int getCount() {
        // Counts the shown list, so after a filter keeps 2 of 10 channels this returns 2.
        return kanal_listesi_yeni.size();
    }

    @Override
    public Filter getFilter() {
        if (kanalFiltre==null)
            kanalFiltre = new KanalFiltrele();
        return kanalFiltre;
    }

    @Override
    public TvListModel getItem(int location) {
        return kanal_listesi_yeni.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position within the shown list, so the same channel gets a different
        // id when the filter changes.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TvListModel channel;
        ViewHolder holder;
        // A new helper is made on every bind and is used only for the two favourite lookups below.
        VeriTabani db = new VeriTabani(con);
        // Rows are recycled: a row is inflated and its four child views cached in a holder only
        // when no old view is offered.
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inf = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.tv_satiri, null);
            final TextView txt = convertView.findViewById(R.id.txt_tv_baslik);
            final TextView aciklama = convertView.findViewById(R.id.txt_aciklama);
            ImageView icon = convertView.findViewById(R.id.img_tv_ikon);
            ImageView favori_ekle = convertView.findViewById(R.id.img_tv_favori_ekle);
            holder.txt = txt;
            holder.icon = icon;
            holder.favori_ekle = favori_ekle;
            holder.aciklama = aciklama;
            // The tag keeps the holder with the view, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        channel = kanal_listesi_yeni.get(position);
        holder.txt.setText(channel.getKanalAdi());
        holder.aciklama.setText(channel.getAciklama());
        // Glide loads the logo asynchronously into the icon and shows the default TV drawable if
        // the load fails.
        Glide
                .with(con)
                .load(channel.getKanalLogo())
                .error(R.drawable.icontelevizyon)
                .into(holder.icon);
        // The icon is set on every bind because a recycled row still shows the previous channel's
        // icon; code 2 means the number has a row in the table, 1 means it has none.
        if (db.kanalFavoriMi(channel.getKanalNo()) == 2)
            renk_degistir(2, holder);
        if (db.kanalFavoriMi(channel.getKanalNo()) == 1)
            renk_degistir(1, holder);
        // Copied into a final local so the anonymous listener can capture it.
        final ViewHolder finalHolder = holder;
        // The listener is replaced on each bind, so it always acts on the channel the row shows
        // now.
        holder.favori_ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read again at click time, so repeated clicks toggle: first click finds
                // 0 rows, gets 1, inserts and shows the favourite icon; second finds 1 row, gets
                // 2, deletes and restores the other icon.
                VeriTabani db = new VeriTabani(con);
                Log.v("FAVORILER", channel.getKanalNo());
                if (db.kanalFavoriMi(channel.getKanalNo()) == 1) {
                    db.favoriKanalEkle(channel.getKanalNo());
                    Toast.makeText(con, "Kanal Favorilere Eklendi", Toast.LENGTH_LONG).show();
                    renk_degistir(2, finalHolder);
                } else {
                    db.favorilerdenKaldir(channel.getKanalNo());
                    Toast.makeText(con, "Kanal Favorilerden Kaldırıldı", Toast.LENGTH_LONG).show();
                    renk_degistir(1, finalHolder);
                }
                db.close();
            }
        });
        return convertView;
    }

    /**
     * A value of 1 shows the favorieat drawable and any other value shows favori; API 21 and above
     * use the theme-aware getDrawable overload, older versions the one-argument form.
     */
    void renk_degistir(int deger, ViewHolder finalHolder) {
        if (deger == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finalHolder.favori_ekle.setImageDrawable(con.getResources().getDrawable(R.drawable.favorieat, con.getTheme()));
            } else
                finalHolder.favori_ekle.setImageDrawable(con.getResources().getDrawable(R.drawable.favorieat));

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finalHolder.favori_ekle.setImageDrawable(con.getResources().getDrawable(R.drawable.favori, con.getTheme()));
            } else
                finalHolder.favori_ekle.setImageDrawable(con.getResources().getDrawable(R.drawable.favori));
        }
    }

    /**
     * Only swaps the reference and notifies no observers, so the list keeps its old rows until a
     * notify call.
     */
    public void resetData() {
        kanal_listesi_yeni = kanal_listesi;
    }


    /**
     * Caches a row's child views; filled once per inflated row and read back through the view tag.
     */
    private static class ViewHolder {
        public TextView txt;
        public TextView aciklama;
        public ImageView icon;
        public ImageView favori_ekle;
    }

    private class KanalFiltrele extends Filter {

        /**
         * Runs on the filter's worker thread; matching is a case-insensitive prefix test on the
         * channel name, so "tr" keeps "TRT 1" but not "A TRT". A null or empty constraint returns
         * the full list object itself.
         */
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults sonuc = new FilterResults();

            if (constraint != null && constraint.length() != 0) {
                List<TvListModel> filtreListesi = new ArrayList<>();
                for (TvListModel kanal : kanal_listesi) {
                    // The name must be non-null, since toUpperCase is called on it for every
                    // channel.
                    if (kanal.getKanalAdi().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                        filtreListesi.add(kanal);
                }
                sonuc.values = filtreListesi;
                sonuc.count = filtreListesi.size();

            } else {
                sonuc.values = kanal_listesi;
                sonuc.count = kanal_listesi.size();
            }
            return sonuc;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is replaced here, on the UI thread, not on the filter's worker thread.
            kanal_listesi_yeni = (List<TvListModel>) results.values;
            // Zero matches invalidates the data set instead of reporting a change; otherwise
            // observers redraw from the new list.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();

            }
        }
    }
}
