/*
 * Stands in for the device's media provider (content authority "media") when the app runs under
 * Robolectric. It holds no rows of its own: the device set-up inserts the songs through the
 * ordinary ContentResolver calls, and the app then reads and changes them as it would on a phone.
 *
 * Every volume name (external, external_primary, internal, "abcd-1234", ...) reaches the same
 * store. Served uris, under content://media/<volume>/audio/:
 *   media, media/#                       songs: query, insert, update, delete; getType of an item
 *                                        is the row's mime_type
 *   albums, artists, genres              one row per album / artist / genre, read only
 *   genres/#/members                     the songs of one genre, plus audio_id, read only
 *   playlists, playlists/#               query, insert, update, delete (drops the members too)
 *   playlists/#/members, .../members/#   the songs of one playlist with _id, audio_id,
 *                                        playlist_id and play_order: query, insert, update, delete
 * Album, artist and genre ids are given out as the media scanner does: a name already seen keeps
 * its id, a new name gets the next one. A song inserted without an album or artist name gets the
 * unknown name ("<unknown>") and its id, as on a device. Column types only set SQLite affinity,
 * nothing is strict, so a text value in "duration" (the app's ringtone code writes the album name
 * there) is kept.
 * There are no media files: openFile always throws FileNotFoundException.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private static final String AUTHORITY = "media";

    private static final int SONGS = 1, SONG = 2, ALBUMS = 3, ARTISTS = 4, GENRES = 5,
            GENRE_MEMBERS = 6, PLAYLISTS = 7, PLAYLIST = 8, MEMBERS = 9, MEMBER = 10;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, "*/audio/media", SONGS);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", SONG);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLIST);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", MEMBER);
    }

    /** The song columns besides _id, named by their MediaStore constants. */
    private static final String[] TEXT_COLUMNS = {
            Media.DATA, Media.TITLE, Media.ARTIST, Media.ALBUM, Media.GENRE, Media.MIME_TYPE};
    private static final String[] NUMBER_COLUMNS = {
            Media.YEAR, Media.DURATION, Media.DATE_ADDED, Media.ALBUM_ID, Media.ARTIST_ID,
            Media.GENRE_ID, Media.IS_RINGTONE, Media.IS_NOTIFICATION, Media.IS_ALARM, Media.IS_MUSIC};

    private static String songColumns(String format) {
        StringBuilder sql = new StringBuilder();
        for (String c : TEXT_COLUMNS) sql.append(", ").append(String.format(format, c, "TEXT"));
        for (String c : NUMBER_COLUMNS) sql.append(", ").append(String.format(format, c, "INTEGER"));
        return sql.toString();
    }

    /**
     * album_art is always NULL here, while a device's albums table gives the path of the cover
     * file when one exists.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT" + songColumns("%1$s %2$s") + ")",
            "CREATE TABLE album_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE artist_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE genre_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                    + " date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                    + " audio_id INTEGER, play_order INTEGER)",
            "CREATE VIEW albums AS SELECT album_id AS _id, album, NULL AS album_art,"
                    + " COUNT(*) AS numsongs FROM audio WHERE album_id IS NOT NULL GROUP BY album_id",
            "CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id)"
                    + " AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio"
                    + " WHERE artist_id IS NOT NULL GROUP BY artist_id",
            "CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                    + " WHERE genre_id IS NOT NULL GROUP BY genre_id",
            "CREATE VIEW genre_members AS SELECT *, _id AS audio_id FROM audio",
            "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                    + " m.playlist_id AS playlist_id, m.play_order AS play_order"
                    + songColumns("a.%1$s AS %1$s")
                    + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id",
            "CREATE TRIGGER song_deleted AFTER DELETE ON audio"
                    + " BEGIN DELETE FROM playlist_map WHERE audio_id = old._id; END",
            "CREATE TRIGGER playlist_deleted AFTER DELETE ON playlists"
                    + " BEGIN DELETE FROM playlist_map WHERE playlist_id = old._id; END",
    };

    /** What a uri reads, what it writes (null: read only) and the rows it is limited to. */
    private static final class Scope {
        final int code;
        final String read, write, where;
        final String[] args;

        Scope(int code, String read, String write, String where, String... args) {
            this.code = code; this.read = read; this.write = write; this.where = where; this.args = args;
        }
    }

    private static Scope scope(Uri uri) {
        List<String> path = uri.getPathSegments();
        int code = MATCHER.match(uri);
        switch (code) {
            case SONGS: return new Scope(code, "audio", "audio", null);
            case SONG: return new Scope(code, "audio", "audio", "_id=?", path.get(3));
            case ALBUMS: return new Scope(code, "albums", null, null);
            case ARTISTS: return new Scope(code, "artists", null, null);
            case GENRES: return new Scope(code, "genres", null, null);
            case GENRE_MEMBERS: return new Scope(code, "genre_members", null, "genre_id=?", path.get(3));
            case PLAYLISTS: return new Scope(code, "playlists", "playlists", null);
            case PLAYLIST: return new Scope(code, "playlists", "playlists", "_id=?", path.get(3));
            case MEMBERS:
                return new Scope(code, "playlist_members", "playlist_map", "playlist_id=?", path.get(3));
            case MEMBER:
                return new Scope(code, "playlist_members", "playlist_map", "playlist_id=? AND _id=?",
                        path.get(3), path.get(5));
            default: throw new UnsupportedOperationException("Unknown media uri " + uri);
        }
    }

    /** The scope's own condition, and the caller's selection (passed through as given). */
    private static String where(Scope scope, String selection) {
        if (TextUtils.isEmpty(selection)) return scope.where;
        return scope.where == null ? selection : scope.where + " AND (" + selection + ")";
    }

    private static String[] args(Scope scope, String[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) return scope.args;
        String[] all = new String[scope.args.length + selectionArgs.length];
        System.arraycopy(scope.args, 0, all, 0, scope.args.length);
        System.arraycopy(selectionArgs, 0, all, scope.args.length, selectionArgs.length);
        return all;
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // With no database name the store lives in memory, so each provider instance starts empty,
        // unlike a device's media store, which persists on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) db.execSQL(statement);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Scope scope = scope(uri);
        Cursor cursor = helper.getReadableDatabase().query(scope.read, projection,
                where(scope, selection), args(scope, selectionArgs), null, null,
                TextUtils.isEmpty(sortOrder) ? null : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Scope scope = scope(uri);
        if (scope.code != SONGS && scope.code != PLAYLISTS && scope.code != MEMBERS) {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (initialValues != null) values.putAll(initialValues);
        if (scope.code == SONGS) {
            for (String name : new String[] {Media.ALBUM, Media.ARTIST}) {
                if (values.getAsString(name) == null) values.put(name, MediaStore.UNKNOWN_STRING);
            }
            assignIds(db, values);
        }
        if (scope.code == MEMBERS) values.put(Audio.Playlists.Members.PLAYLIST_ID, scope.args[0]);
        long id = db.insert(scope.write, null, values);
        if (id < 0) return null;
        Uri inserted = ContentUris.withAppendedId(uri, id);
        notifyChange(inserted);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues initialValues, String selection, String[] selectionArgs) {
        Scope scope = writable(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (initialValues != null) values.putAll(initialValues);
        if (scope.write.equals("audio")) assignIds(db, values);
        values.remove("_id");
        int count = db.update(scope.write, values, where(scope, selection), args(scope, selectionArgs));
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Scope scope = writable(uri);
        int count = helper.getWritableDatabase()
                .delete(scope.write, where(scope, selection), args(scope, selectionArgs));
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case SONG:
                try (Cursor c = query(uri, new String[] {Media.MIME_TYPE}, null, null, null)) {
                    String type = c.moveToFirst() ? c.getString(0) : null;
                    return type != null ? type : Media.ENTRY_CONTENT_TYPE;
                }
            case ALBUMS: return Audio.Albums.CONTENT_TYPE;
            case ARTISTS: return Audio.Artists.CONTENT_TYPE;
            case GENRES: return Audio.Genres.CONTENT_TYPE;
            case PLAYLISTS: return Audio.Playlists.CONTENT_TYPE;
            case PLAYLIST: return Audio.Playlists.ENTRY_CONTENT_TYPE;
            case MEMBER: return Media.ENTRY_CONTENT_TYPE;
            case SONGS: case GENRE_MEMBERS: case MEMBERS: return Media.CONTENT_TYPE;
            default: return null;
        }
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    /** There are no media files under Robolectric. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No media file behind " + uri);
    }

    private static Scope writable(Uri uri) {
        Scope scope = scope(uri);
        if (scope.write == null) throw new UnsupportedOperationException("Read only: " + uri);
        return scope;
    }

    /** Gives out album_id, artist_id and genre_id by name, as the media scanner does. */
    private static void assignIds(SQLiteDatabase db, ContentValues values) {
        assignId(db, values, Media.ALBUM, Media.ALBUM_ID, "album_keys");
        assignId(db, values, Media.ARTIST, Media.ARTIST_ID, "artist_keys");
        assignId(db, values, Media.GENRE, Media.GENRE_ID, "genre_keys");
    }

    private static void assignId(SQLiteDatabase db, ContentValues values, String nameColumn,
            String idColumn, String keys) {
        if (!values.containsKey(nameColumn) || values.containsKey(idColumn)) return;
        String name = values.getAsString(nameColumn);
        Long id = null;
        if (name != null) {
            try (Cursor c = db.query(keys, new String[] {"_id"}, "name=?", new String[] {name},
                    null, null, null)) {
                if (c.moveToFirst()) id = c.getLong(0);
            }
            if (id == null) {
                ContentValues key = new ContentValues();
                key.put("name", name);
                id = db.insert(keys, null, key);
            }
        }
        values.put(idColumn, id);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
