package com.zenroto.callphone;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.iflytek.cloud.SpeechStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ContactsStandInProvider;

/**
 * Starts the app in its Robolectric host as a device would, then plays the device's part:
 * mvn -q -B test -Dtest=RunApp -Dcontacts='张三=13800138000' -Dsay='wake;张三;呼叫'
 * Each -Dsay item is "wake" (the wake word), "ring:number" (an incoming call), words said into
 * the microphone, or empty for silence.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int spoken;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        for (String contact : System.getProperty("contacts", "").split(";")) {
            String[] nameAndNumber = contact.split("=", 2);
            if (nameAndNumber.length == 2) {
                addContact(nameAndNumber[0], nameAndNumber[1]);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowMainLooper().idle();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService((Class<? extends Service>) Class.forName(
                serviceIntent.getComponent().getClassName()), serviceIntent).create().startCommand(0, 1);
        for (Notification notification : shadowOf((NotificationManager)
                app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String mainName = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(mainName), launcher)
                .setup().get();
        shadowMainLooper().idleFor(Duration.ofSeconds(10));
        printScreen(main);
        printOutput();

        String say = System.getProperty("say", "");
        for (String item : say.isEmpty() ? new String[0] : say.split(";", -1)) {
            System.out.println("> " + (item.isEmpty() ? "(silence)" : item));
            if (item.equals("wake")) {
                SpeechStandIn.wake(0);
            } else if (item.startsWith("ring:")) {
                shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
                        .setCallState(TelephonyManager.CALL_STATE_RINGING, item.substring(5));
            } else {
                SpeechStandIn.say(item);
            }
            shadowMainLooper().idleFor(Duration.ofSeconds(10));
            printOutput();
        }
        printScreen(main);
    }

    private void addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        Uri uri = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, Long.parseLong(uri.getLastPathSegment()));
        phone.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, phone);
    }

    private static void printScreen(Activity main) {
        int[] ids = {R.id.upload_contacts, R.id.policy_device, R.id.exit_button, R.id.min_button, R.id.message_info};
        StringBuilder screen = new StringBuilder("screen:");
        for (int id : ids) {
            screen.append(" [").append(((TextView) main.findViewById(id)).getText()).append(']');
        }
        System.out.println(screen);
    }

    private void printOutput() {
        for (String text : SpeechStandIn.spoken().subList(spoken, SpeechStandIn.spoken().size())) {
            System.out.println("spoken: " + text);
        }
        spoken = SpeechStandIn.spoken().size();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.getAction() + " " + (started.getData() != null
                    ? started.getData() : started.getComponent()));
        }
    }
}
