/*
 * Home screen activity with five image buttons. Each button plays a click sound when sound is
 * enabled, runs a 500 ms pulse, and then opens the normal or kids game, the browser, the play
 * screen or settings when the pulse ends. onResume starts the background music service and the
 * blinking logo, and builds a fresh SoundPool that onPause tears down; onPause also stops the
 * music unless bgSoundState was moved away from "close". Each onStart spawns a thread that reads
 * server JSON, stores a few of its fields and, for a newer version code, shows an update dialog on
 * that thread's own looper. A separate path launches an activity in another package or, if that
 * launch throws, copies a bundled APK from assets and opens the installer after a storage
 * permission check. The back key stops the music and ends the process instead of finishing
 * normally.
 */
package cn.com.jalrenia.ouo;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.magictools.cn.frameanimationdrawable.FrameByFrameAnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.ouo.util.AssetsFileUtil;
import cn.com.jalrenia.ouo.util.Constant;
import cn.com.jalrenia.ouo.util.FindYouHttpPost;
import cn.com.jalrenia.ouo.util.T;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sdsmdg.tastytoast.TastyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Home extends Activity {
	/**
	 * Static so the anonymous listeners, dialog callbacks and the update thread can reach the
	 * activity; it is reassigned in every onCreate, so it points at the most recently created
	 * instance.
	 */
	static Context self;// 上下文对象
	Animatable logo;// Animatable 是一个动画的接口
	TextView jalrenia;
	ImageView home_logo;// 主页上的Logo
	ImageView home_title;// 主页的标题
	ImageView home_btn_enter;// 主页的进入游戏按钮
	ImageView home_btn_play;// 主页的玩按钮
	ImageView home_btn_kids;// 主页的儿童按钮
	ImageView home_btn_kan;// 主页的看按钮
	ImageView home_btn_setting;// 主页的，设置按钮
	/**
	 * Application object, cast in onCreate; its isSound and isBgsound results decide whether
	 * clicks make a sound and whether the music service is started and stopped.
	 */
	static Tuotuoapp app;// 定义全局变量类
	/**
	 * Only "close" versus anything else matters: onPause stops the music service when the value is
	 * "close", and otherwise sets it back to "close" without stopping, so any other value spares
	 * the music for exactly one pause.
	 */
	public static String bgSoundState;// 背景音乐的状态，关闭的还是播放的
	/**
	 * The update dialog does not use this field; its web button opens a local of the same name
	 * read from the server JSON.
	 */
	public String channel="";
	MediaPlayer mp;
	Dialog updateDialog;// 更新提示框，停止时关闭
	/**
	 * Rebuilt in every onResume and handed to Constant.destroySound in every onPause, so it
	 * belongs to the resumed period in which the click listeners use it.
	 */
	private static SoundPool soundPool;// 音效
	/**
	 * Created empty together with soundPool; the two are always passed as a pair, with the key
	 * "click" for button sounds.
	 */
	private static Map<String, Integer> soundPoolMap;// 音效的名称

	// 消息处理者
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initGame();
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		self = this;
		app = (Tuotuoapp) getApplication();

		// Reset on every creation so that the first onPause treats the music as stoppable.
		bgSoundState = "close";


		// 初始化标签对象
		initView();
		// 初始化游戏画面的功能
		initGame();

	}

	// 初始化标签对象
	public void initView() {

		home_logo = (ImageView) findViewById(R.id.home_logo);
		home_title = (ImageView) findViewById(R.id.home_title);
		home_btn_enter = (ImageView) findViewById(R.id.home_btn_enter);
		home_btn_kids = (ImageView) findViewById(R.id.home_btn_kids);
		home_btn_kan = (ImageView) findViewById(R.id.home_btn_kan);
		home_btn_play = (ImageView) findViewById(R.id.home_btn_play);
		home_btn_setting = (ImageView) findViewById(R.id.home_btn_setting);

		jalrenia = (TextView) findViewById(R.id.jalrenia);
		PackageManager manager;
		PackageInfo info = null;
		// Shows the installed versionName prefixed with "V", so a versionName of 1.2 displays as
		// V1.2; a NameNotFoundException is only logged and the text view keeps its layout text.
		manager = self.getPackageManager();
		try {
			info = manager.getPackageInfo(self.getPackageName(), 0);
			String versionName = info.versionName;
			jalrenia.setText("V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}



	// 初始化游戏画面的功能
	public void initGame() {
		// Every button follows the same order: an optional click sound, a one-shot 500 ms pulse,
		// and only in the pulse's end callback the start of the target activity with a fade
		// transition, so navigation waits until the animation has played.
		home_btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				YoYo.with(Techniques.Pulse).duration(500).repeat(0)
						.onEnd(new YoYo.AnimatorCallback() {
							// 当动画完成时，回调该方法
							@Override
							public void call(Animator arg0) {
								Intent intent = new Intent();
								intent.setClass(self, Main.class);
								// Main is started with "type" set to "normal" here and to "kids"
								// from the next button; the two buttons differ only in this value.
								intent.putExtra("type", "normal");
								self.startActivity(intent);
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);
							}
						}).playOn(home_btn_enter);

			}
		});
		home_btn_kids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				YoYo.with(Techniques.Pulse).duration(500).repeat(0)
						.onEnd(new YoYo.AnimatorCallback() {
							// 当动画完成时，回调该方法
							@Override
							public void call(Animator arg0) {
								Intent intent = new Intent();
								intent.setClass(self, Main.class);
								intent.putExtra("type", "kids");
								self.startActivity(intent);
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);
							}
						}).playOn(home_btn_kids);

			}
		});
		home_btn_kan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				YoYo.with(Techniques.Pulse).duration(500).repeat(0)
						.onEnd(new YoYo.AnimatorCallback() {
							// 当动画完成时，回调该方法
							@Override
							public void call(Animator arg0) {
								Intent intent = new Intent();
								// Unlike the two Main buttons, this button and the two after it
								// start their activity without extras.
								intent.setClass(self, BrowserActivity.class);
								self.startActivity(intent);
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);
							}
						}).playOn(home_btn_kan);

			}
		});
		home_btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				YoYo.with(Techniques.Pulse).duration(500).repeat(0)
						.onEnd(new YoYo.AnimatorCallback() {
							// 当动画完成时，回调该方法
							@Override
							public void call(Animator arg0) {
								Intent intent = new Intent();
								intent.setClass(self, Play.class);
								self.startActivity(intent);
								overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							}
						}).playOn(home_btn_play);

			}
		});
		home_btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				YoYo.with(Techniques.Pulse).duration(500).repeat(0)
						.onEnd(new YoYo.AnimatorCallback() {
							// 当动画完成时，回调该方法
							@Override
							public void call(Animator arg0) {
								Intent intent = new Intent();
								intent.setClass(self, GameSetting.class);
								self.startActivity(intent);
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);
							}
						}).playOn(home_btn_setting);

			}
		});

	}





	// 眨眼动画开始了
	public void zhayanStart() {
		// The frames are loaded at the intrinsic size of the logo's current background. After the
		// first resume that background is the previous animation drawable, so later loads take
		// their size from it.
		logo = FrameByFrameAnimationDrawable
				.loadAnimation(self,
						R.drawable.ani_home_zhayan, true,
						home_logo.getBackground().getIntrinsicWidth(),
						home_logo.getBackground().getIntrinsicHeight());
		// When loading yields null, the existing background stays and no blink runs.
		if (logo != null) {
			home_logo.setBackgroundDrawable((Drawable) logo);
			logo.start();
		}
	}

	// 眨眼动画结束了
	public void zhayanStop() {
		// Does nothing when no animation was ever loaded or it has already stopped.
		if (logo != null) {
			if (logo.isRunning()) {
				logo.stop();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started only when background music is enabled. The "main" extra selects the main theme
		// in MusicService, which leaves playback alone if that theme is already the current one,
		// so repeated resumes do not restart the track.
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			intent.putExtra("bgmusic", "main");
			startService(intent);
		}
		zhayanStart();
		// A new pool allowing up to 4 simultaneous streams on the music stream; it is paired with
		// the destroy call at the end of onPause.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		zhayanStop();
		
		// 如果背景音乐能播放的状态，就用服务停止背景音乐
		if (app.isBgsound()) {
			// When bgSoundState holds a value other than "close", this pause keeps the service
			// running and flips the value back, so the next pause stops it.
			if (bgSoundState.equals("close")) {
				Intent intent = new Intent(self, MusicService.class);
				stopService(intent);
			} else {
				bgSoundState = "close";
			}
		}
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. The analytics kill hook has to run before System.exit(0) because
		// nothing after exit executes, and neither super nor the normal finish path is reached.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			//退出
			
			Intent intent = new Intent(self, MusicService.class);
			self.stopService(intent);
			MobclickAgent.onKillProcess(self);
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	// 猜你喜欢
	public void genGuessYouLike() {
		// When the stored AD value reads "false", no dialog is shown and the app exits at once,
		// the same way as the back key.
		if(T.getSP(self,"AD","ad","true").equals("false")) {
			//退出
			Intent intent = new Intent(self, MusicService.class);
			self.stopService(intent);
			MobclickAgent.onKillProcess(self);
			System.exit(0);
			return;
		}
		// The dialog cannot be cancelled, so the user must press a button or tap the ad area. Each
		// of those three choices ends with the music service stopped and this activity finished.
		new MDDialog.Builder(self)
				.setContentView(R.layout.dialog_guessyoulike)
				.setContentViewOperator(new MDDialog.ContentViewOperator() {

					@Override
					public void operate(Dialog dialog, View contentView) {
						dialog.setCancelable(false);
						RelativeLayout ad_jld_rl = ((RelativeLayout) contentView
								.findViewById(R.id.ad_jld_rl));
						ad_jld_rl.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								T.installApp(self, "cn.com.jalrenia.xuexiyouxi");
								Intent intent = new Intent(self, MusicService.class);
								self.stopService(intent);
								MobclickAgent.onKillProcess(self);
								finish();
							}
						});

					}
				}).setTitle("佩奇玩的儿童学习游戏")
				.setNegativeButton("残忍拒绝", new View.OnClickListener() {

					// These single-view listeners are left empty; the multi-click listeners set
					// below carry each button's work.
					@Override
					public void onClick(View v) {

					}
				}).setPositiveButton("去应用市场下载", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {

					@Override
					public void onClick(Dialog dialog, View positive,
							View negative) {
						
						dialog.dismiss();
						
						T.installApp(self, "cn.com.jalrenia.xuexiyouxi");
						Intent intent = new Intent(self, MusicService.class);
						self.stopService(intent);
						MobclickAgent.onKillProcess(self);
						finish();

					}
				})
				.setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {

					@Override
					public void onClick(Dialog dialog, View positive,
							View negative) {
						// Refusing while ads are on and IS_FIRST_QUIT still reads "true" makes the
						// same install call once and writes "false", so a later refusal that reads
						// that value back goes straight to finishing.
						dialog.dismiss();
						
						String saveAd=T.getSP(self, "AD", "ad","true");
						String isFirstQuit=T.getSP(self, "IS_FIRST_QUIT", "is_first_quit","true");
						//开广告
						if("true".equals(saveAd)) {
							//如果是第一次点取消就再次强制下载
							if(isFirstQuit.equals("true")) {
								T.installApp(self, "cn.com.jalrenia.xuexiyouxi");
								T.putSP(self, "IS_FIRST_QUIT","is_first_quit","false");
							}
						}
						
						Intent intent = new Intent(self, MusicService.class);
						self.stopService(intent);
						MobclickAgent.onKillProcess(self);
						finish();

					}
				})
				.setWidthMaxDp(320)
				.setShowTitle(true).setShowButtons(true).
				setCancelable(false) .create().show();
		

	}
	@Override
	protected void onStop() {
		super.onStop();
		// onStart checks again, so an open update dialog is closed rather than stacked.
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// A new worker thread is created on every onStart, so the update check repeats each time
		// the activity becomes visible, and the network request stays off the main thread.
		new Thread() {
			@Override
			public void run() {
				// 网络检查更新
				try {
					int localVersion = self.getPackageManager()
							.getPackageInfo(self.getPackageName(), 0).versionCode;
					// A null result skips everything below. optString returns "" for absent keys,
					// so missing fields reach the blank checks as empty strings instead of
					// throwing.
					JSONObject json=FindYouHttpPost.get(Constant.APP_SERVER_URL);
					if(json!=null) {
					  // This local shadows the channel field, and it is the value the web-update
					  // button later parses and opens.
					  String channel=json.optString("channel");
					  if(!T.isBlank(channel)) {
						  T.putSP(self,"CHANNEL", "channel", channel);
					  }

						//以下用来控制cpu显示与否
						String show_cpu = json.optString("show_cpu");
						if(!T.isBlank(show_cpu)) {
							T.putSP(self,"SHOW_CPU", "show_cpu", show_cpu);
						}
						String cpu_url = json.optString("cpu_url");
						if(!T.isBlank(cpu_url)) {
							T.putSP(self,"CPU_URL", "cpu_url", cpu_url);
						}
					  
					  String netWorkVersionCodeStr = json.optString("value");
					  String netWorkVersionName = json.optString("versionName");
					  // The dialog appears only when the server's "value", taken as a number,
					  // exceeds the installed versionCode: a server 12 against a local 11 shows
					  // it, while 11 against 11 does not.
					  if (T.intValue(netWorkVersionCodeStr, 0) > localVersion) {
						  //更新提示框
							Looper.prepare();
							// The message is the update text, the version-name label and the
							// server's versionName joined without separators.
							final String content = getString(R.string.dialog_msg_updateapp) 
									+ getString(R.string.dialog_msg_updateapp_version_name) + netWorkVersionName;
							//1.创建MDDialog.Builder
							MDDialog mdDialog=new MDDialog.Builder(self)
									.setContentView(R.layout.dialog_update)
									.setTitle("更新提示").setIcon(R.mipmap.update)
									.setContentViewOperator(new MDDialog.ContentViewOperator() {
										//2.填充View到MDDialog
										@Override
										public void operate(Dialog dialog, View contentView) {
											((TextView) contentView.findViewById(R.id.dialog_update_txt)).setText(content);
											// Closing the dialog ends this thread's loop, so the thread ends too,
											// and onStop has nothing left to close.
											updateDialog = dialog;
											dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface d) {
													updateDialog = null;
													Looper.myLooper().quit();
												}
											});
										}
									}).setNegativeButton("网页更新", new View.OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									})
									.setPositiveButton("市场更新", new View.OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									})
									//3.设置按钮回调
									.setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
										@Override
										public void onClick(Dialog dialog, View positive, View negative) {
											dialog.dismiss();
											// Opens whatever URI the server supplied under
											// "channel", in the app that handles it.
											self.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(channel)));
										}
									})
									.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
										@Override
										public void onClick(Dialog dialog, View positive, View negative) {
											dialog.dismiss();
											try 
											{ 
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION); 
												// The market: scheme is handled by store apps, and
												// the chooser lets the user pick one. When nothing
												// can handle it, startActivity throws and the toast
												// asks the user to install a market.
												Uri uri = Uri.parse("market://details?id="+self.getPackageName());
												intent.setData(uri);
												Intent chooser = Intent.createChooser(intent, self.getString(R.string.dialog_msg_download_market));
												self.startActivity(chooser);
											} 
											catch (Exception e) 
											{ 
												Toast.makeText(self, self.getResources().getString(R.string.dialog_msg_installmarket),
												Toast.LENGTH_LONG).show(); 
											} 
										}
									})
									.setPrimaryTextColor(0xff3ed2c4)
									.setWidthMaxDp(600).setShowTitle(true).setShowButtons(true)
									.create();
							//4.显示
							mdDialog.show();
							Looper.loop();
						}
					  
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	public void loadOuOApk(){
		try {
			// Launches the Main activity of another package by explicit component. If
			// startActivity throws, for example ActivityNotFoundException when that package is
			// absent, the catch shows a consent dialog for the bundled install instead.
			Intent intent = new Intent();
			// 参数一：要跳转的页面包名
			// 参数二：要跳转页面的入口类
			intent.setComponent(new ComponentName("com.elpatrixf.OuO", "com.elpatrixf.OuO" + ".Main"));
			intent.setAction("android.intent.action.Main");
			self.startActivity(intent);
		}catch (Exception e){
			//未安装时，提示加载资源
			MDDialog mdDialog= new MDDialog.Builder(self)
					.setContentView(R.layout.dialog_update)
					.setTitle("加载资源提示").setIcon(R.mipmap.update)
					.setContentViewOperator(new MDDialog.ContentViewOperator() {
						@Override
						public void operate(Dialog dialog, View contentView) {
							((TextView) contentView.findViewById(R.id.dialog_update_txt)).setText("抖音原版OuO需要进行热更新（无需下载），但会有申请读写权限和插件安装过程，您是否同意？");
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					})
					.setPositiveButton("同意", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					})

					.setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
						@Override
						public void onClick(Dialog dialog, View positive, View negative) {
							dialog.dismiss();
						}
					})
					.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
						@Override
						public void onClick(Dialog dialog, View positive, View negative) {
							dialog.dismiss();
							// Agreeing goes through the permission check, which installs right
							// away or after the user grants access.
							checkAndRequestPermission();
						}
					})
					.setPrimaryTextColor(0xff3ed2c4)
					.setWidthMaxDp(350).setShowTitle(true).setShowButtons(true)
					.create();
			//显示
			mdDialog.show();
		}
	}
	public void installOuOApk(){
		// The install intent is built only in the success callback, after the copy of the "apk"
		// assets into "ouo" reports completion; a failure just shows an error toast.
		AssetsFileUtil.getInstance(Home.this).copyAssetsToSD("apk", "ouo")
				.setFileOperateCallback(new AssetsFileUtil.FileOperateCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess() {
						// Expects the copy to have produced ouo.apk inside the ouo folder of the
						// external path.
						String path = T.getLocalExternalPath(Home.this)+ "/ouo/ouo.apk";
						//安装apk

						File file = new File(path);
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri urlFile;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							urlFile = FileProvider.getUriForFile(Home.this, getPackageName()+".rootfileprovider", file);
						} else {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							urlFile = Uri.fromFile(file);
						}
						// This MIME type routes the intent to the system package installer.
						intent.setDataAndType(urlFile, "application/vnd.android.package-archive");
						self.startActivity(intent);
					}

					@Override
					public void onFailed(String errMsg) {
						TastyToast.makeText(getApplicationContext(), "加载原版OuO失败", TastyToast.LENGTH_LONG, TastyToast.ERROR);
					}
				});
	}
	/**
	 * 需要用到的权限
	 */
	private void checkAndRequestPermission() {
		List<String> lackPermissions = new ArrayList<String>();
		if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			lackPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		// With write storage already granted the list is empty and installation starts at once;
		// otherwise the outcome comes back through onRequestPermissionsResult under request code
		// 1024.
		if (lackPermissions.size() == 0) {
			installOuOApk();
		} else {
			String[] requestPermissions = new String[lackPermissions.size()];
			lackPermissions.toArray(requestPermissions);
			requestPermissions(requestPermissions, 1024);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Installation proceeds only for request 1024 with every result granted; any other code,
		// or any denial, shows the error toast.
		if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
			installOuOApk();
		} else {
			TastyToast.makeText(getApplicationContext(), "需要允许读写权限才能加载原版OuO", TastyToast.LENGTH_LONG, TastyToast.ERROR);
		}
	}

	/**
	 * 检测是否所有的权限都已经授权
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// Returns false at the first denied entry; an empty results array has nothing denied and
		// returns true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}




}
