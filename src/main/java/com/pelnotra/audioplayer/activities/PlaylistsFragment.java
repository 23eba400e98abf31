/*
 * Shows the device's playlists and lets the user open, create, rename or delete them through the
 * media store. onCreateView loads playlistList with Playlist.listAllPlaylists and gives it to the
 * adapter. It also sets up a two-item quick-action popup for long presses and wires the add button
 * to a name prompt. A long press records the row in mSelectedRow, which the rename and delete
 * handlers later read. After a create or rename, the list is reloaded and a new adapter is set;
 * after a delete, the row is only removed from the in-memory list.
 */
package com.pelnotra.audioplayer.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.adapters.PlaylistListAdapter;
import com.pelnotra.audioplayer.models.Playlist;
import com.pelnotra.audioplayer.utilities.ActionItem;
import com.pelnotra.audioplayer.utilities.QuickAction;

import java.util.ArrayList;

public class PlaylistsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Action ids the popup reports back, used to tell rename from delete.
     */
    private static final int ID_RENAME = 1;
    private static final int ID_DELETE = 2;

	private PlaylistListAdapter listAdapter;
	private ArrayList<Playlist> playlistList;
	private ListView playlistListView;
	private ImageButton btnAddPlaylist;
    /**
     * Icon changed by the long-press and popup-dismiss handlers; the long-press handler creates
     * it, and it is not taken from the layout.
     */
    private ImageView mMoreIv = null;
    /**
     * Position of the row last long-pressed, which the rename and delete dialogs act on; it stays
     * 0 until a long press happens.
     */
    private int mSelectedRow = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_playlist, container, false);

		playlistListView = (ListView) v.findViewById(R.id.list_playlist);
		playlistListView.setOnItemClickListener(this);
		
		// The adapter is built on this list, and both onItemClick and the popup handlers index
		// into it by row position.
		playlistList=Playlist.listAllPlaylists(getActivity());
		
		listAdapter = new PlaylistListAdapter(getActivity(), playlistList);
		playlistListView.setAdapter(listAdapter);

        ActionItem renameItem 		= new ActionItem(ID_RENAME, "Rename", getResources().getDrawable(R.drawable.rename));
        ActionItem deleteItem	 	= new ActionItem(ID_DELETE, "Delete", getResources().getDrawable(R.drawable.delete));

        // Declared final so the anonymous long-click listener can show it.
        final QuickAction mQuickAction 	= new QuickAction(getActivity());


        mQuickAction.addActionItem(renameItem);
        mQuickAction.addActionItem(deleteItem);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The rename prompt reuses the prompts layout and fills the input with the current
                // name.
                if (actionId == ID_RENAME) {

                    View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.prompts, null);

                    TextView txtTitle = (TextView) promptView.findViewById(R.id.textView);
                    final EditText editUserInput = (EditText) promptView.findViewById(R.id.userInput);
                    txtTitle.setText("Rename Playlist");
                    editUserInput.setText(playlistList.get(mSelectedRow).getName());
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity());
                    // set prompts.xml to be the layout file of the alertdialog builder
                    alertDialogBuilder.setView(promptView);

                    // setup a dialog window
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            String rename = String.valueOf(editUserInput.getText());
                                            ContentValues values = new ContentValues(1);
                                            values.put(MediaStore.Audio.Playlists.NAME, rename);

                                            ContentResolver resolver = getActivity().getContentResolver();

                                            // Updates the NAME of the row whose _ID equals the
                                            // selected playlist's id, which is joined straight
                                            // into the where clause.
                                            resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values , MediaStore.Audio.Playlists._ID+"="+playlistList.get(mSelectedRow).getPlaylistId() , null);

                                            // The list is cleared and replaced by a fresh query,
                                            // and a new adapter is built on it, so the view shows
                                            // the new name in the order the query returns.
                                            playlistList.clear();
                                            playlistList=Playlist.listAllPlaylists(getActivity());
                                            listAdapter = new PlaylistListAdapter(getActivity(), playlistList);
                                            playlistListView.setAdapter(listAdapter);
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            // Cancel only closes the dialog; nothing is written.
                                            dialog.cancel();
                                        }
                                    });

                    // create an alert dialog
                    AlertDialog alertD = alertDialogBuilder.create();
                    alertD.show();
                }else  if (actionId == ID_DELETE) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    // Asks for confirmation, naming the playlist, before anything is deleted.
                    alert.setMessage("Are you sure you want to delete "+playlistList.get(mSelectedRow).getName());
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ContentResolver contentResolver = getActivity().getContentResolver();
                            // The id is passed as a bound argument for the ? placeholder.
                            String where = MediaStore.Audio.Playlists._ID + "=?";
                            String[] whereVal = {String.valueOf(playlistList.get(mSelectedRow).getPlaylistId())};

                            contentResolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, whereVal);
                            // Removing the same index from the in-memory list keeps the rows in
                            // step with the store without a new query; this relies on mSelectedRow
                            // still matching the row that was pressed.
                            playlistList.remove(mSelectedRow);
                            listAdapter.notifyDataSetChanged();

                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();

                }
            }
        });


        // Restores the normal more icon when the popup closes.
        mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMoreIv.setImageResource(R.drawable.ic_list_more);
            }
        });
        playlistListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the popup opens, so the chosen action knows which playlist it
                // targets.
                mSelectedRow = position;

                // Anchors the popup to the view of the pressed row.
                mQuickAction.show(view);
                mMoreIv=new ImageView(getActivity());
                mMoreIv.setImageResource(R.drawable.ic_list_more_selected);
                return true; // consume the long click
            }
        });
		
		btnAddPlaylist = (ImageButton) v.findViewById(R.id.btnAddPlaylist);
		btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
			
			@Override
				public void onClick(View v) {
					
					// The create prompt uses the same prompts layout as rename, with its title
					// changed and an empty input.
					View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.prompts, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					// set prompts.xml to be the layout file of the alertdialog builder
					alertDialogBuilder.setView(promptView);

					final EditText input = (EditText) promptView
							.findViewById(R.id.userInput);

					TextView txtTitle = (TextView) promptView.findViewById(R.id.textView);
					txtTitle.setText("Create Playlist");
					// setup a dialog window
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
										   String name = String.valueOf(input.getText());
										   String[] PROJECTION_PLAYLIST =
												   new String[]{
														   MediaStore.Audio.Playlists._ID,
														   MediaStore.Audio.Playlists.NAME,
														   MediaStore.Audio.Playlists.DATA
												   };
										   ContentResolver mCR = getActivity().getContentResolver();
										   ContentValues mInserts = new ContentValues();
										   mInserts.put(MediaStore.Audio.Playlists.NAME, name);
										   // Both timestamps are stored in seconds, as the media
										   // store keeps them.
										   mInserts.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
										   mInserts.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
										   // insert returns the new row's Uri, or null when
										   // nothing was created; on null the list is left as it
										   // was.
										   Uri mUri = mCR.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mInserts);

										   if (mUri != null) {
											   // The returned cursor is not read, only closed.
											   mCR.query(mUri, PROJECTION_PLAYLIST, null, null, null).close();
											   playlistList.clear();
											   // Reloads and rebinds the list, as rename does, so
											   // the new playlist shows up.
											   playlistList=Playlist.listAllPlaylists(getActivity());
											   listAdapter = new PlaylistListAdapter(getActivity(), playlistList);
												playlistListView.setAdapter(listAdapter);
												listAdapter.notifyDataSetChanged();
										   }
									   }
								   })
								.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
											}
										});

					// create an alert dialog
					AlertDialog alertD = alertDialogBuilder.create();
					alertD.show();
				}
			});
		return v;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
		// Passes the tapped playlist's id and name to MusicPlayerActivity as extras.
		intent.putExtra(MusicPlayerFragment.PLAYLIST_ID, playlistList.get(position).getPlaylistId());
		intent.putExtra(MusicPlayerFragment.PLAYLIST_NAME, playlistList.get(position).getName());
        startActivity(intent);
		
	}

}
