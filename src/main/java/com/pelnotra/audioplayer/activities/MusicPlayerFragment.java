/*
 * Lists audio from the device media store and controls a bound playback service from the same
 * screen. onCreate reads the filter (album, genre id, artist or playlist id) from the host
 * activity's intent and loads display and sorting preferences. onCreateView picks one of the
 * listAll* queries to fill mSongList, hands it to the adapter and wires the controls and the
 * long-press action menu. onStart binds and starts MusicService, which receives the same mSongList
 * on connect, so list positions and service song indexes line up. onResume registers two receivers
 * for progress and play-state broadcasts; onPause and onDestroy unregister them, and every edit to
 * mSongList is followed by notifying the adapter and passing the list to the service again.
 */
package com.pelnotra.audioplayer.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.adapters.SongListAdapter;
import com.pelnotra.audioplayer.models.Playlist;
import com.pelnotra.audioplayer.models.Song;
import com.pelnotra.audioplayer.services.MusicService;
import com.pelnotra.audioplayer.utilities.ActionItem;
import com.pelnotra.audioplayer.utilities.NewQAAdapter;
import com.pelnotra.audioplayer.utilities.QuickAction;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 *	 <p>
 *   Fragment class to list all available audio contents. 
 *   Song attributes are saved to Song object.
 *	 </p>
 *	 
 *	 <p>
 * 	 variables:
 *  	<li>{@link #albumName}- Represents album name</li>
 *  	<li>{@link #genreName}- Represents genre name</li>
 *  	<li>{@link #artist}- Represents artist name</li>
 *  	<li>{@link #mListSongs}- Represents listview component to display song list</li>
 *  	<li>{@link #mSongList}- Represents arraylist of songs</li>
 *  	<li>{@link #mAdapterListFile}- Represents adapter for listing all songs</li>
 *  	<li>{@link #musicConnection}- Represents service connection object</li>
 *  	<li>{@link #durationFilter}- Filter value for which song less than specified duration is not listed</li>
 *  	<li>{@link #playlistId}- Playlist id to get the list of songs corresponding to specified playlist</li>
 *  	<li>{@link #playlistName}- Playlist name to get the list of songs corresponding to specified playlist</li>
 *		<li>{@link #mLinearListImportedFiles}- Represents the Linearlayout component</li>
 *   	<li>{@link #mRelativeBtnImport}- Represents the Relativelayout component</li>
 *     	<li>{@link #btnGetDuration}- Represents button component</li>
 *      <li>{@link #mBroadcastIsRegistered}- Represents boolean value true if broadcast is registered else false</li>
 *      <li>{@link #mBroadcastIsRegisteredState}- Represents boolean value true if broadcast is registered else false</li>
  
 *	 </p>
 *
 */
public class MusicPlayerFragment extends BaseFragment implements OnClickListener, OnItemClickListener {
	
	/*
	 * Intent extra keys for album name, genre name, genre id, artist, playlist id and playlist name
	 */
	public static final String ALBUM_NAME = "com.pelnotra.audioplayer.album_name";
	public static final String GENRES_NAME = "com.pelnotra.audioplayer.genre_name";
	/**
	 * Missing extras default to -1, which the code treats as "no genre" and "no playlist"; a
	 * string extra that is null or empty means no album or artist filter.
	 */
	public static final String GENRE_ID = "com.pelnotra.audioplayer.genre_id";
	public static final String ARTIST = "com.pelnotra.audioplayer.artist";
	public static final String PLAYLIST_ID = "com.pelnotra.audioplayer.playlist_id";
	public static final String PLAYLIST_NAME = "com.pelnotra.audioplayer.playlist_name";
	
	/*
	 * Local constants
	 */
	private static final int ID_ADD_PLAYLIST 	     =1;
	/**
	 * Action ids given to the ActionItems and matched in the quick action click listener to pick
	 * the menu action.
	 */
	private static final int ID_SET_RINGTONE 	     =2;
	private static final int ID_REMOVE_FROM_PLAYLIST =3;
	private static final int ID_DELETE_SONG 		 =4;
	private static int songEnded=0;
	
	/*
	 * Object variables
	 */
	private Button btnGetDuration;
	private Button mBtnImport;
	private TextView txtCurrentDirectory;
	private LinearLayout mLinearListImportedFiles;
	private RelativeLayout mRelativeBtnImport;
	private TextView txtListAllSongs;
	private TextView txtDivider;
	private ListView mListSongs;
	private TextView txtStart, txtEnd;
	private SeekBar seekBar;
	private TextView toastText;
	private ImageButton btnPlay,btnPause,btnNext,btnPrevious;
	private ImageButton btnSearch,btnShuffle, btnSearchClose;
	/**
	 * Holds the songs shown by the list view and also passed to the service, so a row position is
	 * an index into this list. It is replaced by whatever a listAll* method returns, which can be
	 * null.
	 */
	private ArrayList<Song> mSongList;
	private SongListAdapter mAdapterListFile;
	NewQAAdapter adapter;
	private View layout;
	/**
	 * Set true in onResume after registering and set false after a successful unregister, so
	 * onPause and onDestroy unregister each receiver at most once per registration.
	 */
	boolean mBroadcastIsRegistered;
	boolean mBroadcastIsRegisteredState;
	private String albumName;
	private String genreName;
	private long genreId;
	private String artist;
	/**
	 * durationFilter is in milliseconds; a song is listed only if its duration is strictly
	 * greater. playlistId of -1 means the fragment is not in playlist mode.
	 */
	private long durationFilter, playlistId;
	private String playlistName;
	private LayoutInflater inflater;
	private String[] STAR = {"*"};
	/**
	 * Index of the row last long-pressed; the quick action handlers read it to know which song to
	 * act on.
	 */
	private int mSelectedRow=0;
	private boolean showAlbumArt;
	private boolean showSearch;
	/**
	 * Created on each long press and reset when the quick action closes; null until the first long
	 * press.
	 */
	private ImageView mMoreIv = null;
	/**
	 * Both are joined with a space into the ORDER BY clause of the media store queries, for
	 * example "title ASC".
	 */
	private String sortingOption;
	private String sortingOrder;
	/*
	 * Holds the service instance
	 */
	private MusicService serviceMusic;
	/**
	 * Stays null until onStart, and the null check there makes the bind and start happen once for
	 * each fragment instance.
	 */
	private Intent playIntent;
	
	
	/*
	 * Service connection object to handle service connection
	 */
	private ServiceConnection musicConnection=new ServiceConnection(){
	    
	    // Runs after bindService in onStart. onStart comes after onCreateView in the fragment
	    // lifecycle, so mSongList is already built when it is handed to the service here.
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) {
	      //get service
	      MusicService.PlayerBinder binder = (MusicService.PlayerBinder)service;
	      // serviceMusic stays null until the bind completes, and the buttons, seek bar and item
	      // click do nothing until then.
	      serviceMusic = binder.getService();
	      //pass list
	      serviceMusic.setSongList(mSongList);
	    }
	 
	    // serviceMusic is left as it was when the connection drops.
	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	 
	    }
	};
	
	/**
	 * Receives the service's progress broadcasts while the fragment is resumed and forwards each
	 * one to updateUI.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent serviceIntent) {
			updateUI(serviceIntent);
		}
	};
	
	/**
	 * Receives the service's state broadcasts: which song is current and whether the play or the
	 * pause button should show.
	 */
	private BroadcastReceiver broadcastReceiverState = new BroadcastReceiver(){

		
		@Override
		public void onReceive(Context context, Intent intent) {
			
            /*
             * get data from intent
             */
        	boolean showPlaying = intent.getBooleanExtra("show_playing", true);
        	// Defaults are position 0 and showing the play button, so an intent without these
        	// extras highlights the first row as paused.
        	final int songPos = intent.getIntExtra("song_pos", 0);
        	/*
        	 * Highlight selected song
        	 */
        	mListSongs.setItemChecked(songPos,true);
        	/*
        	 * Enable/disable play/pause button
        	 */
    		 if (showPlaying){
    	    	 btnPause.setVisibility(View.GONE);
 	    		 btnPlay.setVisibility(View.VISIBLE);
 	    	 } else{
	    		 btnPause.setVisibility(View.VISIBLE);
	    		 btnPlay.setVisibility(View.GONE);
	    	 }
    		 /*
    		  * smooth scroll to selected song
    		  */
    		 int bottomPosition=mListSongs.getLastVisiblePosition();
    		 int topPosition=mListSongs.getFirstVisiblePosition();
    		 if (bottomPosition==songPos && mSongList.size()>bottomPosition && bottomPosition+1<mSongList.size()){
    			 mListSongs.smoothScrollToPosition(bottomPosition+1);
    		 }
    		 if (songPos>bottomPosition || songPos<=topPosition){
    			 mListSongs.setSelection(songPos);
    		 }
		}
	};
	
	/**
	 * Runs before onCreateView, so every value read here is already set when the list query and
	 * menu items are chosen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * Retrieve data from Intents if it is passed
		 */
		albumName = getActivity().getIntent().getStringExtra(ALBUM_NAME);
		genreName = getActivity().getIntent().getStringExtra(GENRES_NAME);
		genreId = getActivity().getIntent().getLongExtra(GENRE_ID, -1);
		artist = getActivity().getIntent().getStringExtra(ARTIST);
		playlistId = getActivity().getIntent().getLongExtra(PLAYLIST_ID, -1);
		playlistName = getActivity().getIntent().getStringExtra(PLAYLIST_NAME);
		/*
		 * Initialize quick action adapter
		 */
		adapter =  new NewQAAdapter(getActivity());
		/*
		 * Get the preference settings which is stored in the xml file
		 */
		SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key) ,Context.MODE_PRIVATE);
		// Defaults: 15000 ms duration filter, search button shown, album art shown, sort by title
		// in the default order from the string resource.
		durationFilter = sp.getLong(SettingsFragment.DURATION_FILTER, 15000);
		showSearch = sp.getBoolean(SettingsFragment.SEARCH_BUTTON, true);
		showAlbumArt = sp.getBoolean(SettingsFragment.SHOW_ALBUM_ART, true);
		sortingOption = sp.getString(SettingsFragment.SORTING_OPTION, MediaStore.Audio.AudioColumns.TITLE);
		sortingOrder = sp.getString(SettingsFragment.SORTING_ORDER, getResources().getString(R.string.default_sorting_order));
   }
	
	/**
	 * Builds the view, the quick action menu and all controls, then fills mSongList from the query
	 * that matches the filter. If that query returns null, every playback control is hidden at the
	 * end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.fragment_music_player, container,false);
		txtCurrentDirectory= (TextView)v.findViewById(R.id.txt_current_directory);
		txtListAllSongs= (TextView)v.findViewById(R.id.txt_list_all_songs);
		// Adds the underline flag on top of txtCurrentDirectory's paint flags and applies the
		// result to the "All Songs" link.
		txtListAllSongs.setPaintFlags(txtCurrentDirectory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtDivider= (TextView)v.findViewById(R.id.txt_divider);
		mListSongs = (ListView) v.findViewById(R.id.list_songs);
		mListSongs.setOnItemClickListener(this);
		
		ActionItem addRemovePlaylistItem;
		// In playlist mode the first menu action removes the song from that playlist; in every
		// other mode it adds the song to a chosen playlist.
		if (playlistId != -1){
			addRemovePlaylistItem = new ActionItem(ID_REMOVE_FROM_PLAYLIST, "Remove From Playlist", getResources().getDrawable(R.drawable.remove));
		} else{
			addRemovePlaylistItem = new ActionItem(ID_ADD_PLAYLIST, "Add To Playlist", getResources().getDrawable(R.drawable.add));
		}
		ActionItem setRingToneItem	 = new ActionItem(ID_SET_RINGTONE, "Set As Ringtone", getResources().getDrawable(R.drawable.ringtone));
		ActionItem deleteSongItem	 = new ActionItem(ID_DELETE_SONG, "Delete", getResources().getDrawable(R.drawable.delete));
		// Final so the long-click listener below can show the same popup; the three items are
		// added in a fixed order, so the menu always shows playlist, ringtone, delete.
		final QuickAction mQuickAction 	= new QuickAction(getActivity());
			
			mQuickAction.addActionItem(addRemovePlaylistItem);
			mQuickAction.addActionItem(setRingToneItem);
			mQuickAction.addActionItem(deleteSongItem);
					
			//setup the action item click listener
			mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction quickAction, int pos, int actionId) {
					// Each branch works on mSongList.get(mSelectedRow), the row recorded by the
					// long-click listener before the popup was shown.
					if (actionId == ID_ADD_PLAYLIST) {
						AlertDialog.Builder builderSingle;
						builderSingle = new AlertDialog.Builder(getActivity());
						builderSingle.setTitle("Select Playlist");
						// The dialog lists playlists by name; the chosen name is turned back into
						// an id with a second lookup.
						final ArrayAdapter<String> arrayAdapter = Playlist.listAllPlaylistsByName(getActivity());
						builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String strName = arrayAdapter.getItem(which);
								// This local playlistId hides the field of the same name; it is
								// the playlist picked in the dialog, not the playlist being
								// viewed.
								Long playlistId =Playlist.getPlaylistIdByName(getActivity(), strName);
								ContentResolver contentResolver=getActivity().getContentResolver();
								Playlist.addToPlaylist(contentResolver, mSongList.get(mSelectedRow).getSongId(), playlistId);
							}
						});
						builderSingle.show();

					} else if (actionId == ID_DELETE_SONG) {

						// Order on YES: remove the media store row, drop the song from the list,
						// refresh the adapter, then pass the shorter list to the service so its
						// indexes match the rows again.
						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setMessage("Are you sure you want to delete "+mSongList.get(mSelectedRow).getSongName());
						alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								ContentResolver contentResolver=getActivity().getContentResolver();
								// Delete the ringtone/song
								contentResolver.delete(mSongList.get(mSelectedRow).getSongUri(), null, null);
								// Delete the song from our in-memory list
								mSongList.remove(mSelectedRow);
								// Refresh the adapter
								mAdapterListFile.notifyDataSetChanged();
								//Notify Mediaplayer of the change
								serviceMusic.setSongList(mSongList);
				                // Close the dialog
								dialog.dismiss();
							}
						});
						alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
						alert.show();

					} else if (actionId == ID_SET_RINGTONE) {
						// These values are used only if the song has no media store row to update;
						// DATA and TITLE come from the song's path and name.
						File ringtoneFile = new File(mSongList.get(mSelectedRow).getSongFullPath());
						ContentValues content = new ContentValues();
						content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
						content.put(MediaStore.MediaColumns.TITLE, mSongList.get(mSelectedRow).getSongName());
						content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
						// The duration column is filled with the album name here, not a duration; only a
						// song that the media store lacks gets this row.
						content.put(MediaStore.Audio.AudioColumns.DURATION, mSongList.get(mSelectedRow).getSongAlbumName());
						content.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
						content.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
						content.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
						content.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
						// Picks the media content URI for the file's path; it is only the insert
						// target in the fallback below.
						Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
						// The song's own media store row is marked as a ringtone, so it keeps its id
						// and playlists; only a song missing from the store is inserted. The row's
						// URI becomes the default ringtone.
						ContentValues flags = new ContentValues();
						flags.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
						flags.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
						flags.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
						Uri newUri = mSongList.get(mSelectedRow).getSongUri();
						// update returns the number of rows changed, so 0 means no row for this
						// song's URI and a new row is inserted instead.
						if (getActivity().getContentResolver().update(newUri, flags, null, null) == 0)
							newUri = getActivity().getContentResolver().insert(uri, content);

						// Makes the updated or inserted row the system default ringtone.
						RingtoneManager.setActualDefaultRingtoneUri(getActivity().getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
					}else if (actionId == ID_REMOVE_FROM_PLAYLIST) {
						// Removes the membership in the playlist being viewed, then mirrors the
						// change in the list, the adapter and the service, in the same order as
						// delete.
						ContentResolver contentResolver=getActivity().getContentResolver();
						int songId=mSongList.get(mSelectedRow).getSongId();
						Playlist.removeFromPlaylist(contentResolver, songId, playlistId);
						mSongList.remove(mSelectedRow);
						// Refresh the adapter
						mAdapterListFile.notifyDataSetChanged();
						//Notify Mediaplayer of the change
						serviceMusic.setSongList(mSongList);
					}
				}
			});
			
			//setup on dismiss listener set the icon back to normal
			mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// Puts the normal icon back on the ImageView that the last long press created.
				@Override
				public void onDismiss() {
					mMoreIv.setImageResource(R.drawable.ic_list_more);
				}
			});

			//On long item clicks show a quick action window
			mListSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				// Records the row before showing the popup so the action handlers use it.
				// Returning true consumes the event, so a long press does not also start the song
				// through onItemClick.
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					mSelectedRow = position;
					mQuickAction.show(view);
					mMoreIv = new ImageView(getActivity());
					mMoreIv.setImageResource(R.drawable.ic_list_more_selected);

					return true;
				}
			});
			
		// Search is hidden by default and shown only in all-songs mode when the search preference
		// is on; the close button shows only after a search.
		btnSearch = (ImageButton)v.findViewById(R.id.btnSearch);
		btnSearch.setVisibility(View.GONE);
		btnSearchClose =  (ImageButton)v.findViewById(R.id.btnSearchClose);
		btnSearchClose.setVisibility(View.GONE);
		// The adapter gets an empty list first; the real list is set on it once the query below
		// has run.
		mSongList = new ArrayList<Song>(); 
		mAdapterListFile = new SongListAdapter(getActivity(), mSongList, showAlbumArt);
		mListSongs.setAdapter(mAdapterListFile);
		
		//Update list of songs depending on if we are listing by album, genre or artist or playlist
		if (albumName != null && !albumName.isEmpty()){
			mSongList = listAllSongsByAlbum(albumName);
			txtCurrentDirectory.setText("Album: "+albumName);
		}
		else if (genreId != -1){
			mSongList = listAllSongsByGenreId(genreId);
			txtCurrentDirectory.setText("Genre: "+genreName);
		}
		else if (artist != null && !artist.isEmpty()){
			mSongList = listAllSongsByArtist(artist);
			txtCurrentDirectory.setText("Artist: "+artist);
		}else if (playlistId != -1){
			mSongList = listAllSongsByPlaylistId(playlistId);
			txtCurrentDirectory.setText("Playlist: "+playlistName);
		}else{
			/*
			 * If we are using the baseactivity to show the library, then we set the "All Songs" link invisible
			 */
			txtCurrentDirectory.setText("");
			txtCurrentDirectory.setVisibility(View.GONE);
			txtListAllSongs.setVisibility(View.GONE);
			txtDivider.setVisibility(View.GONE);
			mSongList = listAllSongs();
			if (showSearch)
				btnSearch.setVisibility(View.VISIBLE);
		}
				
		// Starts MusicPlayerActivity with no extras, which this fragment reads as all-songs mode.
		txtListAllSongs.setOnClickListener(new OnClickListener(){
	            @Override
	            public void onClick(View v)
	               {
	                Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);

	                startActivity(intent);
	           }
	    });
		// Hands the adapter the list built above, replacing the empty list it was created with.
		mAdapterListFile.setSongsList(mSongList);
		// Filters mSongList in place by a case-insensitive substring of the song name; only the
		// close button can bring back the full list.
		btnSearch.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
               {
 		    		LayoutInflater li = LayoutInflater.from(getActivity());
 		    		View promptView = li.inflate(R.layout.prompts, null);
 		    		TextView txtTitle =(TextView)promptView.findViewById(R.id.textView);
 		    		txtTitle.setText("Search");
 		    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
 		    				alertDialogBuilder.setView(promptView);
 		    		final EditText input = (EditText)promptView.findViewById(R.id.userInput);
 		    				
 		    		alertDialogBuilder.setCancelable(false)
 		    				.setPositiveButton("OK",
 		    						new DialogInterface.OnClickListener() {
 		    							@Override
 		    							public void onClick(DialogInterface dialog,int id) {  
 		    								
 		    								// Walks from the end so each removal only shifts rows
 		    								// already checked. Example: "love" on [Love Me, Rain,
 		    								// Lovely] removes index 1 only. Songs with a null name
 		    								// are never removed, and an empty query removes
 		    								// nothing.
 		    								for ( int i = mSongList.size()-1; i >= 0; i-- )
 		    								{
 		    									if (mSongList.get(i)!=null &&mSongList.get(i).getSongName()!=null){
 		    										if (input.getText() !=null && !mSongList.get(i).getSongName().toLowerCase().contains(String.valueOf(input.getText()).toLowerCase()))
 		    											mSongList.remove(i);
 		    									}
 		    								}
 		    								/*
 		    								 * Update the adapter and service
 		    								 */
 		    								mAdapterListFile.notifyDataSetChanged();
 		    								// Passes the filtered list to the service so a row tap
 		    								// still plays the row shown.
 		    								serviceMusic.setSongList(mSongList);
 		    								if (showSearch){
 		    									btnSearchClose.setVisibility(View.VISIBLE);
 		    									btnSearch.setVisibility(View.GONE);
 		    								}
 		    							}
 		    						})
 		    				.setNegativeButton("Cancel",
 		    						new DialogInterface.OnClickListener() {
 		    							@Override
 		    							public void onClick(DialogInterface dialog,int id) {
 		    								dialog.cancel();
 		    							}
 		    						});
 		    				
 		    		AlertDialog alertD = alertDialogBuilder.create();    
 		    		alertD.show(); 

                }
        });
		// Reloads every song from the media store and builds a new adapter rather than refreshing
		// the old one, since the search removed rows from the list in place.
		btnSearchClose.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
               {
                /*
                 * Clear the existing list
                 */
                mSongList.clear();
                /*
                 * Get all the songs
                 */
                mSongList=listAllSongs();
                /*
                 * Reset the adapter and listview
                 */
                mAdapterListFile = new SongListAdapter(getActivity(), mSongList, showAlbumArt);
   				mListSongs.setAdapter(mAdapterListFile);
   				/*
   				 * Notify the service
   				 */
				serviceMusic.setSongList(mSongList);
				if (showSearch){
					btnSearchClose.setVisibility(View.GONE);
					btnSearch.setVisibility(View.VISIBLE);
				}
                }
        });
		
		// Next and previous do nothing until the service is bound; the service chooses the song.
		btnNext =(ImageButton) v.findViewById(R.id.btnNext);
	    btnNext.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if (serviceMusic!=null)
	        		serviceMusic.nextSong();
	        }
	       });
	    btnPrevious =(ImageButton) v.findViewById(R.id.btnPrevious);
	    btnPrevious.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if (serviceMusic!=null)
	        		serviceMusic.previousSong();
	        }
	       });
	    // Pause and play swap visibility at once on tap; later broadcasts keep them in line with
	    // the service.
	    btnPause =(ImageButton) v.findViewById(R.id.btnPause);
	    btnPause.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if (serviceMusic==null)
	        		return;
	        	btnPause.setVisibility(View.GONE);
	        	btnPlay.setVisibility(View.VISIBLE);
	        	serviceMusic.pauseSong();
	        }
	       });
	    // The pause button is hidden at start, so play is the only one shown until playback
	    // starts.
	    btnPause.setVisibility(View.GONE);
	    
	    btnPlay =(ImageButton) v.findViewById(R.id.btnPlay);
	    btnPlay.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if (serviceMusic==null)
	        		return;
	        	btnPause.setVisibility(View.VISIBLE);
	        	btnPlay.setVisibility(View.GONE);
	        	serviceMusic.playSong();
	        }
	       });
	    txtStart = (TextView) v.findViewById(R.id.txtStart);
		txtEnd = (TextView) v.findViewById(R.id.txtEnd);
		seekBar = (SeekBar) v.findViewById(R.id.seekBar);
		// Only changes made by the user seek, so the setProgress calls in updateUI (fromUser
		// false) do not send seeks back to the service.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			    if(serviceMusic!= null && fromUser)
			    	serviceMusic.seekTo(progress);
			}
		});
		
		// Inflate the custom Toast layout
		layout = getActivity().getLayoutInflater().inflate(R.layout.toast,(ViewGroup) v.findViewById(R.id.toast_layout_root));
		toastText = (TextView) layout.findViewById(R.id.toastText);
	    
	    btnShuffle = (ImageButton) v.findViewById(R.id.btnShuffle);
	    btnShuffle.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if (serviceMusic==null)
	        		return;
	        	// turnShuffleOnOff flips the mode and returns the new state, which picks the toast
	        	// text.
	        	boolean isShuffle=serviceMusic.turnShuffleOnOff();
	        	String text = "";
	        	if (isShuffle){
	        		text="Shuffle On";
	        	}else{
	        		text="Shuffle Off";
	        	}
	        	 /*
	        	  * Set the toast text
	        	  */
	        	 toastText.setText(text);
	        	 Toast toast = new Toast(getActivity().getApplicationContext());
	        	 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		         toast.setDuration(Toast.LENGTH_SHORT);
		         toast.setView(layout);
		         toast.show();	
	        }
	       });
	    
	    // A null list means the query failed or returned no rows, so all playback controls and
	    // search are hidden. An empty but non-null list, where every row was filtered out, keeps
	    // them.
	    if (mSongList == null){
	    	 btnPause.setVisibility(View.GONE);
		     btnPlay.setVisibility(View.GONE);
		     btnNext.setVisibility(View.GONE);
		     btnPrevious.setVisibility(View.GONE);
	    	 seekBar.setVisibility(View.GONE);
	    	 btnShuffle.setVisibility(View.GONE);
	    	 txtStart.setVisibility(View.GONE);
	 		 txtEnd.setVisibility(View.GONE);
	 		 btnSearch.setVisibility(View.GONE);
	    }
		return v;
	}

	/**
	 * Left empty; each control is given its own listener in onCreateView instead.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/** 
	 * This function populate Array with Song of the specified genre.
	 */
	private ArrayList<Song> listAllSongsByGenreId(long genreID)
    {	
		
        // List all songs.
    	ArrayList<Song> songList = new ArrayList<Song>();
		
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri allSongsUri = Genres.Members.getContentUri("external", genreID);
        Cursor cursor = musicResolver.query(allSongsUri, null, null, null, sortingOption+" "+sortingOrder);
        if(cursor != null)
        {
        	if (cursor.moveToFirst()){
        		do {
        			Song song = new Song();
        			// The title is cut at its first dot: "Song.Name.mp3" gives "Song". A title
        			// such as ".mp3" or "..." gives an empty title, which triggers the metadata
        			// fallback below.
        			String[] res = cursor.getString(cursor.getColumnIndex(Media.TITLE)).split("\\.");
            		String title="";
            		if (res.length>0)
            			title=res[0];
            		
            		song.setSongFullPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
            		song.setSongId(cursor.getInt(cursor.getColumnIndex(Media._ID)));
            		song.setSongAlbumName(cursor.getString(cursor.getColumnIndex(Media.ALBUM)));
            		song.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
            		song.setSongUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndex(Media._ID))));
            		String duration=getDuration(cursor.getLong(cursor.getColumnIndex(Media.DURATION)));
            		String fullPath=cursor.getString(cursor.getColumnIndex(Media.DATA));
            		Long durationLong=cursor.getLong(cursor.getColumnIndex(Media.DURATION));
            		// Falls back to the file's own tags when the stored duration formats as
            		// "00:00" (under one second, for example 0 or 999 ms) or the title is empty.
            		// Any exception, such as an unreadable file or a missing duration tag, is
            		// swallowed and the stored values are kept. A file with no title tag gives a
            		// null title.
            		if (duration.equals("00:00") || (title==null || title.isEmpty())){
            			try{
                    		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    		mmr.setDataSource(fullPath);
                    		String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            durationLong  = Long.parseLong(durationStr);
                            duration=getDuration(durationLong);
                            title=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            mmr.release();
                    	} catch(Exception e){}
            		}
            		song.setSongDuration(duration);
            		song.setSongName(title);
            		
            		// Strictly greater: with the default 15000, a 15000 ms song is dropped and a
            		// 15001 ms song is kept.
            		if(durationLong>durationFilter){
            			if (showAlbumArt){
            				// The album id column is read as a string and parsed to a long to
            				// build the album art URI.
            				int albumId = cursor.getColumnIndex(AlbumColumns.ALBUM_ID);
                    	    String thisAlbumArt = cursor.getString(albumId);
                    	    song.setAlbumImage(getAlbumArt(Long.parseLong(thisAlbumArt),getActivity()));
            			}else{
            				song.setAlbumImage("");
            			}
            			songList.add(song);
            		}
        		} while (cursor.moveToNext());
        		// The cursor is closed before returning on both the rows and the no-rows paths.
        		cursor.close();
        		return songList;
        	}
        	else
        	{
        	    cursor.close();
        	}
        }
        return null;
    }
	
	/** 
	 * This function populate Array with Song of specific album.
	 */
	private ArrayList<Song> listAllSongsByAlbum(String albumName)
    {	
		
        // List all songs.
    	ArrayList<Song> songList = new ArrayList<Song>();
		
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri allSongsUri = Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = musicResolver.query(allSongsUri, null, null, null, Media.ALBUM);
        if(cursor != null)
        {
        	if (cursor.moveToFirst()){
        		do {
        			// Rows with a null album are skipped before the comparison.
        			if (cursor.getString(cursor.getColumnIndex(Media.ALBUM))!=null && cursor.getString(cursor.getColumnIndex(Media.ALBUM)).equals(albumName)){
        				Song song = new Song();
        				String[] res = cursor.getString(cursor.getColumnIndex(Media.TITLE)).split("\\.");
            		
            			String title="";
            			if (res.length>0)
            				title=res[0];
            		
            			song.setSongFullPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
            			song.setSongId(cursor.getInt(cursor.getColumnIndex(Media._ID)));
            			song.setSongAlbumName(cursor.getString(cursor.getColumnIndex(Media.ALBUM)));
            			song.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
            			song.setSongUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndex(Media._ID))));
            			String duration=getDuration(cursor.getLong(cursor.getColumnIndex(Media.DURATION)));
            			String fullPath=cursor.getString(cursor.getColumnIndex(Media.DATA));
            			Long durationLong=cursor.getLong(cursor.getColumnIndex(Media.DURATION));
            			if (duration.equals("00:00") || (title==null || title.isEmpty())){
            				try{
                        		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        		mmr.setDataSource(fullPath);
                        		String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                durationLong  = Long.parseLong(durationStr);
                                duration=getDuration(durationLong);
                                title=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                                mmr.release();
                        	} catch(Exception e){}
            			}
            			song.setSongDuration(duration);
            			song.setSongName(title);

            			if(durationLong>durationFilter){
            				if (showAlbumArt){
            					int albumId = cursor.getColumnIndex(AlbumColumns.ALBUM_ID);
            					String thisAlbumArt = cursor.getString(albumId);
            					song.setAlbumImage(getAlbumArt(Long.parseLong(thisAlbumArt),getActivity()));
            				}else{
            					song.setAlbumImage("");
            				}
            				songList.add(song);
            			}

        			}
        		} while (cursor.moveToNext());

        		cursor.close();
        		return songList;
        	
        	}
        	else
        	{
        	    cursor.close();
        	}
        }
        return null;
    }
	
	/** 
	 * This function populate Array with Song of specific artist.
	 */
	private ArrayList<Song> listAllSongsByArtist(String artist)
    {	
		
        // List all songs.
    	ArrayList<Song> songList = new ArrayList<Song>();
		
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri allSongsUri = Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = musicResolver.query(allSongsUri, null, null, null, sortingOption+" "+sortingOrder);
        if(cursor != null)
        {
        	if (cursor.moveToFirst()){
        		do {
        			if (cursor.getString(cursor.getColumnIndex(Media.ARTIST))!=null && cursor.getString(cursor.getColumnIndex(Media.ARTIST)).equals(artist)){
        				String[] res = cursor.getString(cursor.getColumnIndex(Media.TITLE)).split("\\.");
        				String fullPath=cursor.getString(cursor.getColumnIndex(Media.DATA));
        				Long durationLong=cursor.getLong(cursor.getColumnIndex(Media.DURATION));
        				String duration=getDuration(durationLong);
        				String title="";
        				if (res.length>0)
        					title=res[0];
        				if (duration.equals("00:00") || (title==null || title.isEmpty())){
        					try{
        						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        						mmr.setDataSource(fullPath);
        						String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        						durationLong  = Long.parseLong(durationStr);
        						duration=getDuration(durationLong);
        						title=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        						mmr.release();
        					} catch(Exception e){}
        				}
        				if(durationLong>durationFilter){
        					Song song = new Song();
            			
            				song.setSongName(title);
            				song.setSongFullPath(fullPath);
            				song.setSongId(cursor.getInt(cursor.getColumnIndex(Media._ID)));
            				song.setSongAlbumName(cursor.getString(cursor.getColumnIndex(Media.ALBUM)));
            				song.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
            				song.setSongUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndex(Media._ID))));
            				song.setSongDuration(duration);

            				if (showAlbumArt){
            					int albumId = cursor.getColumnIndex(AlbumColumns.ALBUM_ID);
            					String thisAlbumArt = cursor.getString(albumId);
            					song.setAlbumImage(getAlbumArt(Long.parseLong(thisAlbumArt),getActivity()));
            				}else{
            					song.setAlbumImage("");
            				}
            				songList.add(song);
        				}
        			}	
        		} while (cursor.moveToNext());
        		cursor.close();
        		return songList;
        	}
        	else
        	{
        	    cursor.close();
        	}
        }
        return null;
    }
	
	/** 
	 * This function populate Array with Song of selected real play list in mobile.
	 */
	private ArrayList<Song> listAllSongsByPlaylistId(long playlistId)
    {	
		
        // List all songs.
    	ArrayList<Song> songList = new ArrayList<Song>();
		
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri allSongsUri = Playlists.Members.getContentUri("external", playlistId);
        Cursor cursor = musicResolver.query(allSongsUri, null, null, null, sortingOption+" "+sortingOrder);
        if(cursor != null)
        {
        	if (cursor.moveToFirst()){
        		do {
        			Song song = new Song();
        			String[] res = cursor.getString(cursor.getColumnIndex(Media.TITLE)).split("\\.");
            		String title="";
            		if (res.length>0)
            			title=res[0];
            		song.setSongFullPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
            		song.setSongId(cursor.getInt(cursor.getColumnIndex(Playlists.Members.AUDIO_ID)));
            		song.setSongAlbumName(cursor.getString(cursor.getColumnIndex(Media.ALBUM)));
            		song.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
            		song.setSongUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndex(Playlists.Members.AUDIO_ID))));
            		String duration=getDuration(cursor.getLong(cursor.getColumnIndex(Media.DURATION)));
            		String fullPath=cursor.getString(cursor.getColumnIndex(Media.DATA));
            		Long durationLong=cursor.getLong(cursor.getColumnIndex(Media.DURATION));
            		if (duration.equals("00:00") || (title==null || title.isEmpty())){
            			try{
                    		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    		mmr.setDataSource(fullPath);
                    		String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            durationLong  = Long.parseLong(durationStr);
                            duration=getDuration(durationLong);
                            title=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            mmr.release();
                    	} catch(Exception e){}
            		}
            		song.setSongDuration(duration);
            		song.setSongName(title);
            		if(durationLong>durationFilter){
                		if (showAlbumArt){
                			int albumId = cursor.getColumnIndex(AlbumColumns.ALBUM_ID);
                    		String thisAlbumArt = cursor.getString(albumId);
                    		song.setAlbumImage(getAlbumArt(Long.parseLong(thisAlbumArt),getActivity()));
                		}else{
                			song.setAlbumImage("");
                		}
            			songList.add(song);
            		}
        		} while (cursor.moveToNext());
        		cursor.close();
        		return songList;
        	}
        	else
        	{
        	    cursor.close();
        	}
        }
        return null;
    }
	
	/** 
	 * This function populate Array with Song of all audio files in mobile.
	 */
	private ArrayList<Song> listAllSongs()
    {	
		
        // List all songs.
    	ArrayList<Song> songList = new ArrayList<Song>();
		
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri allSongsUri = Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = musicResolver.query(allSongsUri, null, null, null, sortingOption+" "+sortingOrder);
        if(cursor != null)
        {
        	if (cursor.moveToFirst()){
        		do {
        			String[] res = cursor.getString(cursor.getColumnIndex(Media.TITLE)).split("\\.");
        			String fullPath=cursor.getString(cursor.getColumnIndex(Media.DATA));
        			Long durationLong=cursor.getLong(cursor.getColumnIndex(Media.DURATION));
        			String duration=getDuration(durationLong);
        			String title="";
        			if (res.length>0)
        				title=res[0];
        			if (duration.equals("00:00") || (title==null || title.isEmpty())){
        				// Here the retriever is created before the try, but failures are still
        				// swallowed and the stored values kept.
        				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        				try{	
        					mmr.setDataSource(fullPath);
        					String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        					durationLong  = Long.parseLong(durationStr);
        					duration=getDuration(durationLong);
        					title=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        					mmr.release();
        				} catch(Exception e){}
        			}
        			if(durationLong>durationFilter){
        				Song song = new Song();
                    
        				song.setSongName(title);
        				song.setSongFullPath(fullPath);
        				song.setSongId(cursor.getInt(cursor.getColumnIndex(Media._ID)));
        				song.setSongAlbumName(cursor.getString(cursor.getColumnIndex(Media.ALBUM)));
        				song.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
        				song.setSongUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndex(Media._ID))));
        				song.setSongDuration(duration); 
            	    
        				if (showAlbumArt){
        					int albumId = cursor.getColumnIndex(AlbumColumns.ALBUM_ID);
            				String thisAlbumArt = cursor.getString(albumId);
            				song.setAlbumImage(getAlbumArt(Long.parseLong(thisAlbumArt),getActivity()));
        				}else{
        					song.setAlbumImage("");
        				}
        				songList.add(song);
        			}
        	
        		} while (cursor.moveToNext());
        		cursor.close();
        		return songList;
        	}
        	else
        	{
        	    cursor.close();
        	}
        }
        return null;
    }	
		
	/**
	 * Builds the album art content URI by appending the album id, without a query, so a URI comes
	 * back whether or not art exists. Example: id 7 gives ".../audio/albumart/7". On an exception
	 * the empty string is returned.
	 */
	public String getAlbumArt(Long albumID, Context context){
		 String image = "";
		 try
		 {
		    final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri uri = ContentUris.withAppendedId(sArtworkUri, albumID);
		    image = uri.toString();
		 } 
		 catch (Exception e) 
		 {
		 }

		 return image;
	}
	
	/**
	 * Formats milliseconds as "mm:ss", adding "hh:" from one hour up. Example: 3725000 ms is 62
	 * min 5 s, which becomes 1 h 2 min, so "01:02:05"; 59000 gives "00:59". Negative input throws,
	 * and 100 hours or more prints three hour digits.
	 */
	private static String getDuration(long millis)
	  {
	    if (millis < 0)
	    {
	      throw new IllegalArgumentException("Duration must be greater than zero!");
	    }

	    long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
	    millis -= TimeUnit.MINUTES.toMillis(minutes);
	    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

	    StringBuilder sb = new StringBuilder(6);

	    if (minutes >= 60)
	    {
	      long hours   = minutes / 60;
	      minutes -= (hours * 60); 

	      sb.append((hours < 10) ? "0" + hours : hours );
	      sb.append(":");   
	    }

	    sb.append((minutes < 10) ? "0" + minutes : minutes);
	    sb.append(":");
	    sb.append((seconds < 10) ? "0" + seconds : seconds);

	    return sb.toString();
	  }
	
	/**
	 * The tapped position is used as the service's song index, which holds because the service
	 * holds the same list. Taps before the bind completes are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (serviceMusic!=null){
			serviceMusic.setSelectedSong(position,MusicService.NOTIFICATION_ID);
		    btnPlay.setVisibility(View.GONE);
 		    btnPause.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Binds and also starts the service, so the service is not tied only to this binding;
	 * unbinding alone in onDestroy does not stop it.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    if(playIntent==null){
	      playIntent = new Intent(getActivity(), MusicService.class);
	      getActivity().bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
	      getActivity().startService(playIntent);
	    }
	  }
	
	/**
	 * Unregisters any receiver still registered, then either only unbinds (back button) or stops
	 * the service and playback too. The cast requires the host activity to be a
	 * MusicPlayerActivity. unbindService runs on both paths.
	 */
	@Override
	public void onDestroy() {
		if (mBroadcastIsRegistered){
			// If unregistering throws, the stack trace is printed and the flag stays true.
			try{
				getActivity().unregisterReceiver(broadcastReceiver);
				mBroadcastIsRegistered = false; 
			}
			catch (Exception e){
				e.printStackTrace(); 
			}
		}	
		if (mBroadcastIsRegisteredState){
			try{
				getActivity().unregisterReceiver(broadcastReceiverState);
				mBroadcastIsRegisteredState = false; 
			}
			catch (Exception e){
				e.printStackTrace(); 
			}
		}	
		// Leaving by the back button only unbinds the service, below. Any other destroy stops both
		// the service and playback.
		boolean isBackButtonPressed=((MusicPlayerActivity)getActivity()).isBackButtonPressed();
		if (!isBackButtonPressed){
			getActivity().stopService(playIntent);
			if (serviceMusic!=null){
				serviceMusic.stopSong();
				serviceMusic.stopSelf();
				serviceMusic=null;
			}
		}
		getActivity().unbindService(musicConnection);
		super.onDestroy();
	}
	
	/**
	 * Registers both receivers each time the fragment resumes; onPause removes them, so UI updates
	 * arrive only while the fragment is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter(MusicService.BROADCAST_ACTION));
		mBroadcastIsRegistered = true;
		
		getActivity().registerReceiver(broadcastReceiverState, new IntentFilter(MusicService.BROADCAST_ACTION_STATE));
		mBroadcastIsRegisteredState = true;
}
		
	/**
	 * The counter and media_max extras are passed to getDuration and to the seek bar, and seeks
	 * send progress back to seekTo, so all three share one unit. Play and pause are swapped only
	 * when the buttons disagree with is_playing, which defaults to true.
	 */
	private void updateUI(Intent serviceIntent){
		int seekProgress = serviceIntent.getIntExtra("counter", 0);
		int seekMax = serviceIntent.getIntExtra("media_max", 0);
		boolean isPlaying = serviceIntent.getBooleanExtra("is_playing", true);
		
		txtStart.setText(getDuration(seekProgress));
		txtEnd.setText(getDuration(seekMax));
		
		seekBar.setMax(seekMax);
		seekBar.setProgress(seekProgress);
		
		if (isPlaying){
			if (btnPlay.getVisibility()== View.VISIBLE){
				btnPause.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.GONE);
			}
				
		}else{
			if (btnPlay.getVisibility()== View.GONE){
				btnPause.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unregisters both receivers before the fragment leaves the foreground; the flags let
	 * onDestroy skip receivers already removed here.
	 */
	@Override
	public void onPause() {
		if (mBroadcastIsRegistered){
			try{
				getActivity().unregisterReceiver(broadcastReceiver);
				mBroadcastIsRegistered = false; 
			}
			catch (Exception e){
				e.printStackTrace(); 
			}
		}	
		if (mBroadcastIsRegisteredState){
			try{
				getActivity().unregisterReceiver(broadcastReceiverState);
				mBroadcastIsRegisteredState = false; 
			}
			catch (Exception e){
				e.printStackTrace(); 
			}
		}
		super.onPause();
	}
	
}
