/*
 * Robolectric tests of start-up. Each test registers the contacts provider and media info through
 * Device.setUp, then drives the app as the platform would, by a broadcast or a launcher intent. It
 * then checks the started service, the notification, the activity requests and the speech lexicons
 * that result. Device.settle advances the main looper so delayed steps finish before the asserts
 * run.
 */
package com.zenroto.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.iflytek.cloud.SpeechStandIn;
import com.iflytek.cloud.VoiceWakeuper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Jobs 1, 2, 3 and 9: the boot start, the main screen, the first-run upload, the voice service. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = Device.app();

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void bootStartsTheServiceAndPostsTheOngoingNotification() {
        // The broadcast reaches the receiver declared in the manifest, and settle lets it run
        // along with any work it posts.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.settle();

        assertEquals(StartOnBootService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The test reads notification id 0 and requires it to be ongoing, so the user cannot swipe
        // it away.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("正在后台运行", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification must bring back the main screen, so its PendingIntent must
        // target Main_Activity.
        assertEquals(Main_Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsItsButtonsStartsTheServiceAndAsksForAdmin() throws Exception {
        // launch runs the full create-to-resume cycle, so whatever the screen does on start has
        // already happened.
        Main_Activity main = Device.launch();

        assertEquals("更新联系人", Device.text(main, R.id.upload_contacts));
        assertEquals("激活设备", Device.text(main, R.id.policy_device));
        assertEquals("退出程序", Device.text(main, R.id.exit_button));
        assertEquals("最小化", Device.text(main, R.id.min_button));
        assertEquals(StartOnBootService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // While LockReceiver is not an active admin, the first launch asks for device admin by
        // itself, using request code 1001.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(1001, request.requestCode);

        // Once the policy shadow reports LockReceiver as active, a fresh launch must label the
        // button for removing the admin and must leave the message line empty.
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, LockReceiver.class));
        Main_Activity again = Device.launch();
        assertEquals("取消激活", Device.text(again, R.id.policy_device));
        assertEquals("", Device.text(again, R.id.message_info));
    }

    @Test
    public void firstRunUploadsContactsAndHotWordsOnce() throws Exception {
        // Two contacts are inserted before the first launch so that the automatic upload has
        // something to send.
        Device.addContact("张三", "13800138000");
        Device.addContact("李四", "13900139000");
        Main_Activity main = Device.launch();
        Device.settle();

        // The contact lexicon holds the names in insertion order, joined by newlines, and the
        // user-word lexicon carries the command words, including the call word.
        assertEquals("张三\n李四", SpeechStandIn.lexicon("contact"));
        assertTrue(SpeechStandIn.lexicon("userword").contains("呼叫"));
        assertEquals("更新成功！", Device.text(main, R.id.message_info));

        // A contact added after the first run is not sent by a later launch: the lexicon still
        // holds only the first two names, so the automatic upload happens once.
        Device.addContact("王五", "13700137000");
        Device.launch();
        Device.settle();
        assertEquals("张三\n李四", SpeechStandIn.lexicon("contact"));
    }

    @Test
    public void voiceServiceListensForTheWakeWordAndCallStates() throws Exception {
        // boot sends BOOT_COMPLETED and builds the started service, which must have registered a
        // call-state listener.
        Device.boot();

        assertNotNull(shadowOf(app.getSystemService(TelephonyManager.class)).getListener());
        // A wake-up with id 0 must open the main screen and leave a wake-up engine in place.
        SpeechStandIn.wake(0);
        Device.settle();
        assertEquals(Main_Activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(VoiceWakeuper.getWakeuper());
    }
}
