/*
 * Plays background music in response to start requests. onStartCommand records the requested track
 * name from the "bgmusic" extra, or "main" when restarted with a null intent, and the inherited
 * onStartCommand then calls onStart, which does the playing. The name of the current track is kept
 * in the Application object, so a request for the same name is ignored and the music carries on,
 * while a different name resets and reloads one reused MediaPlayer. Playback loops at one-tenth
 * volume, and onDestroy marks the name "null" so that the next start plays again.
 */
package cn.com.jalrenia.ouo;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class MusicService extends Service {
	private MediaPlayer mp;
	/**
	 * Set in onStartCommand before onStart reads it; "main" and "game" select a track, and "null"
	 * means silence.
	 */
	String bgmusic;// 要播放的音乐名称
	static Tuotuoapp app;// 全局变量


	@Override
	public void onCreate() {
		super.onCreate();
		app = (Tuotuoapp) getApplication();


	}

	// 开始服务的时候

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("TAG", bgmusic + "---" + startId);
		// 如果现在背景声和前一个背景相同，不再播放，不同，才播放
		if (app.getBgsoundName() == null// 那么第一次播
		|| !(bgmusic.equals(app.getBgsoundName()))) {
			app.setBgsoundName(bgmusic);

			try {
				// 如果播放器是空的，就创建一个播放器
				if (mp == null) {
					mp = new MediaPlayer();

				} else {
					// 不是空的拿出来复用一下
					mp.reset();
				}
				// 如果音乐名称是"null"，就不播放
				if (bgmusic.equals("null")) {
					// Returning after the reset leaves the player idle, so a "null" request
					// silences the music while "null" is stored as the current name.
					return;
				}
				// 如果是main，就加载main的音乐
				if (bgmusic.equals("main")) {
					AssetFileDescriptor afd;
					// 给播放器fd数据
					afd = this.getAssets().openFd("bgsong.mp3");
					mp.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
				}else if(bgmusic.equals("game")) {
					AssetFileDescriptor afd;
					// 给播放器fd数据
					afd = this.getAssets().openFd("middlebg.mp3");
					mp.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
				}

				// 可以播放了，播起来吧
				if (mp != null) {
					mp.setLooping(true); // 循环
					mp.prepare();
					mp.start();
					mp.setVolume(0.1F, 0.1F);
					// 播放器错误回调
					mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							try {
								// 如果错误了，就重置播放器，然后换个格式的文件再播起来吧

								mp.reset();
								if (bgmusic.equals("main")) {
									AssetFileDescriptor afd;
									afd = getAssets().openFd("bgsong.ogg");
									mp.setDataSource(afd.getFileDescriptor(),
											afd.getStartOffset(),
											afd.getLength());
									afd.close();
								} else {
									AssetFileDescriptor afd;
									afd = getAssets().openFd("middlebg.mp3");
									mp.setDataSource(afd.getFileDescriptor(),
											afd.getStartOffset(),
											afd.getLength());
									afd.close();
								}

								mp.setLooping(true); // 循环
								mp.prepare();
								mp.start();
								mp.setVolume(0.1F, 0.1F);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					});

				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// 背景音乐不重要，报错不打印
			}

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// intent不为空时，取出要播放的音乐名称
		if (intent != null) {
			bgmusic = intent.getStringExtra("bgmusic");
		} else
		// intent为空时，默认播放main音乐
		{
			bgmusic = "main";
		}

		// The inherited implementation calls onStart with this intent, so bgmusic is already set
		// when the playback logic runs.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			// Writing "null" makes the next request differ from the stored name, so a restarted
			// service plays even the same track again.
			app.setBgsoundName("null");
			mp.stop();
			mp.release();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; the service is only started and stopped through intents.
		return null;
	}

}
