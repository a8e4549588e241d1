/*
 * A contacts provider on an in-memory SQLite database that works out has_phone_number from the
 * phones table and serves a contact's photo as data15.
 */
package host;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Host stand-in: the contacts provider (authority com.android.contacts) that Robolectric lacks,
 * on SQLite. It serves the contacts (has_phone_number worked out from their numbers), their
 * numbers, and a contact's photo; the start and the tests insert contacts and numbers into it.
 * As on a device, it answers queries only for apps holding the contacts permission.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, PHOTO = 2, PHONES = 3;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI("com.android.contacts", "contacts", CONTACTS);
        URIS.addURI("com.android.contacts", "contacts/#/photo", PHOTO);
        URIS.addURI("com.android.contacts", "data/phones", PHONES);
    }

    private SQLiteDatabase db;

    /**
     * Registers a new, empty provider with the host.
     */
    public static void install() {
        Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                        + " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0,"
                        + " starred INTEGER DEFAULT 0, photo BLOB)");
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
                db.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name, times_contacted,"
                        + " last_time_contacted, starred, EXISTS (SELECT 1 FROM phones"
                        + " WHERE contact_id = contacts._id) AS has_phone_number FROM contacts");
                db.execSQL("CREATE VIEW phones_view AS SELECT _id, contact_id, data1, data1 AS number FROM phones");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, null);
        switch (URIS.match(uri)) {
            case CONTACTS:
                return db.query("contacts_view", projection, selection, selectionArgs, null, null, sortOrder);
            case PHOTO:
                return db.rawQuery("SELECT photo AS data15 FROM contacts WHERE _id = ?",
                        new String[]{uri.getPathSegments().get(1)});
            case PHONES:
                return db.query("phones_view", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Contacts (display_name, times_contacted, last_time_contacted, starred, photo) and numbers
     * (contact_id, data1).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = URIS.match(uri) == PHONES ? "phones" : "contacts";
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    /**
     * Returns null for every URI, where the platform's contacts provider answers with MIME types.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Ignores its arguments and deletes nothing, where the platform's provider removes the
     * matching rows and returns their count; update below likewise changes nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
