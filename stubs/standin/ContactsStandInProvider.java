// Stand-in for the device's contacts provider, which the Robolectric host lacks: the contacts and
// their phone numbers in an in-memory SQLite database. Runs and tests register it for
// ContactsContract.AUTHORITY; the app's manifest does not declare it.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsStandInProvider extends ContentProvider {
    private static final String[] TABLES = {"contacts", "phones"};
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", 0);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", 1);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY, "
                + Contacts.DISPLAY_NAME + " TEXT)");
        db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY, "
                + Phone.CONTACT_ID + " INTEGER, " + Phone.NUMBER + " TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        int match = URIS.match(uri);
        // Any URI but these two throws, although the real contacts provider serves many more
        // paths.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given, unlike the real provider.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and return zero, unlike the real provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
