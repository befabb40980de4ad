/*
 * Robolectric tests of the main screen's controls. Each test launches the launcher activity
 * through Device, clicks a button or sends a key, and then checks the screen, the dialogs, the
 * device policy, the services and the process. Device.settle follows each action whose work
 * finishes later on the main looper. The shadows of DevicePolicyManager, the application and
 * Process supply the system's answers and record what was asked of them.
 */
package com.zenroto.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cloud.SpeechStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 8: the main screen's buttons and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = Device.app();
    /**
     * The admin component is LockReceiver, and tests activate it through the policy shadow in
     * place of the user's consent.
     */
    private final DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName lock = new ComponentName(app, LockReceiver.class);

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void uploadDisablesTheButtonUntilTheContactsAreSent() throws Exception {
        Main_Activity main = Device.launch();
        // Settling first lets start-up work finish, so the click below is the only upload in
        // flight.
        Device.settle();
        Button upload = main.findViewById(R.id.upload_contacts);

        // With no contacts inserted, the button is disabled and relabelled while the upload runs.
        // After settle it is restored, and a toast reports the failure with its error code.
        upload.performClick();
        assertFalse(upload.isEnabled());
        assertEquals("更新中..", upload.getText().toString());
        Device.settle();
        assertTrue(upload.isEnabled());
        assertEquals("更新联系人", upload.getText().toString());
        assertEquals("上传联系人失败：10109", ShadowToast.getTextOfLatestToast());

        // Once two contacts exist, the same button uploads their names joined by newlines, and the
        // message line reports success.
        Device.addContact("张三", "13800138000");
        Device.addContact("李四", "13900139000");
        upload.performClick();
        Device.settle();
        assertEquals("更新成功！", Device.text(main, R.id.message_info));
        assertEquals("张三\n李四", SpeechStandIn.lexicon("contact"));
    }

    @Test
    public void adminButtonAsksForAdminAndRemovesItOnConfirm() throws Exception {
        Main_Activity main = Device.launch();
        // This drains the admin request the screen makes by itself at launch, so the next request
        // read comes from the button.
        shadowOf(main).getNextStartedActivityForResult();
        Button admin = main.findViewById(R.id.policy_device);

        admin.performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(1001, request.requestCode);
        // The shadow marks the admin active before the result arrives, as the system would, so
        // that RESULT_OK makes the screen relabel the button.
        shadowOf(policy).setActiveAdmin(lock);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("取消激活", admin.getText().toString());

        // While the admin is active, the button first opens a titled confirmation dialog. Only
        // confirming and settling removes LockReceiver and restores the activate label.
        admin.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertFalse(policy.isAdminActive(lock));
        assertEquals("激活设备", admin.getText().toString());
    }

    @Test
    public void exitEndsNotificationServiceActivitiesAndProcess() throws Exception {
        // Booting first starts the service and posts the notification, so the exit has both to
        // clear.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.settle();
        Main_Activity main = Device.launch();

        main.findViewById(R.id.exit_button).performClick();
        // The exit confirmation is a custom-layout dialog, so its title and buttons are found by
        // id rather than through AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // No settle follows the click, so cancelling notification 0, stopping the service,
        // finishing the screen and killing the process must all happen synchronously within it.
        dialog.findViewById(R.id.dialog_exit_layout_btn_1).performClick();

        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0));
        assertEquals(StartOnBootService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // ShadowProcess only records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void minimiseMovesTheTaskBack() throws Exception {
        Main_Activity main = Device.launch();

        // Minimise must move the task to the back and leave the screen alive.
        main.findViewById(R.id.min_button).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backStartsTheHomeLauncher() throws Exception {
        // A home activity is registered for CATEGORY_HOME, because the package manager here
        // resolves only what the test or the manifest adds.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "home.launcher";
        home.activityInfo.name = "home.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // The admin is made active before launch, so the start-up admin request that AppStartTest
        // sees for an inactive admin is not made here.
        shadowOf(policy).setActiveAdmin(lock);
        Main_Activity main = Device.launch();

        // Only ACTION_DOWN is sent, so the home launcher must start on key down while the screen
        // stays unfinished.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(new ComponentName("home.launcher", "home.launcher.Home"),
                shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(main.isFinishing());
    }
}
