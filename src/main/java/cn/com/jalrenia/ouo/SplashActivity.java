/*
 * Gates the app's start on a one-time consent dialog, then stores an ad flag from a server reply
 * and moves on to Home. onCreate shows the dialog only while the agreement value read through
 * T.getSP is "false". Agreeing stores "true" and calls getServerIsAd, while declining finishes the
 * activity. getServerIsAd initialises the app, fetches a JSON reply on a worker thread, writes the
 * "AD" value and sends message 0, so that howToShowSplash runs on the main thread. hasPaused is
 * the shared guard that lets jump start Home only once until something resets it.
 */
package cn.com.jalrenia.ouo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.ouo.util.Constant;
import cn.com.jalrenia.ouo.util.FindYouHttpPost;
import cn.com.jalrenia.ouo.util.T;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";

	/**
	 * False means jump may still start Home. jump sets it to true before starting Home, and
	 * onRestart and the agree button reset it.
	 */
	private boolean hasPaused = false;
    private boolean isGoYinSi = false;//是否跳到隐私展示页面


	static Tuotuoapp app;
	static Context self;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		self = this;
		app = (Tuotuoapp) getApplication();
		initYingSiDialog(self);//首次进入弹窗
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("TAG1","onRestart");
		// Coming back from the agreement or policy page, or to the dialog before agreeing, sets
		// hasPaused. jump() then does nothing, and the dialog stays up. Any other restart clears
		// the flag, so Home is started again.
		if (isGoYinSi || T.getSP(self,"IS_AGREE_YINGSI","is_agree_yingsi","false").equals("false")){
			hasPaused = true;
		}else {
			hasPaused = false;
		}
		jump();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "SplashActivity onDestroy.");
		super.onDestroy();
	}
	/**
	 * Starts Home, then posts finish() to run 1000 ms later. Any call made while hasPaused is true
	 * does nothing, so repeated calls cannot start Home twice.
	 */
	private void jump(){
		if ( !hasPaused){
			hasPaused=true;
			startActivity(new Intent(SplashActivity.this, Home.class));
			new Handler().postDelayed(new Runnable() {
				public void run() {
					SplashActivity.this.finish();
				}
			}, 1000);
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper. howToShowSplash therefore runs on the main thread even though
	 * message 0 is sent from the worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				howToShowSplash();
			}
			super.handleMessage(msg);
		}
	};

	public void getServerIsAd() {
		Tuotuoapp.appInit(self);
		initView();
		new Thread() {
			public void run() {
				try {
					int versionCode = self.getPackageManager().getPackageInfo(
							self.getPackageName(), 0).versionCode;
					JSONObject jsonObject = FindYouHttpPost
							.get(Constant.APP_SERVER_URL);
					// A null reply writes nothing, so howToShowSplash reads whatever "AD" value
					// was already stored.
					if (jsonObject != null) {
						String noAdValue = jsonObject.optString("noadvalue");
						int serverVersionCode = T.intValue(noAdValue, 0);
						String controllerAd = jsonObject.optString("ad");
						if (!T.isBlank(controllerAd)) {
							// 是否向服务器请求广告
							boolean isAd = "true".equals(controllerAd);
							// Example: with "ad" = "true" and "noadvalue" = "12", an installed
							// versionCode of 12 stores "false" and a versionCode of 13 stores
							// "true". An "ad" of "false", or a blank one, stores "false" whatever
							// the version.
							if (isAd) {
								if (versionCode == serverVersionCode) {
									T.putSP(self, "AD", "ad", "false");
								} else {
									T.putSP(self, "AD", "ad", "true");
								}
							} else {
								T.putSP(self, "AD", "ad", "false");
							}
						} else {
							T.putSP(self, "AD", "ad", "false");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This call sits outside the try, so message 0 is sent after a successful reply
				// and after an exception alike, and the flow always reaches howToShowSplash.
				handler.sendEmptyMessage(0);
			}

		}.start();
	}

	/**
	 * Both branches end in jump, because loadSplashAd only calls jump. The stored value chooses
	 * the path, not the outcome.
	 */
	public void howToShowSplash() {
		if (T.getSP(self, "AD", "ad", "true").equals("true")) {
			loadSplashAd();
		} else {
			jump();
		}
	}

    private Handler timeoutHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // 开屏倒计时结束时，检查组件是否继续在前台，若无则后续不进入主页面逻辑
                    if (SplashActivity.this.hasWindowFocus()) {
                        jump();
                    }
                    return false;
                }
            });

	public void loadSplashAd() {
		jump();
	}

	public void initView (){

	}

	public void initYingSiDialog(Context self) {
		// Uses the same key and fallback as onRestart. Once the agree button stores "true", later
		// launches skip the dialog and go straight to getServerIsAd.
		if (T.getSP(self,"IS_AGREE_YINGSI","is_agree_yingsi","false").equals("false")){
			new MDDialog.Builder(self)
					.setContentView(R.layout.dialog_yingsi)
					.setContentViewOperator(new MDDialog.ContentViewOperator() {
                        @Override
                        public void operate(Dialog dialog, View contentView) {
                            dialog.setCancelable(false);
                            TextView textView = (TextView) contentView.findViewById(R.id.dialog_yingsi_txt);
							SpannableStringBuilder spannableString = new SpannableStringBuilder();
                            spannableString.append("欢迎和感谢下载使用我们的app，我们公司非常重视对用户的隐私保护和个人信息保护，在使用本软件前请用户先认真阅读《用户协议》和《隐私政策》中的全部条款，如您同意，请点击“同意”并接受全部条款，开始使用我们的软件。");

							//创建一个 ClickableSpan 对象
							ClickableSpan clickableSpanXieyi = new ClickableSpan() {
								@Override
								public void onClick(View widget) {
								    // Marks the trip to the agreement page, so the onRestart on
								    // return keeps hasPaused set and jump does nothing. The dialog
								    // is still open behind that page.
								    isGoYinSi = true;
									Intent inte = new Intent();
									inte.setClass(self, GameSettingDetail.class);
									inte.putExtra("html", Constant.yonghuxieyi);
									self.startActivity(inte);
								}
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(Color.parseColor("#3698fd"));
									ds.setUnderlineText(false);
									ds.bgColor = Color.parseColor("#FFFFFF");
								}
							};
							//创建一个 ClickableSpan 对象
                            ClickableSpan clickableSpanYingsi = new ClickableSpan() {
								@Override
								public void onClick(View widget) {
								    isGoYinSi = true;
									Intent inte = new Intent();
									inte.setClass(self, GameSettingDetail.class);
									inte.putExtra("html", Constant.yingsi);
									self.startActivity(inte);
								}
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(Color.parseColor("#3698fd"));
									ds.setUnderlineText(false);
									ds.bgColor = Color.parseColor("#FFFFFF");
								}
							};
							// Both ranges are character offsets into the text appended above. Any
							// change to that text must move these offsets so that each link still
							// covers its title.
							spannableString.setSpan(clickableSpanXieyi,55,61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(clickableSpanYingsi,62,68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							textView.setMovementMethod(LinkMovementMethod.getInstance());//这句必加，不然点击后不会跳转，只会变色
							textView.setText(spannableString);
                        }
                    })
					.setTitle("用户协议和隐私政策")
					.setNegativeButton("暂不使用", new View.OnClickListener() {
						// This plain listener is empty. The real handling for each button is in
						// the multi-click listeners set further down.
						@Override
						public void onClick(View v) {

						}
					})
					.setPositiveButton("同意使用", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					})
					.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
						@Override
						public void onClick(Dialog dialog, View viewClicked, View root) {
							dialog.dismiss();
							T.putSP(self,"IS_AGREE_YINGSI","is_agree_yingsi","true");
							// getServerIsAd sends its message from a worker thread, and the main
							// looper handles it only after this listener returns. So the reset of
							// hasPaused below is already in place when jump runs.
							getServerIsAd();
                            isGoYinSi = false;
                            hasPaused = false;
						}
					})
					.setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
						@Override
						public void onClick(Dialog dialog, View viewClicked, View root) {
							dialog.dismiss();
							// Declining closes the splash without storing agreement, so the dialog
							// appears again on the next launch.
							finish();
						}
					})
					.setWidthMaxDp(600)
					.setShowTitle(true)
					.setShowButtons(true)
					.setCancelable(false)
					.create().show();
		}else {
			getServerIsAd();
		}

	}

}
