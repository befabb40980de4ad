/*
 * Runs a hands-free voice assistant as a background service. An offline wake-word engine listens
 * all the time, and a hit on word id "0" wakes and unlocks the screen, opens Main_Activity and
 * hands over to cloud dictation. The dictated text is taken as a phone number or matched against
 * contact names, the match is read back by speech synthesis, and a second dictation decides
 * whether to dial. A PhoneStateListener drives a parallel flow for incoming calls: it silences the
 * ringer, announces the caller, listens for an answer or hang-up command and turns on the
 * speakerphone. The listeners share mutable fields (attempt counters, accumulated text, the number
 * to dial, the wake and keyguard locks), and every flow ends by restarting wake-word listening and
 * calling wakeAndUnlock(false).
 */
package com.zenroto.callphone;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;
import com.iflytek.cloud.util.ResourceUtil.RESOURCE_TYPE;
import com.zenroto.common.JsonParser;
import com.zenroto.common.PhoneUtils;
import com.zenroto.common.StringUtils;

import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音助手主类
 */
public class StartOnBootService extends Service implements MediaPlayer.OnErrorListener {
	private Context mContext;
	private Handler mHandler;
	/**
	 * Holds only the most recently started clip; each clip releases itself through its completion
	 * listener, so earlier players need no reference kept.
	 */
	private MediaPlayer mPlayer; // 播放本地的音乐文件
	
	private String TAG = "StartOnBootService"; // 日志标签
	private VoiceWakeuper mIvw; // 唤醒对象
	private SpeechRecognizer mIat; // 声音识别对象
	private SpeechSynthesizer mTts; // 语音对象
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	
	private int ret = 0;// 返回结果
	/**
	 * Counts dictation attempts for the contact or number in one wake session. It is reset to 0 on
	 * wake, and both onError and onResult increment it, so the first failure retries and the
	 * second gives up.
	 */
	private int speakTimes = 0;
	/**
	 * Counts attempts at the dial-or-cancel command; reset to 0 each time the confirmation prompt
	 * finishes.
	 */
	private int hujiaoTimes = 0;
	/**
	 * Saved by muteRinger while a call rings and written back when the line returns to idle.
	 */
	private int ringerMode; // 来电静音前的响铃模式
	/**
	 * Number dialed by the delayed call runnable; overwritten at the end of every contact
	 * dictation, with "" when nothing matched.
	 */
	private String mTelphone = "";
	/**
	 * Name spoken in the confirmation prompt; set either to the recognised number itself or to the
	 * contact display name by SearchContactNumber.
	 */
	private String mContactName = "";
	/**
	 * While true, the answer/hang-up listener does not re-prompt after an error or an empty
	 * result. It is false only from the end of the incoming-call announcement until the call goes
	 * off hook or idle.
	 */
	private Boolean jieting = false;
	/**
	 * Dictation text is accumulated here across partial results and cleared in onBeginOfSpeech;
	 * commandContent and jietingContent play the same role for the other two listeners.
	 */
	private String speakContent = "公司";
	private String commandContent = "呼叫";
	private String jietingContent="接听";
	/**
	 * True when no incoming call is being handled. RINGING clears it so the announcement is made
	 * once per call even if RINGING is reported again, and IDLE reads it to know the ringer was
	 * muted and must be restored.
	 */
	private boolean comingPhone = true;
	
	/**
	 * Held from wakeAndUnlock(true) until either wakeAndUnlock(false) or the dial runnable
	 * releases and nulls it; kl follows the same rule.
	 */
	private PowerManager.WakeLock wl;
	private PowerManager pm;
	private KeyguardLock kl;
	private KeyguardManager km;
	private DevicePolicyManager policyManager;
	private ComponentName componentName;
	private AudioManager audioManager;

	/**
	 * Speaker name read by setTtsParam before every prompt, so a new value takes effect from the
	 * next prompt.
	 */
	public static String voicerCloud = "xiaoyan"; // 合成发音人

