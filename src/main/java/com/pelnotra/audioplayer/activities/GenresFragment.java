/*
 * Lists the media store's genres and opens the music player for the one tapped. onCreateView
 * inflates the list, fills genresList by querying the external genres table and hands that list to
 * the adapter. onItemClick reads the same list by position, so the list order must match the row
 * order.
 */
package com.pelnotra.audioplayer.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.adapters.GenresListAdapter;
import com.pelnotra.audioplayer.models.Genres;

import java.util.ArrayList;

public class GenresFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GenresListAdapter listAdapter;
	private ArrayList<Genres> genresList;
	private ListView genresListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_genres, container, false);

		genresListView = (ListView) v.findViewById(R.id.list_genres);
		genresListView.setOnItemClickListener(this);

		genresList = new ArrayList<Genres>();
		// genresList must already hold an empty list here, because listAllGenres appends rows to
		// the field itself and then returns it.
		genresList=listAllGenres();
		
		listAdapter = new GenresListAdapter(getActivity(), genresList);
		genresListView.setAdapter(listAdapter);
		return v;
	}
	
	@SuppressWarnings("null")
	private ArrayList<Genres> listAllGenres(){
		ContentResolver musicResolver = getActivity().getContentResolver();
        String[] projection = { MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
        String selection = null;
		String[] selectionArgs = null;
		String sortOrder = "";
        // A null selection and an empty sort order ask for every genre row in the provider's
        // default order.
        Cursor cursor=musicResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, 
        		projection, selection, selectionArgs, sortOrder);
        if(cursor!=null){
        	if (cursor.moveToFirst()) {
        		do {
        			Genres genres = new Genres();
        			genres.setGenreName(cursor.getString(cursor
        					.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)));
        			// The id column is read as a string and then parsed into a long.
        			genres.setGenreId(Long.parseLong(cursor.getString(cursor
        					.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID))));

        			this.genresList.add(genres);
        		} while (cursor.moveToNext());
        	}
        	cursor.close();
        }else genresList=null;
		// Returns null when the query yields no cursor, and an empty list when the cursor has no
		// rows.
		return genresList;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
		// Passes the tapped genre's id and name to MusicPlayerActivity as extras.
		intent.putExtra(MusicPlayerFragment.GENRE_ID, genresList.get(position).getGenreId());
		intent.putExtra(MusicPlayerFragment.GENRES_NAME, genresList.get(position).getGenreName());
        startActivity(intent);
		
	}

}
