/*
 * Sets up a speech recognizer and uploads a word list and the contact names to it as lexicons. It
 * also starts StartOnBootService and lets the user grant or drop device-admin rights, exit, or
 * hide the app. onCreate runs the one-time uploads, guarded by a SharedPreferences flag, and asks
 * for admin rights when LockReceiver is not active. A contact upload runs from a button tap
 * through mContactListener into mIat.updateLexicon, and its result reaches lexiconListener, which
 * reports it and re-enables the button. Request code 1001 links the admin request to
 * onActivityResult.
 */
package com.zenroto.callphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ContactManager;
import com.zenroto.common.AppManager;
import com.zenroto.common.BaseActivity;
import com.zenroto.common.FucUtil;

public class Main_Activity extends BaseActivity implements View.OnClickListener {
    private static String TAG = Main_Activity.class.getSimpleName();
    //本界面存有四个Button的点击事件
    //上传联系人
    private Button mUpContact;
    //激活/取消激活设备管理权限
    private Button mPolicyDevice;
    // 退出程序
    private Button mExitSystem;
    // 最小化程序
    private Button mMinSystem;
    //显示信息
    private TextView mMessage;
    //个性化dialog
    private Dialog dialog;
    /**
     * Holds this same activity and serves as the Context for the contact manager, the service
     * intent and the exit dialog.
     */
    private Activity mActivity;
    //提示用的Toast
    private Toast mToast;
    //控制是否第一次开始语音的布尔值(默认第一次)
    private Boolean isFirst = true;
    //SharedPreferences的第一次
    private static String InstallFirst="InstallFirst";
    //创建语音识别对象
    private SpeechRecognizer mIat;
    //接口调用的返回值
    private int ret = 0;
    //开启服务
    private Intent serviceIntent;
    //用户锁屏服务要点之一
    private DevicePolicyManager policyManager;
    /**
     * Names LockReceiver as the admin component; every isAdminActive, request and
     * removeActiveAdmin call passes it.
     */
    private ComponentName componentName;

    /**
     * Order matters here: initLayout must run before the admin check because both of its branches
     * set mPolicyDevice's text. mIat must also exist before the first-launch block sets its
     * parameters and uploads the userwords lexicon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mActivity = this;
        initLayout();
        //创建SpeechRecognizer对象,初始化结果由mInitListener回调
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        //获取App存的值
        isFirst = getSharedPreferences(InstallFirst, MODE_PRIVATE).getBoolean("first", true);
        // Only on a first launch are contact names queried, with the upload continuing in
        // mContactListener, and the userwords file uploaded. Both results arrive at
        // lexiconListener, which resets the upload button's label even though this path never
        // disabled it.
        if (isFirst) {
            // 获取联系人，本地更新联系人启用
            ContactManager mgr = ContactManager.createManager(mActivity, mContactListener);
            mgr.asyncQueryAllContactsName();
            //本地读取热词文件并设置参数 ---userwords为第一次进入app读取出来的热词文件
            String contents = FucUtil.readFile(this, "userwords", "utf-8");
            //指定识别为云端识别
            mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            //设置文本编码格式
            mIat.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
            //上传热词到服务器
            ret = mIat.updateLexicon("userword", contents, lexiconListener);
            // A non-SUCCESS code only produces a toast; execution still continues to clear the
            // flag below.
            if (ret != ErrorCode.SUCCESS) {
                showTip("上传热词失败,错误码：" + ret);
            }
            // The flag is written false whatever ret was, so a refused upload is not retried on a
            // later launch; commit writes it before onCreate goes on.
            SharedPreferences settings = getSharedPreferences(InstallFirst, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("first", false);
            editor.commit();
        }
        //开启服务关键要点---Intent服务
        serviceIntent = new Intent(mActivity, StartOnBootService.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startService(serviceIntent);
        //一键锁屏相关代码编写
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(this, LockReceiver.class);
        // While LockReceiver is not an active admin, the system request screen opens with code
        // 1001, which onActivityResult checks. Meanwhile the button shows text_policy_device.
        if (!policyManager.isAdminActive(componentName)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "锁屏");
            startActivityForResult(intent, 1001);//用于涵盖是否激活设备权限(一键锁屏权限)
            mPolicyDevice.setText(getString(R.string.text_policy_device));
        } else {
            mPolicyDevice.setText(getString(R.string.text_cancel_policy));
        }
    }

    /**
     * Main Activity Layout Init
     */
    private void initLayout() {
        mUpContact = findViewById(R.id.upload_contacts);
        mPolicyDevice = findViewById(R.id.policy_device);
        mExitSystem = findViewById(R.id.exit_button);
        mMinSystem = findViewById(R.id.min_button);
        //4个按钮均设置监听事件
        mUpContact.setOnClickListener(this);
        mPolicyDevice.setOnClickListener(this);
        mExitSystem.setOnClickListener(this);
        mMinSystem.setOnClickListener(this);
        // Starts empty; lexiconListener later writes the upload outcome here.
        mMessage = findViewById(R.id.message_info);
        mMessage.setText("");
        dialog = new Dialog(mActivity, R.style.dialog);
    }

