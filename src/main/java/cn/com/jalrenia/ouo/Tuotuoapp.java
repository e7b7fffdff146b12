/*
 * Application object whose sound settings activities share through getApplication(). It keeps the
 * application context in a static field from onCreate on. appInit bundles analytics setup with the
 * VM policy change; the splash screen calls it only after consent, and onCreate does not call it.
 */
package cn.com.jalrenia.ouo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Tuotuoapp extends Application {

	public boolean sound = true;
	public boolean bgsound = true;
	public String bgsoundName = null;

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isBgsound() {
		return bgsound;
	}

	public void setBgsound(boolean bgsound) {
		this.bgsound = bgsound;
	}

	public String getBgsoundName() {
		return bgsoundName;
	}

	public void setBgsoundName(String bgsoundName) {
		this.bgsoundName = bgsoundName;
	}

	/**
	 * Null until onCreate runs, so getAppContext returns null before then.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * 初始化友盟统计并设置 VM 策略
	 */
	public static void appInit(final Context context) {
		initUmeng(context);
		initStrictMode();
	}

	/**
	 * 获取当前进程名
	 * 
	 * @return 进程名
	 */
	public static String getProcessName(Context context) {
		// Returns null for a null context, and also when no running process has this process's
		// pid.
		if (context == null) {
			return null;
		}
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager
				.getRunningAppProcesses()) {
			if (processInfo.pid == android.os.Process.myPid()) {
				return processInfo.processName;
			}
		}
		return null;
	}

	/**
	 * 初始化友盟统计
	 */
	public static void initUmeng(Context context) {
		UMConfigure.init(context, 1, null);
		// AUTO lets the analytics library record page views by itself, without calls from each
		// activity.
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		UMConfigure.setLogEnabled(false);
	}

	public static void initStrictMode() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

		// 设置一个空的 VM 策略，不再检测 file:// Uri 暴露
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static Context getAppContext() {
		return Tuotuoapp.context;
	}
}
