/*
 * Supplies a list view with one row per Genres entry, each row showing the genre's name from the
 * list_item_genres layout. The list is held by reference, and setGenresList swaps it and tells the
 * view to redraw.
 */
package com.pelnotra.audioplayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.models.Genres;

import java.util.ArrayList;

public class GenresListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Genres> genresList;
    Typeface tf;

    public GenresListAdapter(Context c, ArrayList<Genres> list){
        mContext = c;
        genresList = list;
    }

    @Override
    public int getCount() {
        return genresList.size();
    }

    @Override
    public Genres getItem(int i) {
        return genresList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled rows are reused as they are and only their text is reset, so every row must set
        // all of its content here.
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_genres, null);
        }

        TextView mtxtGenres = (TextView) view.findViewById(R.id.txt_genres_name);
        mtxtGenres.setText(genresList.get(i).getGenreName());

        return view;
    }

    /**
     * A null argument is ignored and leaves the current list and the view unchanged.
     */
    public void setGenresList(ArrayList<Genres> list){
        if(list!=null){
            genresList = list;
            notifyDataSetChanged();
        }

    }
}
