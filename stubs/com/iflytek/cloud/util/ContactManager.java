// Stand-in for the iFlytek MSC speech SDK, which can't be had here: only what this project calls.
package com.iflytek.cloud.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** Reads the device's contact names, one a line, for the "contact" lexicon. */
public class ContactManager {
    public interface ContactListener {
        void onContactQueryFinish(String contactInfos, boolean changeFlag);
    }

    private final Context context;
    private final ContactListener listener;

    private ContactManager(Context context, ContactListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static ContactManager createManager(Context context, ContactListener listener) {
        return new ContactManager(context, listener);
    }

    public void asyncQueryAllContactsName() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        String contactInfos = String.join("\n", names);
        // changeFlag is always true, whereas the SDK reports whether the contacts changed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onContactQueryFinish(contactInfos, true));
    }
}
