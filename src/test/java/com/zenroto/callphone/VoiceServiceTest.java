/*
 * Robolectric tests of StartOnBootService's voice handling. setUp seeds two contacts and boots the
 * service, and each test then plays wake-ups, heard words and call-state changes. The tests check
 * the spoken prompts, started intents, wake lock, keyguard, audio settings and TelecomManager
 * requests. Every step settles for ten seconds so the service's delayed work has run before the
 * asserts. RecordingTelecomManager replaces TelecomManager's shadow in the incoming-call test to
 * count answer and end requests.
 */
package com.zenroto.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.iflytek.cloud.SpeechStandIn;
import com.iflytek.cloud.VoiceWakeuper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelecomManager;

/** Jobs 10 to 15: StartOnBootService dialling, answering and its admin calls. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
    private final Application app = Device.app();
    private final DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName lock = new ComponentName(app, LockReceiver.class);
    /**
     * This is the instance Device.boot built and started; the admin test calls its methods
     * directly.
     */
    private StartOnBootService service;

    /** The host's TelecomManager does nothing; this one counts what the service asks of it. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecomManager extends ShadowTelecomManager {
        /**
         * The counters are static, so the test that reads them zeroes them first.
         */
        static int accepted;
        static int ended;

        @Implementation
        protected void acceptRingingCall() {
            accepted++;
        }

        /**
         * Returning true reports that the call was ended.
         */
        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addContact("张三", "13800138000");
        Device.addContact("李四", "13900139000");
        // Every test starts with the service running and the two contacts on the device.
        service = Device.boot();
    }

    /**
     * Settling after each phrase lets the recognition result be handled and any reply be spoken
     * before the next step.
     */
    private static void hear(String words) {
        SpeechStandIn.say(words);
        Device.settle();
    }

    /**
     * Each wake-up must bring the main screen forward, and reading it drains it from the queue so
     * that assertCalled sees the call intent next.
     */
    private void wake() {
        SpeechStandIn.wake(0);
        Device.settle();
        assertEquals(Main_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Setting the shadow's state and number notifies the registered listener, and settle lets the
     * service react.
     */
    private void callState(int state, String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        Device.settle();
    }

    private void assertCalled(String number) {
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void dialsAContactByName() {
        wake();
        // A wake lock is held from the wake-up until the call is dialled, then released.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        hear("李四");
        // The prompt repeats the recognised name and asks whether to call or cancel; confirming
        // the call dials that contact's stored number.
        assertEquals(List.of("李四 呼叫还是取消"), SpeechStandIn.spoken());
        hear("呼叫");
        assertCalled("13900139000");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void dialsASpokenNumber() {
        wake();
        // Digits that match no contact are treated as a number and dialled as heard.
        hear("10086");
        assertEquals(List.of("10086 呼叫还是取消"), SpeechStandIn.spoken());
        hear("呼叫");
        assertCalled("10086");
    }

    @Test
    public void contactLookupShortensTheHeardNameFromTheEnd() {
        wake();
        // The heard text has extra characters after the name, and the lookup drops characters from
        // the end until a stored name matches, so the prompt names that contact.
        hear("李四你好");
        assertEquals(List.of("李四 呼叫还是取消"), SpeechStandIn.spoken());
    }

    @Test
    public void cancelRelocksAndAnUnknownNameOrSilenceGetsOneRetry() {
        // With LockReceiver active, cancelling locks the screen again and releases the wake lock.
        shadowOf(policy).setActiveAdmin(lock);
        wake();
        hear("取消");
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // An unknown name uses up the single retry, and the known name heard next is prompted, so
        // exactly one prompt exists.
        wake();
        hear("王五");
        hear("张三");
        assertEquals(List.of("张三 呼叫还是取消"), SpeechStandIn.spoken());
        hear("取消");

        // Two silences use up the retry and end the session: the name said afterwards goes
        // unanswered until the next wake-up, which then prompts it as the second entry.
        wake();
        hear("");
        hear("");
        hear("李四");
        assertEquals(1, SpeechStandIn.spoken().size());
        wake();
        assertEquals("李四 呼叫还是取消", SpeechStandIn.spoken().get(1));
    }

    @Test
    @Config(shadows = RecordingTelecomManager.class)
    public void announcesAnIncomingCallAndAnswersOrEndsItByVoice() {
        RecordingTelecomManager.accepted = 0;
        RecordingTelecomManager.ended = 0;
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The ringer starts in normal mode so the test can see the service silence it for the call
        // and restore it on idle.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Ringing from a stored number silences the ringer, turns on the speakerphone and
        // announces the caller by contact name.
        callState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(List.of("您有电话来自张三,接听还是挂断"), SpeechStandIn.spoken());
        hear("接听");
        assertEquals(1, RecordingTelecomManager.accepted);
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "13800138000");
        callState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // A number with no contact is announced as its digits.
        callState(TelephonyManager.CALL_STATE_RINGING, "10010");
        assertEquals("您有电话来自10010,接听还是挂断", SpeechStandIn.spoken().get(1));
        hear("挂断");
        assertEquals(1, RecordingTelecomManager.ended);
        callState(TelephonyManager.CALL_STATE_IDLE, "");

        // Once the call is off the hook, the heard end command no longer ends it, and the count
        // stays at one.
        callState(TelephonyManager.CALL_STATE_RINGING, "10010");
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "10010");
        hear("挂断");
        assertEquals(1, RecordingTelecomManager.ended);
    }

    @Test
    public void aPromptSoundErrorReleasesTheSpeechEngines() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The shadow of every MediaPlayer created is collected so that the latest one, the prompt
        // sound, can be made to fail.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        wake();

        // An error from the prompt player must destroy the wake-up engine and stop recognition, so
        // speech heard afterwards gets no prompt.
        players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNull(VoiceWakeuper.getWakeuper());
        hear("张三");
        assertTrue(SpeechStandIn.spoken().isEmpty());
    }

    @Test
    public void adminCallsAskForAdminOrRemoveItAndOfferUninstall() {
        // activeManager must open the add-admin screen and name LockReceiver as the admin.
        service.activeManager();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(lock, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class));

        // With the admin active, unactiveManager removes it and then opens the uninstall screen
        // for this app's package.
        shadowOf(policy).setActiveAdmin(lock);
        service.unactiveManager();
        assertFalse(policy.isAdminActive(lock));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.zenroto.callphone", uninstall.getDataString());
    }
}