    /**
     * show a Dialog With Tips
     *
     * @param title
     * @param msg
     */
    @Override
    public void showDialog(String title, String msg,
                           DialogInterface.OnClickListener mOkOnClickListener) {
        // The caller's listener goes on the positive button. The negative button only dismisses,
        // so cancelling changes no state.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("确认", mOkOnClickListener);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * show Exit System Dialog
     *
     * @param mActivity
     * @param msg
     */
    @Override
    public void showDialog(final Activity mActivity, String msg, final View.OnClickListener mOnClickListener) {
        // A new Dialog is built and stored in the field on every call. The cancel listener reads
        // that field when clicked, so it dismisses the most recent dialog. The OK button runs only
        // the caller's listener and does not dismiss anything itself.
        dialog = new Dialog(mActivity, R.style.dialog);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View alertDialogView = inflater.inflate(
                R.layout.dialog_show_layout, null);
        dialog.setContentView(alertDialogView);
        Button okButton = alertDialogView
                .findViewById(R.id.dialog_exit_layout_btn_1);
        Button cancelButton = alertDialogView
                .findViewById(R.id.dialog_exit_layout_btn_2);
        TextView titleText = alertDialogView.findViewById(R.id.title);
        titleText.setText(msg);
        titleText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        okButton.setOnClickListener(mOnClickListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * cancel the running notification
     */
    @Override
    public void cancelNotification() {
        NotificationManager nm = (NotificationManager)
                getSystemService(Activity.NOTIFICATION_SERVICE);
        // Id 0 matches the notification that BootBroadcastReceiver.showNotification posts.
        nm.cancel(0);
    }

    /**
     * Show Tips with Toast
     *
     * @param str
     */
    private void showTip(final String str) {
        // Because of runOnUiThread, listener callbacks can call this from any thread. The single
        // mToast is reused, so a new tip replaces the text of the one on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_contacts:
                // The button stays disabled until lexiconListener re-enables it after success or
                // failure, or until the upload request is refused. So repeated taps cannot start
                // overlapping uploads.
                mUpContact.setEnabled(false);
                mUpContact.setText("更新中..");
                // 获取联系人，更新联系人：
                ContactManager mgr = ContactManager.createManager(mActivity, mContactListener);
                mgr.asyncQueryAllContactsName();
                break;
            case R.id.policy_device:
                // The branch is chosen by the button's current label, so these literals must match
                // the texts that onCreate, onActivityResult and the confirm dialog set from
                // resources. A label that matches neither does nothing.
                String strDeviceText = mPolicyDevice.getText().toString();
                if (strDeviceText.equals("激活设备")) {
                    // The request is sent only while LockReceiver is still inactive, and its
                    // result returns through onActivityResult with code 1001.
                    if (!policyManager.isAdminActive(componentName)) {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "锁屏");
                        startActivityForResult(intent, 1001);
                    }
                } else if (strDeviceText.equals("取消激活")) {
                    showDialog("温馨提示", "取消激活后无法自动锁屏\n确定要锁屏吗?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removal and the label change happen only after the user
                                    // confirms, and only if the admin is still active at that
                                    // moment.
                                    if (policyManager.isAdminActive(componentName)) {
                                        policyManager.removeActiveAdmin(componentName);
                                        mPolicyDevice.setText(getString(R.string.text_policy_device));
                                    }
                                }
                            });
                }
                break;
            case R.id.exit_button:
                // On confirm, the ongoing notification is cancelled and the service is stopped
                // with the same intent that started it. Only then is AppManager asked to exit.
                showDialog(mActivity, "确定要退出吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelNotification();
                        mActivity.stopService(serviceIntent);
                        AppManager.getAppManager().AppExit(mActivity);
                    }
                });
                break;
            case R.id.min_button:
                // Passing true moves the task back even when this activity is not its root;
                // nothing is finished or stopped.
                moveTaskToBack(true);
                break;
        }
    }

    /**
     * Receive a Result from another Activity
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled admin request leaves the label as onCreate or
        // onClick set it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (!policyManager.isAdminActive(componentName)) {
                        mPolicyDevice.setText(getString(R.string.text_cancel_policy));
                    } else {
                        mPolicyDevice.setText(getString(R.string.text_policy_device));
                    }
                    break;
            }
            mPolicyDevice.setText(getString(R.string.text_cancel_policy));
        }
    }

    /**
     * 初始化语音引擎监听器---新创建SpeechRecognizer对象的时候使用
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // The code is logged on every call. A failure is only toasted and does not block later
            // setParameter or updateLexicon calls.
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 获取联系人的监听器---getContact时候调用
     */
    private ContactManager.ContactListener mContactListener = new ContactManager.ContactListener() {
        @Override
        public void onContactQueryFinish(String contactInfos,
                                         boolean changeFlag) {
            //指定引擎类型为云端
            mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mIat.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
            // This writes the same ret field that onCreate uses, overwriting the userwords
            // upload's code.
            ret = mIat.updateLexicon("contact", contactInfos, lexiconListener);
            if (ret != ErrorCode.SUCCESS) {
                showTip("上传联系人失败：" + ret);
                // 请求未被接受，不会有回调，按钮在此恢复
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUpContact.setEnabled(true);
                        mUpContact.setText("更新联系人");
                    }
                });
            }
        }
    };
    /**
     * 上传词表Listener---更新结束后该按钮可重复使用
     */
    private LexiconListener lexiconListener = new LexiconListener() {
        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            // Views change only inside runOnUiThread. Any non-null error counts as failure, and
            // the button is restored on both outcomes, for contact and userwords uploads alike
            // since both pass this listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        mMessage.setText("更新失败！");
                    } else {
                        mMessage.setText("更新成功！");
                    }
                    mUpContact.setEnabled(true);
                    mUpContact.setText("更新联系人");
                }
            });
        }
    };
}
