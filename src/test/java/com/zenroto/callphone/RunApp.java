/*
 * Harness that prints what happens rather than asserting anything. It seeds contacts from a system
 * property, boots the service and launches the main screen. Then it feeds each scripted item as a
 * wake-up, an incoming call or speech, and after each step prints the spoken prompts and the
 * started activities. The field spoken carries the print position between calls, so each prompt is
 * printed once.
 */
package com.zenroto.callphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.iflytek.cloud.SpeechStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its Robolectric host as a device would, then plays the device's part:
 * mvn -q -B test -Dtest=RunApp -Dcontacts='张三=13800138000' -Dsay='wake;张三;呼叫'
 * Each -Dsay item is "wake" (the wake word), "ring:number" (an incoming call), words said into
 * the microphone, or empty for silence.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private final Application app = Device.app();
    /**
     * This is how many entries of SpeechStandIn.spoken() have already been printed.
     */
    private int spoken;

    @Test
    public void run() throws Exception {
        Device.setUp();
        // Items are split on ';' and then on the first '=' only, and items without '=' are
        // skipped, so "a=1;b" adds only a and the empty default adds nothing.
        for (String contact : System.getProperty("contacts", "").split(";")) {
            String[] nameAndNumber = contact.split("=", 2);
            if (nameAndNumber.length == 2) {
                Device.addContact(nameAndNumber[0], nameAndNumber[1]);
            }
        }
        // Booting before launch lets the loop below list the notifications the service posted.
        Device.boot();
        for (Notification notification : shadowOf((NotificationManager)
                app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Activity main = Device.launch();
        Device.settle();
        printScreen(main);
        printOutput();

        String say = System.getProperty("say", "");
        // Limit -1 keeps trailing empty items, so "wake;;" gives a wake and two silences. An empty
        // property is special-cased because "".split would give one silence instead of none.
        for (String item : say.isEmpty() ? new String[0] : say.split(";", -1)) {
            System.out.println("> " + (item.isEmpty() ? "(silence)" : item));
            if (item.equals("wake")) {
                SpeechStandIn.wake(0);
            } else if (item.startsWith("ring:")) {
                // substring(5) drops the "ring:" prefix and leaves the caller's number for the
                // ringing state.
                shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
                        .setCallState(TelephonyManager.CALL_STATE_RINGING, item.substring(5));
            } else {
                // Anything else, including an empty item, is passed as heard speech.
                SpeechStandIn.say(item);
            }
            // Each item settles for ten seconds so that prompts, recognition and call handling
            // have finished before printing.
            Device.settle();
            printOutput();
        }
        printScreen(main);
    }

    private static void printScreen(Activity main) {
        // The views are printed in a fixed order: upload, admin, exit, minimise, then the message
        // line.
        int[] ids = {R.id.upload_contacts, R.id.policy_device, R.id.exit_button, R.id.min_button, R.id.message_info};
        StringBuilder screen = new StringBuilder("screen:");
        for (int id : ids) {
            screen.append(" [").append(Device.text(main, id)).append(']');
        }
        System.out.println(screen);
    }

    private void printOutput() {
        // The sublist from spoken to the current size holds only prompts added since the last
        // call.
        for (String text : SpeechStandIn.spoken().subList(spoken, SpeechStandIn.spoken().size())) {
            System.out.println("spoken: " + text);
        }
        spoken = SpeechStandIn.spoken().size();
        // This drains the started-activity queue. Each entry is shown by its data URI, such as a
        // tel: number, or else by its component class, with its action in front when one is set.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            String target = started.getData() != null ? started.getDataString()
                    : started.getComponent() != null ? started.getComponent().getClassName() : "";
            System.out.println("started: " + (started.getAction() != null ? started.getAction() + " " : "") + target);
        }
    }
}