	private WakeuperListener mWakeuperListener = new WakeuperListener() // 语音唤醒监听器
	{
		public void onResult(WakeuperResult result)
		{
			try
			{
				String text = result.getResultString();
				JSONObject object = new JSONObject(text);
				Log.v("id", "" + object.optString("id"));
				// Only wake word id "0" starts a session; any other id is ignored.
				if (object.optString("id").equals("0")) // 根据唤醒词Id 开启识别
				{
					wakeAndUnlock(true);
					Intent intent = new Intent(StartOnBootService.this,
							Main_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

					// The wakeuper is cancelled so it cannot fire during the dialog; every exit
					// path of the dialog restarts it with startListening.
					mIvw.cancel(); // 先暂停监听
					initMediaPlayer(R.raw.speakcontact);
					// The attempt counter starts fresh, and dictation is opened 1500 ms later so
					// it does not begin while the prompt clip is still playing.
					speakTimes = 0;
					// 延时开启识别
					mHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							// If mIat is null it is only created in this run, and listening is not
							// started.
							if (null == mIat)
							{
								mIat = SpeechRecognizer.createRecognizer(
										mContext, mInitListener);
							} else
							{
								setParam();
								mIat.startListening(mRecognizerListener);
							}
						}
					}, 1500);

				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		public void onError(SpeechError error)
		{
			// A wake-engine error simply restarts wake-word listening with the same listener.
			mIvw.startListening(mWakeuperListener); // 继续监听
		}

		public void onBeginOfSpeech()
		{
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
		{
		}
	};

	private InitListener mInitListener = new InitListener() // 语音识别监听器-初始化
	{
		public void onInit(int code)
		{
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
		}
	};

	private RecognizerListener mRecognizerListener = new RecognizerListener() // 语音识别回调接口
	{
		public void onBeginOfSpeech()
		{ 
			// Clearing here makes each attempt start from empty text, since onResult appends
			// partial results.
			speakContent = "";
			initMediaPlayer(R.raw.dingdang); // 播放本地音乐文件
		}

		public void onError(SpeechError error)
		{
			// Shares speakTimes with onResult: at 1 it replays listenone and listens again after
			// 2000 ms; at 2 or more it plays listentwo, resumes wake-word listening and relocks
			// the screen.
			speakTimes++;
			if (speakTimes == 1)
			{
				initMediaPlayer(R.raw.listenone);
				mHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						setParam();
						mIat.startListening(mRecognizerListener);
					}
				}, 2000);
			} else if (speakTimes >= 2)
			{
				initMediaPlayer(R.raw.listentwo);
				mIvw.startListening(mWakeuperListener);
				wakeAndUnlock(false);
			}

		}

		public void onEndOfSpeech()
		{
			
		}

		public void onResult(RecognizerResult results, boolean isLast)
		{
			String result = results.getResultString();
			if (!StringUtils.isEmpty(result))
			{
				// Appended because the recognizer may deliver the text in several pieces, the last
				// one flagged by isLast.
				speakContent += JsonParser.parseIatResult(result);

			}
			String text = speakContent;
			if (isLast)
			{
				boolean listenAgain = false;
				Boolean quXiao = false;
				String telphone = "";

				// One attempt is counted per final result, the same as per error.
				speakTimes++;
				Log.d(TAG, "text" + text);
				// A spoken number is dialed as is and is also read back in place of a name.
				if (StringUtils.isCellPhone(text)
						|| StringUtils.isFixedPhone(text)
						|| StringUtils.isPhone(text))  //电话号码
				{
					
					listenAgain = false;
					telphone = text;
					mContactName = text;
				} else if (!StringUtils.isEmpty(text)) //内容不为空
				{
					// Passes when the text is a substring of "取消", so "取" or "取消" cancels but
					// "取消吧" does not. The isEmpty check above keeps out the empty string, which
					// would match anything.
					if ("取消".indexOf(text) >= 0) // 内容为“取消”的一部分
					{
						//已取消
						initMediaPlayer(R.raw.dong);
						mIvw.startListening(mWakeuperListener); // 继续监听
						listenAgain = true;
						// listenAgain is set too, but quXiao is checked first below, so no retry
						// happens.
						quXiao = true;
					} 
					else //解析联系人
					{
						// Tries shrinking prefixes of the text against contact names; as a side
						// effect this also sets mContactName.
						telphone = getContactNumber(text);
						if (!StringUtils.isEmpty(telphone))
						{
							if (StringUtils.isMobileNo(telphone))
							{

							}

							listenAgain = false;
						} else
						{
							listenAgain = true;
						}
					}
				} else
				{
					listenAgain = true;
				}

				// Overwritten on every final result, with "" when no number was found.
				mTelphone = telphone;// 设置拨打电话号码

				if (quXiao) //取消
				{
					wakeAndUnlock(false);
				} else
				{
					if (listenAgain) // 提交失败,重新录制
					{
						// Same two-step rule as onError: the first miss replays listenone and
						// retries after 2000 ms, and the second relocks and returns to wake-word
						// listening.
						if (speakTimes == 1)
						{
							initMediaPlayer(R.raw.listenone);
							mHandler.postDelayed(new Runnable()
							{
								public void run()
								{
									setParam();
									mIat.startListening(mRecognizerListener);
								}
							}, 2000);
						} else if (speakTimes >= 2)
						{
							initMediaPlayer(R.raw.listentwo);
							mIvw.startListening(mWakeuperListener); // 继续监听
							wakeAndUnlock(false);
						}
					} else
					{
						//确认命令
						setTtsParam();
						//呼叫还是取消
						String speakString = mContactName +" 呼叫还是取消";
						// The confirmation continues in mBoDaOrQuXiaoTtsListener.onCompleted,
						// which opens the dial-or-cancel dictation; a failure code is only logged.
						int code = mTts.startSpeaking(speakString, mBoDaOrQuXiaoTtsListener);
						if (code != ErrorCode.SUCCESS)
						{
							Log.d(TAG, "语音合成失败,错误码: " + code);
						}
					}
				}
			}
		}

