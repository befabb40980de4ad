/*
 * Test helper that plays the device's side for the Robolectric tests and RunApp. It seeds contacts
 * through the content resolver, boots the app by broadcast and builds the service the receiver
 * started, and launches the activity that the manifest marks as launcher. It also reads screen
 * text and advances the main looper. Callers run setUp first, because contact inserts need the
 * provider it registers.
 */
package com.zenroto.callphone;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ContactsStandInProvider;

/** The device's part in runs and tests: contacts, sounds, boot, the launcher and passing time. */
final class Device {
    private Device() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the stand-in contacts provider and gives the placeholder sounds media info. */
    static void setUp() {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        // Every media source is given a 100 ms duration and no preparation delay, so prompt sounds
        // complete well within one settle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static void addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The contact row is inserted first, and its new id, taken from the last path segment of
        // the returned URI, links the phone row to it.
        Uri uri = app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, Long.parseLong(uri.getLastPathSegment()));
        phone.put(Phone.NUMBER, number);
        app().getContentResolver().insert(Phone.CONTENT_URI, phone);
    }

    /** BOOT_COMPLETED to the manifest's receiver, then the service that it started. */
    @SuppressWarnings("unchecked")
    static <T extends Service> T boot() throws ClassNotFoundException {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        // This takes the oldest start request not yet read from the shadow's queue, so callers
        // must not drain that queue before calling boot.
        Intent intent = shadowOf(app()).getNextStartedService();
        // T is unchecked: if the caller's declared type does not match the started service, a
        // ClassCastException is thrown at the caller's assignment.
        Class<T> service = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The broadcast only records the start request in Robolectric, so here the service is
        // built and run through onCreate and onStartCommand, with flags 0 and start id 1.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    /** The manifest's LAUNCHER activity, started as the launcher starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws ClassNotFoundException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // The first activity that resolves MAIN/LAUNCHER in this package is used; if there is
        // none, get(0) throws.
        String name = app().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // setup runs create, start, post-create, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity((Class<T>) Class.forName(name), launcher).setup().get();
    }

    /** The text the screen shows in the view with this id. */
    static String text(Activity screen, int id) {
        // This throws ClassCastException if the view is not a TextView, and NullPointerException
        // if the id is not in the layout.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets ten seconds pass on the main looper, long enough for every delayed step. */
    static void settle() {
        // idleFor moves the looper clock ahead and runs every message that falls due, including
        // messages posted while it idles.
        shadowMainLooper().idleFor(Duration.ofSeconds(10));
    }
}