		public void onVolumeChanged(int volume)
		{

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
		{
		}
	};

	// 呼叫或取消监听器
	private RecognizerListener mBoDaOrQuXiaoListener = new RecognizerListener() // 语音识别回调接口
	{
		public void onBeginOfSpeech()
		{
			commandContent = "";
			initMediaPlayer(R.raw.dingdang);
		}

		public void onError(SpeechError error)
		{
			// hujiaoTimes starts at 0, so errors at 0 and 1 each replay the question and retry
			// after 2000 ms (two retries). The third error plays dong, resumes wake-word listening
			// and relocks the screen.
			if (hujiaoTimes <= 1)
			{
				hujiaoTimes++;
				initMediaPlayer(R.raw.hujiaoorquxiao);
				mHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						setParam();
						mIat.startListening(mBoDaOrQuXiaoListener);
					}
				}, 2000);
			} else
			{
				initMediaPlayer(R.raw.dong);
				mIvw.startListening(mWakeuperListener); // 继续监听
				wakeAndUnlock(false);
			}

		}

		public void onEndOfSpeech()
		{

		}

		public void onResult(RecognizerResult results, boolean isLast)
		{
			String result = results.getResultString();
			if (!StringUtils.isEmpty(result))
			{
				commandContent += JsonParser.parseIatResult(result);
			}
			String text = commandContent;
			if (isLast)
			{
				Boolean boDa = false;
				// Incremented here as well, though only onError reads the counter.
				hujiaoTimes++;
				if (!StringUtils.isEmpty(text))
				{
					//指令监听 
					if ("呼叫".indexOf(text) >= 0) // 内容为“呼叫”的一部分，进入拨打电话
					{
						boDa = true;
						initMediaPlayer(R.raw.bohaozhong); //正在拨打电话
					} else
					{
						boDa = false;
						initMediaPlayer(R.raw.dong); // 已取消
						wakeAndUnlock(false);
					}
				}

				// Empty text leaves boDa false and goes straight to relocking, with no retry.
				if (boDa) //拨打电话
				{
					// Dialing runs 1000 ms after the bohaozhong clip starts. It releases the
					// keyguard and wake lock but does not call lockNow, so the screen is not
					// locked over the call.
					Runnable callRunnable = new Runnable()
					{
						public void run()
						{
							Intent callIntent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:" + mTelphone));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplication().startActivity(callIntent);
							// 已拨出，释放唤醒时的键盘锁和wakeLock
							if (kl != null)
							{
								kl.reenableKeyguard();
								kl = null;
							}
							if (wl != null)
							{
								wl.release();
								wl = null;
							}
						}
					};
					mHandler.postDelayed(callRunnable, 1000);
				} else
				{
					wakeAndUnlock(false);
				}
				// Wake-word listening resumes on every final result, whether the outcome is
				// dialing or cancelling.
				mIvw.startListening(mWakeuperListener); // 继续监听
			}
		}

		public void onVolumeChanged(int volume)
		{
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
		{
		}
	};

	private InitListener mTtsInitListener = new InitListener() // 语音监听器-初始化
	{
		public void onInit(int code)
		{
			Log.d(TAG, "InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS)
			{
				Log.d(TAG, "初始化失败,错误码：" + code);
			}
		}
	};

	private SynthesizerListener mTtsListener = new SynthesizerListener() // 语音朗读回调接口
	{
		public void onSpeakBegin()
		{
			Log.d(TAG, "开始播放");
		}

		public void onSpeakPaused()
		{
			Log.d(TAG, "暂停播放");
		}

		public void onSpeakResumed()
		{
			Log.d(TAG, "继续播放");
		}

		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info)
		{

		}

		public void onSpeakProgress(int progress, int beginPos, int endPos)
		{

		}

		public void onCompleted(SpeechError error)
		{
			if (error == null)
			{
				Log.d(TAG, "播放完成");
			} else
			{
				Log.d(TAG, error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
		{

		}
	};

	private SynthesizerListener mBoDaOrQuXiaoTtsListener = new SynthesizerListener() // 语音朗读回调接口
	{
		public void onSpeakBegin()
		{
			Log.d(TAG, "开始播放");
		}

		public void onSpeakPaused()
		{
			Log.d(TAG, "暂停播放");
		}

		public void onSpeakResumed()
		{
			Log.d(TAG, "继续播放");
		}

		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info)
		{

		}

		public void onSpeakProgress(int progress, int beginPos, int endPos)
		{

		}

		public void onCompleted(SpeechError error)
		{
			if (error == null)
			{
				Log.d(TAG, "播放完成");
			} else
			{
				Log.d(TAG, error.getPlainDescription(true));
			}
			// The counter is reset before each new dial-or-cancel dictation; the dictation starts
			// whether or not synthesis ended with an error.
			hujiaoTimes = 0;
			// 开启 呼叫or取消识别
			setParam();
			mIat.startListening(mBoDaOrQuXiaoListener);
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
		{

		}
	};

	private RecognizerListener mJieTingOrGuaDuanListener = new RecognizerListener() // 语音识别回调接口
	{
		public void onBeginOfSpeech()
		{
			jietingContent = "";
		}

		public void onError(SpeechError error)
		{
			// Retries every 2000 ms with no attempt limit until jieting becomes true on off-hook
			// or idle.
			if (!jieting)
			{
				initMediaPlayer(R.raw.jietingguaduan);
				mHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						setParam();
						mIat.startListening(mJieTingOrGuaDuanListener);
					}
				}, 2000);
			}

		}

		public void onEndOfSpeech()
		{

		}

		public void onResult(RecognizerResult results, boolean isLast)
		{
			String result = results.getResultString();
			if (!StringUtils.isEmpty(result))
			{

				jietingContent += JsonParser.parseIatResult(result);

			}
			String text = jietingContent;
			if (isLast)
			{
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (!StringUtils.isEmpty(text))
				{
					// "接" or "接听" answers and "挂" or "挂断" ends the call. The two words share no
					// character, so a text matches at most one branch; other non-empty text does
					// nothing and starts no new dictation.
					if ("接听".indexOf(text) >= 0)
					{
						PhoneUtils.autoAnswerPhone(mContext, tm);// 接听电话
					}

					if ("挂断".indexOf(text) >= 0)
					{
						PhoneUtils.endPhone(mContext, tm);
						initMediaPlayer(R.raw.dong); // 已取消
						wakeAndUnlock(false);
					}
				} else
				{
					// Only an empty final text re-prompts, with the same unlimited retry as
					// onError.
					if (!jieting)
					{
						initMediaPlayer(R.raw.jietingguaduan);
						mHandler.postDelayed(new Runnable()
						{
							public void run()
							{
								setParam();
								mIat.startListening(mJieTingOrGuaDuanListener);
							}
						}, 2000);
					}
				}
			}
		}

		public void onVolumeChanged(int volume)
		{
		}
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
		{

		}
	};
	private SynthesizerListener mJieTingTtsListener = new SynthesizerListener() // 语音朗读回调接口
	{
		public void onSpeakBegin()
		{
			Log.d(TAG, "开始播放");
		}

		public void onSpeakPaused()
		{
			Log.d(TAG, "暂停播放");
		}

		public void onSpeakResumed()
		{
			Log.d(TAG, "继续播放");
		}

		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info)
		{

		}

		public void onSpeakProgress(int progress, int beginPos, int endPos)
		{

		}

		public void onCompleted(SpeechError error)
		{
			if (error == null)
			{
				Log.d(TAG, "播放完成");
				// Retries are enabled only once the announcement has finished; a synthesis error
				// leaves jieting false but starts no dictation.
				jieting = false;
				// 设置语音听写参数
				setParam();
				mIat.startListening(mJieTingOrGuaDuanListener);
			} else
			{
				Log.d(TAG, error.getPlainDescription(true));
			}

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
		{

		}
	};

	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	public void onStart(Intent intent, int startId) // 程序初始化
	{
		this.mContext = this;

		// The wake engine is given its resource file from assets and started before the wakeuper
		// is created.
		StringBuffer param = new StringBuffer();
		String resPath = ResourceUtil.generateResourcePath(mContext,
				RESOURCE_TYPE.assets, "ivw/54c59b53.jet");
		param.append("ivw_res_path=" + resPath);
		param.append(",engine_start=ivw");
		boolean ret = SpeechUtility.getUtility().setParameter(
				ResourceUtil.ENGINE_START, param.toString());
		if (!ret)
		{
			Log.d(TAG, "启动本地引擎失败！");
		}

		// The object returned by createWakeuper is replaced by the one from getWakeuper, and that
		// one is null-checked below.
		mIvw = VoiceWakeuper.createWakeuper(this, null);
		// 非空判断，防止因空指针使程序崩溃
		mIvw = VoiceWakeuper.getWakeuper();
		// With KEEP_ALIVE "1" the wakeuper keeps listening after each hit, which is why the dialog
		// code cancels it explicitly.
		if (mIvw != null)
		{
			// 清空参数
			mIvw.setParameter(SpeechConstant.PARAMS, null);
			// 唤醒门限值
			mIvw.setParameter(SpeechConstant.IVW_THRESHOLD, "0:-20,1:60");
			// 设置唤醒模式
			mIvw.setParameter(SpeechConstant.IVW_SST, "wakeup");
			// 设置持续进行唤醒
			mIvw.setParameter(SpeechConstant.KEEP_ALIVE, "1");

			// 启动唤醒
			mIvw.startListening(mWakeuperListener);
		} else
		{
			Log.d(TAG, "唤醒未初始化");
		}

		Setting.showLogcat(false);
		// mIat and mTts are created before the phone listener is registered, because its IDLE,
		// OFFHOOK and RINGING branches use them.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);// 语音识别
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);// 语音合成
		mHandler = new Myhandler();

		getCallPhoneListener();

		// wakeAndUnlock(false) needs these to lock the screen, and activeManager and
		// unactiveManager use them as well.
		policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		componentName = new ComponentName(this, LockReceiver.class);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

	}

	/**
	 * Any playback error tears down all three speech engines. Returning false makes MediaPlayer
	 * then call its completion listener, which releases the player.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		mPlayer.stop();
		mIvw = VoiceWakeuper.getWakeuper();
		if (mIvw != null)
		{
			mIvw.destroy(); // 销毁唤醒对象
		} else
		{
			Log.d(TAG, "唤醒未初始化");
		}

		mIat.cancel(); // 关闭识别对象
		mIat.destroy(); // 销毁识别对象

		mTts.stopSpeaking(); // 关闭合成对象
		mTts.destroy(); // 销毁合成对象
		return false;
	}

	/**
	 * Each call creates a fresh player. A clip started while another is playing overlaps it rather
	 * than replacing it, and release is left to the completion listener.
	 */
	public void initMediaPlayer(int resid) // 播放本地音频资源
	{
		this.mPlayer = MediaPlayer.create(this, resid);
		this.mPlayer.start();
		this.mPlayer.setOnErrorListener(this);
		this.mPlayer.setOnCompletionListener(MediaPlayer::release);
	}

	/**
	 * If no speech begins within VAD_BOS (2000 ms), the session ends in onError, which drives the
	 * retry logic. Punctuation is off so that the substring tests against fixed words match
	 * exactly.
	 */
	public void setParam() // 设置语音识别参数
	{
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, "2000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, "0");

	}

	// 设置合成参数
	private void setTtsParam()
	{
		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);

		// 设置使用云端引擎
		mTts.setParameter(SpeechConstant.ENGINE_TYPE,
				SpeechConstant.TYPE_CLOUD);

		// 设置发音人
		mTts.setParameter(SpeechConstant.VOICE_NAME, voicerCloud);

		// 设置语速
		mTts.setParameter(SpeechConstant.SPEED,
				"50");
		// 设置音调
		mTts.setParameter(SpeechConstant.PITCH,
				"50");
		// 设置音量
		mTts.setParameter(SpeechConstant.VOLUME,
				"50");
		// 设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");

		mTts.setParameter(SpeechConstant.PARAMS, "rdn=2");
	}

	private String correctTextBody(String text)
	{
		StringBuilder textMsg = new StringBuilder(text);
		Matcher phone = Patterns.PHONE.matcher(textMsg);

		int addNum = 0;
		while (phone.find())
		{
			String s = phone.group();
			String deletePhone = s.replace("-", "");

			if (s.startsWith("0") || s.length() < 3
					|| s.length() - deletePhone.length() == 1)
				continue;

			int s1 = phone.start() + addNum;
			int s2 = phone.end() + addNum;

			s = "\"" + s + "\"";
			int l1 = s.length();

			s = s.replace("-", "");
			s = s.replace(" ", "");
			int l2 = s.length();

			addNum += l2 - l1 + 2;
			textMsg.replace(s1, s2, s);
		}

		return textMsg.toString();
	}

	/**
	 * 从完整文本开始逐步缩短，按名字查找联系人电话号码
	 * @param strName 识别出的文本
	 */
	private String getContactNumber(String strName)
	{
		String res = "";
		int count = strName.length();
		// For text "ABCD" it searches "ABCD", "ABC", "AB" and then "A", stopping at the first
		// prefix that yields a number, so words after a name are dropped. Empty text skips the
		// loop and returns "".
		for (int i = 0; i < count; i++)
		{
			String sName = strName.substring(0, count - i);
			res = SearchContactNumber(sName);
			if (!StringUtils.isEmpty(res))
			{
				break;
			}
		}
		return res;
	}

	/**
	 * 通过联系人名字查询电话号码
	 */
	private String SearchContactNumber(String contactName)
	{
		// Reset so that a search with no hit leaves no name behind; on a hit it holds the matched
		// display name.
		mContactName = "";
		String res = "";
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();

		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		while (cursor.moveToNext())
		{
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			// This is a contains-match, so the first contact in cursor order whose name contains
			// the key wins, even when a later contact matches exactly.
			if (name.indexOf(contactName) < 0) // 不包含这个关键词则跳过
			{
				continue;
			}

			mContactName = name;
			// 查询该联系人的电话号码
			Cursor phones = contentResolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
			// Only the first phone row is used. The loop also ends after the first name match even
			// if that contact has no number, and then "" is returned.
			if (phones.moveToNext())
			{
				res = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
			phones.close();
			break;
		}

		cursor.close();
		return res;
	}

	// 根据手机号查询联系人名字
	private String SearchContactNameByNum(String contactNum)
	{
		Boolean found = false;
		String res = "";
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();

		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		while (cursor.moveToNext())
		{
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

			// 查询该联系人的电话号码
			Cursor phones = contentResolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
			if (phones.moveToNext())
			{
				found = false;
				String phoneNumber = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// PhoneNumberUtils.compare does a loose match that tolerates formatting
				// differences against the incoming number; only each contact's first number is
				// checked.
				if (PhoneNumberUtils.compare(contactNum, phoneNumber))
				{
					res = name;
					found = true;
				}
			}
			phones.close();

			// found is reset for each contact that has a number, and the scan stops at the first
			// match. The result is "" when nothing matches, and the caller then falls back to the
			// raw number.
			if (found)
			{
				break;
			}
		}

		cursor.close();
		return res;

	}

	private void getCallPhoneListener() //电话监听
	{
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(new PhoneListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	/**
	 * Has no message cases and is used only to post delayed runnables, which run on the thread
	 * that created it in onStart.
	 */
	@SuppressLint("HandlerLeak")
	class Myhandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			switch (msg.what)
			{
			}
		}
	}

	/**
	 * 打电话监听
	 */
	class PhoneListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch (state)
			{
			// Idle after a call: the ringer is restored only when RINGING muted it (comingPhone
			// false). The recognizer is destroyed and recreated so any pending answer/hang-up
			// dictation is dropped, and comingPhone is reset for the next call.
			case TelephonyManager.CALL_STATE_IDLE:
				if (!comingPhone)
				{
					audioManager.setRingerMode(ringerMode); // 恢复响铃
				}
				jieting = true;
				mIat.cancel(); // 关闭识别对象
				mIat.destroy(); // 销毁识别对象
				mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
				comingPhone = true;
				break;
			// Off hook, after an answer or an outgoing dial: jieting true stops the re-prompt
			// loop, the recognizer is recreated to cut off a running dictation, and the
			// speakerphone is turned on.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				jieting = true;
				mIat.cancel(); // 关闭识别对象
				mIat.destroy(); // 销毁识别对象
				mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
				Log.d(TAG, "ffffffffffff");
				setSpeakerMode();
				initMediaPlayer(R.raw.dingdang); // 播放本地音乐文件
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// Guards the branch so muting and the announcement happen once per call; the
				// ringer is silenced before speaking so the announcement is heard.
				if (comingPhone)
				{
					comingPhone = false;
					
					jieting = false;

					muteRinger(); // 禁止响铃

					// Falls back to the raw incoming number when no contact matches.
					String sName = SearchContactNameByNum(incomingNumber);
					if (StringUtils.isEmpty(sName))
					{
						sName = incomingNumber;
					}

					setTtsParam(); // 设置合成参数

					String speakString = "您有电话来自"
							+ sName + ",接听还是挂断";
					// When this announcement finishes, mJieTingTtsListener sets jieting false and
					// opens the answer/hang-up dictation.
					mTts.startSpeaking(speakString, mJieTingTtsListener);
					
					setSpeakerMode();
				}
				break;
			default:
				break;
			}

		}

	}

	// 关闭响铃
	private void muteRinger()
	{
		try
		{
			// The mode is saved before silencing so IDLE can restore it; any exception is
			// swallowed, and ringerMode then keeps its last value.
			ringerMode = audioManager.getRingerMode();
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} catch (Exception e)
		{

		}
	}

	/**
	 * 唤醒手机
	 */
	@SuppressLint("Wakelock")
	private void wakeAndUnlock(boolean wake)
	{
		// With true, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on and the
		// keyguard is disabled. With false, both are undone and the fields nulled so a repeated
		// call skips them, and the screen is locked at once if LockReceiver is an active device
		// admin.
		if (wake)
		{
			// 获取电源管理器对象
			pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			// 点亮屏幕
			wl.acquire();
			// 得到键盘锁管理器
			km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			kl = km.newKeyguardLock("unLock");
			// 解锁
			kl.disableKeyguard();
		} else
		{
			// 恢复键盘锁
			if (kl != null)
			{
				kl.reenableKeyguard();
				kl = null;
			}
			// 释放wakeLock，关灯
			if (wl != null)
			{
				wl.release();
				wl = null;
			}
			if (policyManager.isAdminActive(componentName))
			{
				policyManager.lockNow();
			}
		}

	}

	/**
	 * Opens the system prompt to make LockReceiver a device admin, which lockNow in wakeAndUnlock
	 * requires; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
	 */
	public void activeManager()
	{ // 使用该功能，需要激活该设备的超级用户（对该设备拥有绝对的管理控制权）
		Intent intent = new Intent(
				DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		// 设备管理组件
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
		// 描述(additional explanation)
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "锁屏");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Device-admin rights are dropped first, since an app that is an active admin cannot be
	 * uninstalled; then the uninstall prompt for this package is opened.
	 */
	public void unactiveManager()
	{ // 取消超级用户

		policyManager.removeActiveAdmin(componentName);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DELETE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
	
	/**
	 * Only ever switches the loudspeaker on, for both the incoming-call prompt and the call
	 * itself; nothing in this class switches it back off.
	 */
	void setSpeakerMode()
	{
		if (!audioManager.isSpeakerphoneOn())
		{
			audioManager.setSpeakerphoneOn(true);
		}
	}
	
}
