/*
 * Runs a cartoon face whose eyes, mouth, forehead, nose and cheeks react to touch, drag, shaking,
 * flipping, darkness and recorded speech, with sliding panels for feeding, backgrounds, colors and
 * voice settings. onCreate looks up the views and builds the lists, then posts message 0 so
 * initGame attaches every listener, and message 1 a second later so nodoThread starts. nodoThread
 * posts to nodohandler to show a random idle face while nodo is true. Each expression method first
 * stops the running frame animations held in cur_m, cur_left and cur_right, then sets new images
 * or animations. Most also clear nodo and set it again after a delay or when an animation ends.
 * The flags isDark, isShake, isPolly, isKouShao and baonu_value, main_light's tag, and the strings
 * from T.getSP decide which reaction runs.
 */
package cn.com.jalrenia.ouo;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.magictools.cn.frameanimationdrawable.FrameByFrameAnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.ouo.util.AD;
import cn.com.jalrenia.ouo.util.Constant;
import cn.com.jalrenia.ouo.util.Glide.GlideEngine;
import cn.com.jalrenia.ouo.util.RomUtil;
import cn.com.jalrenia.ouo.util.T;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.soundtouchdemo.SoundTouchThread;
import com.github.nisrulz.sensey.FlipDetector;
import com.github.nisrulz.sensey.LightDetector;
import com.github.nisrulz.sensey.Sensey;
import com.github.nisrulz.sensey.ShakeDetector;
import com.github.nisrulz.sensey.TiltDirectionDetector;
import com.github.nisrulz.sensey.TouchTypeDetector;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.plattysoft.leonids.ParticleSystem;
import com.sdsmdg.tastytoast.TastyToast;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.cbz.com.innerguideviewlib.InnerGuideView;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public class Main extends Activity {
    /**
     * Static and set in onCreate before anything reads it. Every sound call checks app.isSound()
     * first, so sound can be turned off without touching the callers.
     */
    static Tuotuoapp app;//全局变量
    /**
     * This activity as a Context, assigned in onCreate. It is cast back to Activity where
     * ParticleSystem and EasyPhotos need one.
     */
    static Context self;//界面上下文
    /**
     * Particle system for the touch trail. dispatchTouchEvent builds a new one on each finger down
     * while isLizhi is true, moves its emit point on move and stops it on up. The bursts in the
     * LIZHI toggle and in shit() use local objects, so they never replace this field.
     */
    private ParticleSystem ps;//粒子系统，实现星星喷射动画功能

    //背景相关
    List<String> bg_list; //背景图片列表
    /**
     * Set in initKidsMode from the "type" intent extra. Only the exact value "kids" changes how
     * onKeyDown treats the back key.
     */
    String game_type;    //普通模式或儿童防误触模式，儿童模式下需要再按一次返回键才会退出
    //背景层相关
    RelativeLayout home_rl;  //程序首页
    /**
     * Overlay that the light switch fades in or out over 800 ms. It is visible only while that
     * fade runs, and the background under it changes at the fade's start when the light goes on
     * and at its end when the light goes off.
     */
    ImageView main_ddd;
    TextView main_food_tip;  //喂食提示文字，根据广告状态动态设置
    LinearLayout setting_ll; //设置浮层
    RelativeLayout main_food_rl; //喂食浮层
    HorizontalScrollView setting_native_hsv; //本地背景选择相关
    LinearLayout setting_sayopt_ll;   //说话功能相关
    /**
     * Both soundPool and soundPoolMap are replaced in onResume and passed to Constant.destroySound
     * in onPause. Every Constant.playSound call passes the two together, so sounds always use the
     * pool built by the latest resume.
     */
    private static Map<String, Integer> soundPoolMap; //播放音频片段相关
    private static SoundPool soundPool; //播放音频可并发播放，同时处理多个音频


    /**
     * Written on the UI thread and read by nodoThread on its own thread. onResume sets it and
     * onPause clears it. In between, reactions clear it while they play and set it again after a
     * delay or an animation end.
     */
    boolean nodo; //是否处于无动作状态，空闲时周期性随机播放眨眼/害羞/惊恐/悲伤表情
    //耳朵层相关
    ImageView earleft;
    ImageView earright;

    //脸部层相关
    ImageView setting_color;      //颜色设置按钮
    RelativeLayout face_left;     //左脸区域
    RelativeLayout face_right;    //右脸区域
    ImageView face_left_wen;      //吹气图标（左半部区域）
    ImageView face_right_wen;     //吹气图标（右半部区域）
    /**
     * Holds the last raw x and y of the finger, shared by the eye and mouth drag handlers. Each
     * ACTION_DOWN seeds it and each ACTION_MOVE rewrites it, so every offset is measured from the
     * previous event, not from where the press began.
     */
    int[] temp = {0, 0};          //记录移动的参数
    long mExitTime;              //儿童模式下返回键的计时
    long noseDownTime;           //按下鼻子的时间
    boolean passed = false;//嘴巴按下后为true，抬起时收起左右耳朵
    SoundTouchThread soundTouch; //按住嘴巴时录音，松开后变声播放
    Thread nodo_thread; //空闲表情线程，销毁时结束

    /**
     * Created as a field while the activity is being constructed on the main thread, so its
     * messages run there. It ignores msg.what and always calls genNoDoFace.
     */
    Handler nodohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            genNoDoFace();
            super.handleMessage(msg);
        }

    };

    /**
     * Main-thread handler for the two startup steps and for playback messages. The mouth touch
     * listener and repeat() both pass it to SoundTouchThread, which posts MSG_PLAYING and
     * MSG_PLAYED back through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initGame();
                    break;
                case 1:
                    // Every message 1 starts another idle thread. onCreate sends it once, one
                    // second after start; onDestroy ends it.
                    nodo_thread = new Thread(new nodoThread());
                    nodo_thread.start();
                    break;
                // MSG_PLAYING switches the face to the playback animation. MSG_PLAYED ends the
                // recording state and returns the face to normal.
                case SoundTouchThread.MSG_PLAYING: bofangzhong(); break;
                case SoundTouchThread.MSG_PLAYED: finishbofang(); break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Request code passed to EasyPhotos start(). onActivityResult compares against it to send the
     * picked photo to handleSelectFromAblum.
     */
    public static final int SELECT_GALLERY_IMAGE_CODE = 1001;

    /**
     * Sets up state and views at once, then leaves listener wiring and the idle thread to handler
     * messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main); //主页相关
        self = this;
        app = (Tuotuoapp) getApplication();
        nodo = true; //默认不限制任何操作
        // The reaction guards are reset before any listener exists, since listeners are only
        // attached later by initGame.
        isDark = false;
        isShake = false;
        isPolly = false;
        isKouShao = false;
        baonu_value = 0;
        // isLizhi is true only when T.getSP, given "open" as its last argument, returns "open" for
        // LIZHI.
        isLizhi = T.getSP(self, "LIZHI", "lizhi", "open").equals("open");

        initView();
        // initData must follow initView, because it reads the intrinsic sizes of the eye and mouth
        // backgrounds that initView sets.
        initData();


        // 主页加载后立即启动initGame，1秒后启动空闲表情线程
        handler.sendEmptyMessageDelayed(0, 0);
        // Message 0 is posted with no delay instead of calling initGame directly, so initGame runs
        // on a later pass of the main looper, after onCreate returns. Message 1 follows 1000 ms
        // after that post.
        handler.sendEmptyMessageDelayed(1, 1000);
    }


    ImageView mouth;
    ImageView nose;
    ImageView eyeleft;
    ImageView eyeright;
    ImageView etou;

    ImageView setting;
    ImageView main_kan;
    ImageView main_light;
    ImageView main_food;
    ImageView main_food_naipin;
    ImageView main_food_huluobo;
    ImageView main_food_jitui;

    ImageView setting_lizhi;
    ImageView setting_pic;
    ImageView setting_sayopt;
    ImageView setting_repeat;
    ImageView setting_otherapp;
    RelativeLayout main_eat_food_rl;

    ImageView bg_meirenyu;
    ImageView bg_meirenyu2;
    ImageView bg_baobao;
    ImageView bg_meishaonv;
    ImageView bg_hatboy;
    ImageView bg_pig;
    ImageView bg_cat;
    ImageView bg_dog;
    ImageView bg_maorong_pink;
    ImageView bg_maorong_blue;



    ImageView eyeleft_ani;//眼睛、嘴巴上叠加的动画层
    ImageView eyeright_ani;
    ImageView mouth_ani;

    /**
     * Finds every view in R.layout.main and gives the face parts, food icons, light switch and
     * setting button their starting images from T.getImageFromAssets. initData and initGame read
     * these fields, so this must run before both.
     */
    public void initView() {

        home_rl =  findViewById(R.id.home_rl);
        face_left = findViewById(R.id.face_left);
        face_right = findViewById(R.id.face_right);

        main_food_rl = findViewById(R.id.main_food_rl);
        main_food_rl.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_bg.dll"));
        main_eat_food_rl = findViewById(R.id.main_eat_food_rl);
        etou = findViewById(R.id.etou);
        mouth = findViewById(R.id.mouth);
        nose = findViewById(R.id.nose);
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_zhengchang.dll"));
        eyeleft = findViewById(R.id.eyeleft);
        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_zhengchang.dll"));
        eyeright = findViewById(R.id.eyeright);
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_zhengchang.dll"));
        setting = findViewById(R.id.setting);
        main_kan = findViewById(R.id.main_kan);

        earleft = findViewById(R.id.earleft);
        earleft.setBackgroundDrawable(T.getImageFromAssets(self, "ear_left_listen.dll"));
        earright = findViewById(R.id.earright);
        earright.setBackgroundDrawable(T.getImageFromAssets(self, "ear_right_listen.dll"));
        setting.setBackgroundDrawable(T.getImageFromAssets(self, "setting.dll"));
        face_left_wen = findViewById(R.id.face_left_wen);
        face_left_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_left_wen_2.dll"));
        face_right_wen = findViewById(R.id.face_right_wen);
        face_right_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_right_wen_2.dll"));
        main_light = findViewById(R.id.main_light);
        main_light.setBackgroundDrawable(T.getImageFromAssets(self, "main_light_open.dll"));
        main_food = findViewById(R.id.main_food);
        main_food.setBackgroundDrawable(T.getImageFromAssets(self, "main_food.dll"));
        main_ddd = findViewById(R.id.main_ddd);
        main_food_huluobo = findViewById(R.id.main_food_huluobo);
        main_food_huluobo.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_huluobo.dll"));
        main_food_naipin = findViewById(R.id.main_food_naipin);
        main_food_naipin.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_naipin.dll"));
        main_food_jitui = findViewById(R.id.main_food_jitui);
        main_food_jitui.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_jitui.dll"));
        main_food_tip = findViewById(R.id.main_food_tip);
        setting_ll = findViewById(R.id.setting_ll);
        setting_native_hsv = findViewById(R.id.setting_native_hsv);

        setting_color = findViewById(R.id.setting_color);
        setting_native = findViewById(R.id.setting_native);
        setting_sayopt_ll = findViewById(R.id.setting_sayopt_ll);
        setting_pic = findViewById(R.id.setting_pic);
        setting_sayopt = findViewById(R.id.setting_sayopt);
        setting_repeat = findViewById(R.id.setting_repeat);
        setting_otherapp = findViewById(R.id.setting_otherapp);
        setting_lizhi = findViewById(R.id.setting_lizhi);
        colorPicker = findViewById(R.id.colorPicker);
        setting_sayopt_pitch = findViewById(R.id.setting_sayopt_pitch);
        setting_sayopt_rate = findViewById(R.id.setting_sayopt_rate);
        setting_sayopt_tempo = findViewById(R.id.setting_sayopt_tempo);

        mouth_ani = findViewById(R.id.mouth_ani);
        eyeleft_ani = findViewById(R.id.eyeleft_ani);
        eyeright_ani = findViewById(R.id.eyeright_ani);

        bg_meirenyu = findViewById(R.id.bg_meirenyu);
        bg_meirenyu2 = findViewById(R.id.bg_meirenyu2);
        bg_baobao = findViewById(R.id.bg_baobao);
        bg_meishaonv = findViewById(R.id.bg_meishaonv);
        bg_hatboy = findViewById(R.id.bg_hatboy);
        bg_pig = findViewById(R.id.bg_pig);
        bg_cat = findViewById(R.id.bg_cat);
        bg_dog = findViewById(R.id.bg_dog);
        bg_maorong_pink = findViewById(R.id.bg_maorong_pink);
        bg_maorong_blue = findViewById(R.id.bg_maorong_blue);

        // The longer tip is shown unless T.getSP returns exactly "false" for "AD"/"ad". Any other
        // value, including the "true" passed as its last argument, gives the longer text.
        String result = T.getSP(self, "AD", "ad", "true");
        if (result.equals("false")) {
            main_food_tip.setText("喂食3天可获得新表情");
        } else {
            main_food_tip.setText("喂食3天可获得新表情和消除广告");
        }



        // main_kan starts hidden. initKanListener still attaches its click listener, but a GONE
        // view gets no clicks.
        main_kan.setVisibility(View.GONE);

    }

    /**
     * Intrinsic sizes of the eye and mouth background images, set in initData. Every frame
     * animation passes them to loadAnimation: eye_width and eye_height for both eyes, mouth_width
     * and mouth_height for the mouth.
     */
    int eye_width, eye_height, mouth_width, mouth_height;

    /**
     * Builds the background name list and the particle image list, and records the sizes that the
     * frame animations use. These lists and sizes are read later by the light switch,
     * dispatchTouchEvent and every expression method.
     */
    public void initData() {

        bg_list = new ArrayList<>();
        bg_list.add("baobao");
        bg_list.add("cat");
        bg_list.add("dog");
        bg_list.add("hatboy");
        bg_list.add("meirenyu");
        bg_list.add("meirenyu2");
        bg_list.add("meishaonv");
        bg_list.add("pig");
        bg_list.add("maorong_pink");
        bg_list.add("maorong_blue");

        // Six particle images. dispatchTouchEvent picks one at random for each touch.
        lizhiList = new ArrayList<>();
        lizhiList.add(R.drawable.lizhi_star);
        lizhiList.add(R.drawable.lizhi_fruit);
        lizhiList.add(R.drawable.lizhi_paopao);
        lizhiList.add(R.drawable.lizhi_shuye);
        lizhiList.add(R.drawable.lizhi_color_star);
        lizhiList.add(R.drawable.lizhi_xx);


        // Both eyes' frame animations use the left eye's size, since only eyeleft's background is
        // measured.
        eye_width = eyeleft.getBackground().getIntrinsicWidth();
        eye_height = eyeleft.getBackground().getIntrinsicHeight();

        mouth_width = mouth.getBackground().getIntrinsicWidth();
        mouth_height = mouth.getBackground().getIntrinsicHeight();

    }

    /**
     * Switch for touch particles in dispatchTouchEvent. It is set from LIZHI in onCreate, when the
     * setting panel opens and when its toggle is clicked. The food panel forces it off while open
     * and sets it from LIZHI again when closing.
     */
    boolean isLizhi;
    List<Integer> lizhiList;

    /**
     * Attaches every listener once the views exist. Sensey.getInstance().init must run before the
     * light, shake, flip and touch-type detectors are started. setPollyData comes after
     * initPollyListener and sets SoundTouchThread's fields before the first mouth press can start
     * a recording.
     */
    public void initGame() {
        initKidsMode();
        initEyeListener();
        initNoseListener();
        initFaceListener();
        initPollyListener(); //Polly 相关
        setPollyData();
        initSettingListener(); //setting浮层相关
        initSettingBgNativeListener(); //本地背景 设置浮层相关
        initLightListener(); //关灯（换灯）功能相关（涉及背景图更换）
        initFoodListener(); // 喂食浮层相关
        initKanListener(); // 进入浏览器
        Sensey.getInstance().init(self);
        initDarkListener();//太暗 进入惊恐状态
        initShakeListener(); //晃动 晕
        initFlipListener(); //翻转
        initTouchTypeListener(); //手指触碰屏幕相关
        initHighLightGuide(); //首次进入的功能引导
    }


    /**
     * 防误触模式
     */
    public void initKidsMode() {
        // game_type becomes the "type" extra, or "normal" when there is no intent or T.isBlank is
        // true for the extra. onKeyDown reads it for every back press.
        Intent intent = getIntent();
        if (intent != null) {
            game_type = intent.getStringExtra("type");
            if (T.isBlank(game_type)) {
                game_type = "normal";
            }
        } else {

            game_type = "normal";
        }
        if (game_type.equals("kids")) {
            TastyToast.makeText(getApplicationContext(), "进入防误触模式", TastyToast.LENGTH_LONG, TastyToast.INFO);
        }
    }

    /**
     * 眼睛和额头的触摸处理
     */
    public void initEyeListener() {

        // Press, drag and release of the left eye. ACTION_DOWN shows the looking-left face and
        // counts the press. ACTION_MOVE moves the eye. ACTION_UP either starts the anger reaction
        // or returns to the normal face.
        eyeleft.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        nodo = false;
                        jiyanLeft();//集眼时候
                        // Every press counts, even one that turns into a drag. Example: presses
                        // one to four each end in zhengchang. Releasing the fifth gives baonu or
                        // xuelunyan, and these reset the count to 0 when they finish.
                        baonu_value++;

                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        // 计算偏移量

                        float offX = event.getRawX() - temp[0];
                        // Example: the last raw x was 500 and the finger is now at 530, so offX is
                        // 30 and the eye moves 30 px right. The same holds for y.
                        float offY = event.getRawY() - temp[1];

                        // 在当前的left、top、right、bottom的基础上加上偏移量
                        int left = (int) (v.getX() + offX);
                        int top = (int) (v.getY() + offY);
                        int right = (int) (v.getX() + v.getWidth() + offX);
                        int bottom = (int) (v.getY() + v.getHeight() + offY);


                        // Clamps the moved rectangle to the screen and keeps its size. Example: x
                        // 1000, width 80, screen width 1080 and offX 50 give left 1050 and right
                        // 1130. right is cut to 1080, and left becomes 1000. Only left and top
                        // reach setX and setY; right and bottom exist only for the clamps.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (right > T.getScreenWidth(self)) {
                            right = T.getScreenWidth(self);
                            left = right - v.getWidth();
                        }
                        if (bottom > T.getScreenHeight(self)) {
                            bottom = T.getScreenHeight(self);
                            top = bottom - v.getHeight();
                        }

                        // setX/setY, unlike layout(), keep the place across layout passes.
                        v.setX(left);
                        v.setY(top);
                        v.postInvalidate();
                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    // Only the exact value 5 triggers. baonu and xuelunyan then disable the eyes
                    // and mouth, and a disabled view's OnTouchListener is not called, so no press
                    // adds to the count until they reset it.
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (baonu_value == 5) {
                            // String.valueOf turns a missing tag into "null", which is not "open".
                            // The eyes then take the xuelunyan branch, as in the dark. The layout
                            // starts the tag at "open", and main_light's click handler writes "open"
                            // or "close".
                            if (String.valueOf(main_light.getTag()).equals("open")) {
                                baonu();  //光亮状态下表示很生气
                            } else {
                                xuelunyan();  //黑暗状态下表示抓狂状态
                            }
                        } else {
                            // A release before the fifth press sets nodo again and restores the
                            // normal face, so idle faces can return.
                            nodo = true;
                            zhengchang();
                        }

                        break;
                }

                return true;
            }
        });


        // Same press, drag and release handling as the left eye, but with the looking-right
        // images. Both eyes add to the one baonu_value, so three left presses and two right
        // presses also reach 5.
        eyeright.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        nodo = false;
                        jiyanRight();//集眼时候
                        baonu_value++;

                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        // 计算偏移量

                        float offX = event.getRawX() - temp[0];
                        float offY = event.getRawY() - temp[1];

                        // 在当前的left、top、right、bottom的基础上加上偏移量
                        int left = (int) (v.getX() + offX);
                        int top = (int) (v.getY() + offY);
                        int right = (int) (v.getX() + v.getWidth() + offX);
                        int bottom = (int) (v.getY() + v.getHeight() + offY);


                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (right > T.getScreenWidth(self)) {
                            right = T.getScreenWidth(self);
                            left = right - v.getWidth();
                        }
                        if (bottom > T.getScreenHeight(self)) {
                            bottom = T.getScreenHeight(self);
                            top = bottom - v.getHeight();
                        }

                        // setX and setY place the view through its translation, so the dragged
                        // spot does not depend on its layout position.
                        v.setX(left);
                        v.setY(top);
                        v.postInvalidate();
                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (baonu_value == 5) {
                            if (String.valueOf(main_light.getTag()).equals("open")) {
                                baonu();  //光亮状态下表示很生气
                            } else {
                                xuelunyan();  //黑暗状态下表示抓狂状态
                            }
                        } else {
                            nodo = true;
                            zhengchang();
                        }

                        break;
                }

                return true;
            }
        });

        // Holding the forehead shows miyan and pauses idle faces. Release restores the normal face
        // and nodo. ACTION_MOVE has no case and is ignored.
        etou.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        nodo = false;
                        miyan();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 抬起
                        nodo = true;
                        zhengchang();
                        break;
                }

                return true;
            }
        });

    }

    /**
     * Besides the nose, this sets the eyeright and etou listeners again. Each setOnTouchListener
     * replaces the one that initEyeListener attached, and the new bodies do the same thing.
     */
    public void initNoseListener() {
        nose.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        noseDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        break;
                    // The hold is measured from the time saved on ACTION_DOWN. Example: a release
                    // 5200 ms after the press gives 5200 > 5000 and calls shit(). A hold of
                    // exactly 5000 ms does nothing.
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if ((System.currentTimeMillis() - noseDownTime) > 5000) {
                            shit();
                        }
                        break;
                }

                return true;
            }
        });

        eyeright.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        nodo = false;
                        jiyanRight();//集眼时候
                        baonu_value++;

                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        // 计算偏移量

                        float offX = event.getRawX() - temp[0];
                        float offY = event.getRawY() - temp[1];

                        // 在当前的left、top、right、bottom的基础上加上偏移量
                        int left = (int) (v.getX() + offX);
                        int top = (int) (v.getY() + offY);
                        int right = (int) (v.getX() + v.getWidth() + offX);
                        int bottom = (int) (v.getY() + v.getHeight() + offY);


                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (right > T.getScreenWidth(self)) {
                            right = T.getScreenWidth(self);
                            left = right - v.getWidth();
                        }
                        if (bottom > T.getScreenHeight(self)) {
                            bottom = T.getScreenHeight(self);
                            top = bottom - v.getHeight();
                        }

                        v.setX(left);
                        v.setY(top);
                        v.postInvalidate();
                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (baonu_value == 5) {
                            if (String.valueOf(main_light.getTag()).equals("open")) {
                                baonu();  //光亮状态下表示很生气
                            } else {
                                xuelunyan();  //黑暗状态下表示抓狂状态
                            }
                        } else {
                            nodo = true;
                            zhengchang();
                        }

                        break;
                }

                return true;
            }
        });

        etou.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        nodo = false;
                        miyan();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 抬起
                        nodo = true;
                        zhengchang();
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Each cheek shows a puff icon that follows the finger sideways inside the cheek. The icon's
     * position picks one of three mouth and icon image pairs, and the middle zone also calls the
     * chuikoushao playSound.
     */
    public void initFaceListener() {
        face_left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nodo = false;
                        // DOWN shows the icon with the first image pair wherever the finger lands.
                        // MOVE then places it.
                        face_left_wen.setVisibility(View.VISIBLE);
                        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face.dll"));
                        face_left_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_left_wen_2.dll"));

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // event.getX is relative to face_left. The icon's left edge is set two
                        // icon widths right of the finger. Only the horizontal place follows the
                        // finger: top and bottom are taken from the icon's current layout.
                        int left = (int) event.getX();
                        int top = (int) event.getY();


                        left += face_left_wen.getWidth() * 2;//点能放置到初始位置

                        int r = 0;
                        int b = 0;


                        top = face_left_wen.getTop();

                        r = left + face_left_wen.getWidth();
                        b = face_left_wen.getBottom();


                        // Keeps the icon between 0 and face_left.getRight(), with its width
                        // unchanged.
                        if (left < 0) {
                            left = 0;
                            r = left + face_left_wen.getWidth();
                        }
                        if (r > face_left.getRight()) {
                            r = face_left.getRight();
                            left = r - face_left_wen.getWidth();
                        }

                        face_left_wen.layout(left, top, r, b);


                        face_left_wen.postInvalidate();


                        // 按吹气图标所在区段切换嘴型
                        int range1 = face_left.getWidth() / 3;
                        int range2 = range1 / 3;


                        if (r > 2 * range1 && r < 2 * range1 + range2) {
                            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face.dll"));
                            face_left_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_left_wen_2.dll"));
                        } else if (r > 2 * range1 + range2 && r < 2 * range1 + range2*2) {
                            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face_1.dll"));
                            face_left_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_left_wen_1.dll"));

                            //播放吹口哨声
                            if (!isKouShao) {
                                if (app.isSound()) {
                                    Constant.playSound(self, soundPool, soundPoolMap, "chuikoushao");
                                }
                                // isKouShao allows the whistle call at most once per 800 ms,
                                // however many MOVE events fall in the zone. The two cheeks share
                                // the flag. The Handler made on the next step belongs to the main
                                // thread, where this listener runs.
                                isKouShao = true;

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        isKouShao = false;
                                    }
                                }, 800);
                            }

                        } else if (r > 2 * range1 + range2*2 && r < face_left.getWidth() ) {
                            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face_2.dll"));
                            face_left_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_left_wen.dll"));
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // Release hides the icon and resets only the mouth image. The eyes keep
                        // whatever they showed.
                        face_left_wen.setVisibility(View.INVISIBLE);
                        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face.dll"));
                        nodo = true;

                        break;
                }

                return true;
            }

        });

        // Mirror of the left cheek. The icon's left edge is set three icon widths left of the
        // finger, and zones are read from that left edge instead of the right.
        face_right.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nodo = false;
                        face_right_wen.setVisibility(View.VISIBLE);
                        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face.dll"));
                        face_right_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_right_wen_2.dll"));

                        break;

                    case MotionEvent.ACTION_MOVE:
                        int left = (int) event.getX();
                        int top = (int) event.getY();


                        left -= face_right_wen.getWidth() * 3;//点能放置到初始位置

                        top = face_right_wen.getTop();

                        int r = left + face_right_wen.getWidth();
                        int b = face_right_wen.getBottom();


                        if (left < 0) {
                            left = 0;
                            r = left + face_right_wen.getWidth();
                        }
                        if (r > face_right.getRight()) {
                            r = face_right.getRight();
                            left = r - face_right_wen.getWidth();
                        }

                        face_right_wen.layout(left, top, r, b);


                        face_right_wen.postInvalidate();

                        // 按吹气图标所在区段切换嘴型
                        int range1 = face_right.getWidth() / 3;
                        int range2 = range1 / 3;


                        // Example: width 300 gives range1 100 and range2 33. left from 67 to 99
                        // shows mouth_face, 34 to 65 mouth_face_1 with the whistle call, and 1 to
                        // 32 mouth_face_2. Values of 0, 33, 66, or 100 and above match no branch
                        // and keep the previous images.
                        if (left < range1 && left > range2 * 2) {
                            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face.dll"));
                            face_right_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_right_wen_2.dll"));
                        } else if (left < range2 * 2 && left > range2) {
                            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face_1.dll"));
                            face_right_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_right_wen_1.dll"));

                            //播放吹口哨声
                            if (!isKouShao) {
                                if (app.isSound()) {
                                    Constant.playSound(self, soundPool, soundPoolMap, "chuikoushao");
                                }
                                isKouShao = true;

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        isKouShao = false;
                                    }
                                }, 800);
                            }

                        } else if (left < range2 && left > 0) {
                            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face_2.dll"));
                            face_right_wen.setBackgroundDrawable(T.getImageFromAssets(self, "face_right_wen.dll"));
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        face_right_wen.setVisibility(View.INVISIBLE);
                        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_face.dll"));
                        nodo = true;
                        break;
                }

                return true;
            }
        });
    }

    /**
     * 根据倾斜方向切换表情
     */
    public void initTiltListener() {

        // An X-axis tilt of 0 calls qinxie("0"), and any other X value calls qinxie("1"). Y and Z
        // values are only logged.
        Sensey.getInstance().startTiltDirectionDetection(new TiltDirectionDetector.TiltDirectionListener() {
            @Override
            public void onTiltInAxisX(int tiltX) {
                Log.i("TAG1", "tiltx：" + tiltX);
                if (tiltX == 0) {
                    qinxie("0");
                } else {
                    qinxie("1");
                }
            }

            @Override
            public void onTiltInAxisY(int tiltY) {
                Log.i("TAG1", "tilty：" + tiltY);
            }

            @Override
            public void onTiltInAxisZ(int tiltZ) {
                Log.i("TAG1", "tiltz：" + tiltZ);

            }
        });

    }


    /**
     * 光线太暗：进入惊恐状态
     */
    boolean isDark;

    /**
     * onDark calls jingkong unless isDark is already set. jingkong holds isDark for 2500 ms, so a
     * run of dark readings gives one scared face per 2500 ms. onLight does nothing.
     */
    public void initDarkListener() {
        lightListener = new LightDetector.LightListener() {
            @Override
            public void onDark() {
                Log.i("TAG1", "onDark");
                if (!isDark) {
                    jingkong();
                }
            }

            @Override
            public void onLight() {

            }
        };
        // The listener is kept in a field so onDestroy can pass the same object to
        // stopLightDetection.
        Sensey.getInstance().startLightDetection(lightListener);
    }

    LightDetector.LightListener lightListener;

    /**
     * 晃动手机：晕
     */

    boolean isShake;
    boolean isPolly;
    boolean isKouShao;

    public void initShakeListener() {

        shakeListener = new ShakeDetector.ShakeListener() {
            @Override
            public void onShakeDetected() {
                Log.i("TAG1", "shake start");
                // yun starts only when no dizzy animation is under way (isShake) and no recording
                // or playback is (isPolly).
                if (!isShake && !isPolly) {
                    yun();
                }

            }

            @Override
            public void onShakeStopped() {
                Log.i("TAG1", "shake stop");
            }
        };
        Sensey.getInstance().startShakeDetection(shakeListener);

    }

    ShakeDetector.ShakeListener shakeListener;

    /**
     * 翻转手机：睡觉状态
     */
    public void initFlipListener() {
        // Face down calls sleep every time. Face up does nothing, so the sleeping face stays until
        // another reaction replaces it.
        flipListener = new FlipDetector.FlipListener() {


            @Override
            public void onFaceDown() {

                sleep();
            }

            @Override
            public void onFaceUp() {

            }
        };
        // Kept in flipListener so onDestroy stops the same listener it started.
        Sensey.getInstance().startFlipDetection(flipListener);

    }

    FlipDetector.FlipListener flipListener;


    TouchTypeDetector.TouchTypListener touchTypListener;

    /**
     * Only the three-finger tap, left and right swipes and the double tap do anything. The other
     * callbacks are empty.
     */
    public void initTouchTypeListener() {

        touchTypListener = new TouchTypeDetector.TouchTypListener() {
            @Override
            public void onTwoFingerSingleTap() {

            }

            @Override
            public void onThreeFingerSingleTap() {
                Log.i("TAG1", "onThreeFingerSingleTap");
                love();
            }

            @Override
            public void onSwipe(int direction) {


                // 按滑动方向倾斜
                switch (direction) {
                    // Only left and right swipes change the face; every other direction is
                    // ignored.
                    case TouchTypeDetector.SWIPE_DIR_LEFT:
                        qinxie("1");
                        break;
                    case TouchTypeDetector.SWIPE_DIR_RIGHT:
                        qinxie("0");
                        break;
                }
            }

            @Override
            public void onSingleTap() {

            }

            @Override
            public void onScroll(int scrollDirection) {

            }

            @Override
            public void onLongPress() {

            }

            @Override
            public void onDoubleTap() {
                // The double tap shows jianzha only while nodo is true, so it never cuts into
                // another running expression.
                if (nodo) {
                    Log.i("TAG1", "onDoubleTap");
                    jianzha("left");
                }

            }
        };
        Sensey.getInstance().startTouchTypeDetection(self, touchTypListener);
    }


    /**
     * A mouth press starts recording, a drag moves the mouth, and release stops recording. The
     * passed flag allows one recording per press: a second ACTION_DOWN before ACTION_UP is
     * ignored, and UP stops a recording only if a DOWN started one.
     */
    public void initPollyListener() {
        mouth.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下

                        if (!passed) {
                            passed = true;
                            luyinzhong();
                            // Each press makes a new SoundTouchThread with handler. The recording
                            // face and isPolly stay until that thread's MSG_PLAYED reaches
                            // finishbofang.
                            soundTouch = new SoundTouchThread(handler);
                            soundTouch.start();

                            // The drag origin is set only when a recording starts, inside the
                            // passed check.
                            temp[0] = (int) event.getRawX();
                            temp[1] = (int) event.getRawY();
                        }


                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        // 计算偏移量

                        float offX = event.getRawX() - temp[0];
                        float offY = event.getRawY() - temp[1];

                        // 在当前的left、top、right、bottom的基础上加上偏移量
                        int left = (int) (v.getX() + offX);
                        int top = (int) (v.getY() + offY);
                        int right = (int) (v.getX() + v.getWidth() + offX);
                        int bottom = (int) (v.getY() + v.getHeight() + offY);


                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (right > T.getScreenWidth(self)) {
                            right = T.getScreenWidth(self);
                            left = right - v.getWidth();
                        }
                        if (bottom > T.getScreenHeight(self)) {
                            bottom = T.getScreenHeight(self);
                            top = bottom - v.getHeight();
                        }

                        v.setX(left);
                        v.setY(top);
                        v.postInvalidate();
                        temp[0] = (int) event.getRawX();
                        temp[1] = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:

                        if (passed) {
                            // The recording is stopped before the ears slide out. Each ear is
                            // hidden only in its own onEnd, after its 200 ms slide.
                            soundTouch.stopRecording();
                            //收起左右耳朵
                            YoYo.with(Techniques.SlideOutLeft)
                                    .duration(200)
                                    .repeat(0)
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {
                                            earleft.setVisibility(View.INVISIBLE);
                                        }
                                    })
                                    .playOn(earleft);


                            YoYo.with(Techniques.SlideOutRight)
                                    .duration(200)
                                    .repeat(0)
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {
                                            earright.setVisibility(View.INVISIBLE);
                                        }
                                    })
                                    .playOn(earright);
                        }

                        // passed is cleared on every UP, whether or not this press started a
                        // recording.
                        passed = false;
                        break;
                }

                return true;
            }
        });

    }

    /**
     * 开关灯
     */

    public void initLightListener() {
        // main_light's tag holds the light state, and "close" means dark. A click flips it and
        // plays a fade on main_ddd. The eye listeners read the same tag to choose between baonu
        // and xuelunyan.
        main_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "level_click");
                }
                // A missing tag becomes "null" through String.valueOf, which is not "close", so it
                // takes the else branch and turns the light off.
                if (String.valueOf(main_light.getTag()).equals("close")) {
                    main_light.setBackgroundDrawable(T.getImageFromAssets(self, "main_light_open.dll"));
                    main_light.setTag("open");

                    YoYo.with(Techniques.FadeOut)
                            .duration(800)
                            .repeat(0)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    main_ddd.setVisibility(View.VISIBLE);
                                    // A random index from 1 to size, then shifted down by one.
                                    // With ten names, Math.round of a value in [1, 10) gives 1 and
                                    // 10 one time in eighteen each, and 2 to 9 one time in nine
                                    // each.
                                    int index = (int) Math.round((Math.random() * (bg_list.size() - 1) + 1));
                                    String result = bg_list.get(index - 1);
                                    home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_" + result + ".dll"));
                                }
                            })
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    main_ddd.setVisibility(View.INVISIBLE);
                                    // AD.showFullVideoAd is called only after the 800 ms fade
                                    // ends, when the new background is already in place.
                                    AD.showFullVideoAd(self);
                                }
                            })
                            .playOn(main_ddd);
                } else {
                    // The off image depends on "AD"/"ad". Exactly "false" gives main_light_close,
                    // and anything else gives main_light_close_ad.
                    String result = T.getSP(self, "AD", "ad", "true");
                    if (result.equals("false")) {
                        main_light.setBackgroundDrawable(T.getImageFromAssets(self, "main_light_close.dll"));
                    } else {
                        main_light.setBackgroundDrawable(T.getImageFromAssets(self, "main_light_close_ad.dll"));
                    }
                    main_light.setTag("close");
                    YoYo.with(Techniques.FadeIn)
                            .duration(800)
                            .repeat(0)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    main_ddd.setVisibility(View.VISIBLE);
                                }
                            })
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    // The black color is set only at the fade's end, while
                                    // main_ddd still covers the view, so the old background shows
                                    // until then.
                                    home_rl.setBackgroundColor(Color.BLACK);
                                    main_ddd.setVisibility(View.INVISIBLE);


                                }
                            })
                            .playOn(main_ddd);
                }


            }

        });
    }

    /**
     * Opening the food panel works out from FOOD which of the three foods can be fed. Each food
     * click runs eatFoodAni, which ignores any icon not at full alpha.
     */
    public void initFoodListener() {
        //食物浮层
        main_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main_food_rl.getVisibility() == View.INVISIBLE) {

                    YoYo.with(Techniques.SlideInDown)
                            .duration(200)
                            .repeat(0)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    main_food_rl.setVisibility(View.VISIBLE);
                                    // Touch particles are off while the food panel is open;
                                    // closing it restores the stored LIZHI switch.
                                    isLizhi = false;
                                    List<String> list;
                                    String str;
                                    String _start_day;
                                    String _count;


                                    // createFoodDay writes FOOD as T.format() and a count from 1
                                    // to 3 joined by a comma. Items 0 and 1 of the list are read
                                    // back as those two parts.
                                    str = T.getSP(self, "FOOD", "food", "0,0");
                                    list = T.string2List(str, ",");
                                    _start_day = list.get(0);
                                    _count = list.get(1);
                                    // The saved date goes through T.dateValue with today as its
                                    // fallback, and the difference is taken in days. The next
                                    // food opens only when that result is positive.
                                    long days = T.dateDiff(T.dateValue(_start_day, new Date()), T.getNow(), Calendar.DATE);

                                    // Alpha and enabled go together: 1.0 and enabled for a food
                                    // that can be fed, 0.4 and disabled for a locked one. Example:
                                    // count "1" and a positive days value unlock huluobo, while
                                    // count "1" on the same day leaves it dim. A count outside "0"
                                    // to "3" matches no branch and keeps the icons as they were.
                                    if (_count.equals("0")) {
                                        main_food_naipin.setAlpha(1.0f);
                                        main_food_huluobo.setAlpha(0.4f);
                                        main_food_jitui.setAlpha(0.4f);

                                        main_food_naipin.setEnabled(true);
                                        main_food_huluobo.setEnabled(false);
                                        main_food_jitui.setEnabled(false);

                                    } else if (_count.equals("1")) {
                                        main_food_naipin.setAlpha(1.0f);
                                        main_food_jitui.setAlpha(0.4f);

                                        main_food_naipin.setEnabled(true);
                                        main_food_jitui.setEnabled(false);

                                        main_food_naipin.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_naipin_1.dll"));
                                        if (days > 0) {
                                            //已隔天，可以喂下一种食物
                                            main_food_huluobo.setAlpha(1.0f);
                                            main_food_huluobo.setEnabled(true);
                                        } else {
                                            main_food_huluobo.setAlpha(0.4f);
                                            main_food_huluobo.setEnabled(false);
                                        }

                                    } else if (_count.equals("2")) {
                                        main_food_naipin.setAlpha(1.0f);
                                        main_food_huluobo.setAlpha(1.0f);

                                        main_food_naipin.setEnabled(true);
                                        main_food_huluobo.setEnabled(true);

                                        main_food_naipin.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_naipin_1.dll"));
                                        main_food_huluobo.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_huluobo_1.dll"));
                                        if (days > 0) {
                                            //已隔天，可以喂下一种食物
                                            main_food_jitui.setAlpha(1.0f);
                                            main_food_jitui.setEnabled(true);
                                        } else {
                                            main_food_jitui.setAlpha(0.4f);
                                            main_food_jitui.setEnabled(false);
                                        }
                                    } else if (_count.equals("3")) {
                                        main_food_naipin.setAlpha(1.0f);
                                        main_food_huluobo.setAlpha(1.0f);
                                        main_food_jitui.setAlpha(1.0f);

                                        main_food_naipin.setEnabled(true);
                                        main_food_huluobo.setEnabled(true);
                                        main_food_jitui.setEnabled(true);

                                        main_food_naipin.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_naipin_1.dll"));
                                        main_food_huluobo.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_huluobo_1.dll"));
                                        main_food_jitui.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_jitui_1.dll"));
                                    }
                                }
                            })
                            .playOn(main_food_rl);
                } else {
                    // Closing hides the panel only when the slide ends, and sets isLizhi from
                    // LIZHI again there.
                    YoYo.with(Techniques.SlideOutUp)
                            .duration(200)
                            .repeat(0)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    main_food_rl.setVisibility(View.INVISIBLE);
                                    isLizhi = T.getSP(self, "LIZHI", "lizhi", "open").equals("open");

                                }
                            })
                            .playOn(main_food_rl);
                }
            }
        });

        // Each icon passes its own key. eatFoodAni maps the key back to the view and to the
        // "main_food_" + key + "_icon.dll" image.
        main_food_naipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eatFoodAni("naipin");
            }
        });

        main_food_huluobo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eatFoodAni("huluobo");
            }
        });


        main_food_jitui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eatFoodAni("jitui");
            }
        });
    }

    public void initKanListener() {
        main_kan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(self, BrowserActivity.class);
                self.startActivity(intent);
                // overridePendingTransition must come right after startActivity to apply the fade
                // to this transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * 完成一次喂食动作
     *
     * @param food
     */
    public void eatFoodAni(String food) {
        // Any key other than "naipin" or "huluobo" selects the jitui icon.
        ImageView img;
        if (food.equals("naipin")) {
            img = main_food_naipin;
        } else if (food.equals("huluobo")) {
            img = main_food_huluobo;
        } else {
            img = main_food_jitui;
        }

        // A dim icon returns here with no change, so a locked food cannot be eaten even after the
        // delayed runnable below enables all three icons.
        if (img.getAlpha() != 1.0f) {
            return;
        }

        // Shows the love eyes and open mouth and pulses the love overlays 7 times at 500 ms (the
        // first run plus repeat 6). It then sends a copy of the food icon flying to the mouth.
        nodo = false;
        clearRunningAnimatable();
        setIvAniVisibility(View.VISIBLE);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_meimao.dll"));
        eyeleft_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_love.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_meimao.dll"));
        eyeright_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_love.dll"));

        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_dakoujiao.dll"));
        YoYo.with(Techniques.Pulse)
                .duration(500)
                .repeat(6)
                .playOn(eyeleft_ani);

        YoYo.with(Techniques.Pulse)
                .duration(500)
                .repeat(6)
                .playOn(eyeright_ani);


        // The start point in main_eat_food_rl's coordinates: the icon's left plus the panel's
        // left, and the icon's top.
        int l = img.getLeft() + main_food_rl.getLeft();
        int t = img.getTop();

        //生成飞向嘴巴的食物

        final ImageView new_food = new ImageView(self);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(img.getWidth(), img.getWidth());
        lp.leftMargin = l;
        lp.topMargin = t;
        new_food.setLayoutParams(lp);
        new_food.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_" + (food) + "_icon.dll"));
        main_eat_food_rl.addView(new_food);

        // The distance between the two centers. Example: mouth_ani left 400 and width 100 give a
        // center of 450. l of 100 and an icon width of 80 give 140, so moveX is 310.
        int moveX = mouth_ani.getLeft() + mouth_ani.getWidth() / 2 - (l + img.getWidth() / 2);
        int moveY = mouth_ani.getTop() + mouth_ani.getHeight() / 2 - (t + img.getHeight() / 2);

        //进行被吃的行为
        TranslateAnimation animation = new TranslateAnimation(0, moveX, 0, moveY);
        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        // repeatCount 4 means five passes of 400 ms. onAnimationRepeat runs four times, and
        // onAnimationEnd comes about 2000 ms after the start.
        animation.setRepeatCount(4);

        // fillAfter keeps the last transform, so the copy stays over the mouth after the passes
        // end.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            //动画开始

            @Override
            public void onAnimationStart(Animation animation) {
                // All three icons are disabled for the flight and enabled again by the delayed
                // runnable in onAnimationEnd. Disabled views give no clicks, so a second feed
                // cannot start mid-flight.
                main_food_naipin.setEnabled(false);
                main_food_huluobo.setEnabled(false);
                main_food_jitui.setEnabled(false);
            }

            //动画结束

            @Override
            public void onAnimationEnd(Animation arg0) {

                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "eat");
                }
                // The eating animation goes into cur_m so the next clearRunningAnimatable stops
                // it.
                Animatable ani_m = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_eat_m, true, mouth_width, mouth_height);
                if (ani_m != null) {
                    mouth.setBackgroundDrawable((Drawable) ani_m);
                    ani_m.start();
                    cur_m = ani_m;
                }
                // 1200 ms after the flight ends, nodo comes back, createFoodDay records progress
                // and the icons are enabled again. The alpha check in eatFoodAni still blocks dim
                // foods.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        nodo = true;
                        createFoodDay(food);
                        main_food_naipin.setEnabled(true);
                        main_food_huluobo.setEnabled(true);
                        main_food_jitui.setEnabled(true);
                    }
                }, 1200);
            }

            //动画重复
            @Override
            public void onAnimationRepeat(Animation arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "eat_koushui");
                }
                // removeView runs on every repeat. The first one takes the copy out of
                // main_eat_food_rl, while the eat_koushui playSound call comes on each pass.
                main_eat_food_rl.removeView(new_food);
            }

        });
        new_food.startAnimation(animation);
    }

    /**
     * 每天吃到不同的食物，就可以产生一天
     */
    public void createFoodDay(String type) {
        // Progress moves only in order: naipin from count 0 to 1, huluobo from 1 to 2, jitui from
        // 2 to 3. Example: FOOD ends in ",1" and type is "huluobo", so T.format() is written with
        // count 2. Feeding naipin again at count 1 matches no branch and writes nothing. No day is
        // checked here; the panel unlocks a food only when days is positive.
        List<String> list;
        String str;
        String _start_day;
        String _count;


        str = T.getSP(self, "FOOD", "food", "0000-00-00,0");
        list = T.string2List(str, ",");
        _start_day = list.get(0);
        _count = list.get(1);


        if (type.equals("naipin") && _count.equals("0")) {
            T.putSP(self, "FOOD", "food", T.format() + "," + 1);
            main_food_naipin.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_naipin_1.dll"));
            TastyToast.makeText(getApplicationContext(), "第一天喂食完成，明天再来", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        } else if (type.equals("huluobo") && _count.equals("1")) {
            T.putSP(self, "FOOD", "food", T.format() + "," + 2);
            main_food_huluobo.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_huluobo_1.dll"));
            TastyToast.makeText(getApplicationContext(), "第二天喂食完成，明天再来", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        } else if (type.equals("jitui") && _count.equals("2")) {
            T.putSP(self, "FOOD", "food", T.format() + "," + 3);
            main_food_jitui.setBackgroundDrawable(T.getImageFromAssets(self, "main_food_jitui_1.dll"));
            TastyToast.makeText(getApplicationContext(), "第三天喂食完成，获得奖励", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            // FOOD_FINISH "true" lets shit() run. It also skips the AD.showFullVideoAd calls in
            // the color picker and photo paths, and gives the color and photo icons their plain
            // images.
            T.putSP(self, "FOOD_FINISH", "food_finish", "true");
            // The reward dialog closes with back or an outside touch. The positive button
            // dismisses it through setPositiveButtonMultiListener, because its plain
            // OnClickListener is empty.
            new MDDialog.Builder(self)
                    .setContentView(R.layout.dialog_food)//自定义对话框 布局
                    .setContentViewOperator(new MDDialog.ContentViewOperator() {
                        @Override
                        //对话框初始化
                        public void operate(Dialog dialog, View contentViewRootView) {
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);

                            TextView dialog_food_txt = contentViewRootView.findViewById(R.id.dialog_food_txt);
                            dialog_food_txt.setText("1.吃得好饱，想上厕所大便，请长按鼻子5秒" + "\n"
                                    + "2.消除背景颜色广告" + "\n"
                                    + "3.消除背景图片广告");
                        }
                    })
                    .setTitle("获得以下奖励")//标题

                    .setIcon(R.mipmap.gift)
                    .setShowNegativeButton(false)
                    .setPositiveButton("关闭", new View.OnClickListener() {
                        //主要按钮（确定）
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        //主要按钮（确定）点击
                        @Override
                        public void onClick(Dialog dialog, View which, View contentViewRootView) {
                            dialog.dismiss();
                        }
                    })
                    .setPrimaryTextColor(0xFF3ED2C4)
                    .setWidthMaxDp(600)//宽度设置成最大dp值
                    .setShowTitle(true)//设置是否显示标题栏
                    .setShowButtons(true)//设置是否显示下方的主要按钮（确定）
                    .setCancelable(true)//设置系统Back按钮&点周围的空白区域，是否可以消掉对话框
                    .create()//创建对话框
                    .show();//显示对话框
        }
    }

    /**
     * 设置菜单相关
     */

    public void initSettingListener() {


        // On opening, the icons are chosen from two values. AD exactly "false" gives all plain
        // icons. Otherwise native and sayopt get their _ad images, and color and pic get theirs
        // only while FOOD_FINISH is exactly "false".
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (setting_ll.getVisibility() == View.INVISIBLE) {

                    String result = T.getSP(self, "AD", "ad", "true");
                    if (result.equals("false")) {
                        setting_color.setBackgroundResource(R.mipmap.setting_color);
                        setting_native.setBackgroundResource(R.mipmap.setting_native);
                        setting_pic.setBackgroundResource(R.mipmap.setting_pic);
                        setting_sayopt.setBackgroundResource(R.mipmap.setting_sayopt);
                    } else {
                        String result_food = T.getSP(self, "FOOD_FINISH", "food_finish", "false");
                        if (result_food.equals("false")) {
                            setting_color.setBackgroundResource(R.mipmap.setting_color_ad);
                            setting_pic.setBackgroundResource(R.mipmap.setting_pic_ad);
                        } else {
                            setting_color.setBackgroundResource(R.mipmap.setting_color);
                            setting_pic.setBackgroundResource(R.mipmap.setting_pic);
                        }
                        setting_native.setBackgroundResource(R.mipmap.setting_native_ad);
                        setting_sayopt.setBackgroundResource(R.mipmap.setting_sayopt_ad);
                    }

                    // isLizhi is refreshed from the stored preference each time the panel opens.
                    String result_lizhi = T.getSP(self, "LIZHI", "lizhi", "open");
                    if (result_lizhi.equals("open")) {
                        isLizhi = true;
                        setting_lizhi.setBackgroundResource(R.mipmap.setting_lizhi_open);
                    } else {
                        isLizhi = false;
                        setting_lizhi.setBackgroundResource(R.mipmap.setting_lizhi_close);
                    }

                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .repeat(0)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    setting_ll.setVisibility(View.VISIBLE);
                                }
                            })
                            .playOn(setting_ll);

                } else {
                    // The three sub-panels are hidden first, so none stays on screen after the
                    // menu slides away. The menu itself is hidden at the slide's end.
                    setSettingMenuAllGone();
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(200)
                            .repeat(0)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    setting_ll.setVisibility(View.INVISIBLE);
                                }
                            })
                            .playOn(setting_ll);
                }
            }
        });


        // The direction comes from T.getSP's LIZHI value, not from isLizhi, and the flipped value
        // is written back with T.putSP. Turning it on also plays a burst of at most 30 bubbles,
        // each living 3000 ms, sent 10 per second from emiter_top toward the bottom. Emission
        // stops after 3000 ms.
        setting_lizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result_lizhi = T.getSP(self, "LIZHI", "lizhi", "open");
                if (result_lizhi.equals("open")) {
                    isLizhi = false;
                    setting_lizhi.setBackgroundResource(R.mipmap.setting_lizhi_close);
                    T.putSP(self, "LIZHI", "lizhi", "close");
                } else {
                    isLizhi = true;
                    setting_lizhi.setBackgroundResource(R.mipmap.setting_lizhi_open);
                    T.putSP(self, "LIZHI", "lizhi", "open");

                    // This local ps hides the touch-trail field, so the burst and the trail never
                    // stop each other.
                    ParticleSystem ps = new ParticleSystem((Activity) self, 30, R.drawable.lizhi_paopao_big, 3000);
                    ps.setAcceleration(0.00013f, 90);
                    ps.setSpeedByComponentsRange(0f, 0f, 0.05f, 0.1f);
                    ps.setFadeOut(200, new AccelerateInterpolator());
                    ps.setScaleRange(0.5f, 1.0f);

                    ps.emitWithGravity(findViewById(R.id.emiter_top), Gravity.BOTTOM, 10);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            ps.stopEmitting();

                        }
                    }, 3000);
                }
            }
        });


        //颜色浮层
        setting_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening hides the other sub-panels, shows the picker starting at 0xFFFCE80F, and
                // sets an observer that paints home_rl. With updates only on touch up, the
                // background changes when the finger lifts, not while it drags. The unsubscribe
                // before subscribe keeps one observer across repeated openings.
                if (colorPicker.getVisibility() == View.INVISIBLE) {
                    setSettingMenuAllGone();

                    colorPicker.setVisibility(View.VISIBLE);

                    colorPicker.setInitialColor(0xFFFCE80F);

                    colorPicker.setOnlyUpdateOnTouchEventUp(true);
                    colorPicker.unsubscribe(colorObserver);
                    colorPicker.subscribe(colorObserver = new ColorObserver() {
                        @Override
                        public void onColor(int color, boolean fromUser, boolean shouldPropagate) {

                            home_rl.setBackgroundColor(color);

                        }
                    });

                    // AD.showFullVideoAd is called on each opening while FOOD_FINISH is exactly
                    // "false".
                    String result = T.getSP(self, "FOOD_FINISH", "food_finish", "false");
                    if (result.equals("false")) {
                        AD.showFullVideoAd(self);
                    }



                } else {
                    colorPicker.setVisibility(View.INVISIBLE);
                }
            }
        });


        //背景图浮层
        setting_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the background strip always calls AD.showFullVideoAd. Closing does not.
                if (setting_native_hsv.getVisibility() == View.INVISIBLE) {
                    setSettingMenuAllGone();
                    setting_native_hsv.setVisibility(View.VISIBLE);
                    AD.showFullVideoAd(self);
                } else {
                    setting_native_hsv.setVisibility(View.INVISIBLE);
                }
            }
        });

        //切换相册背景
        setting_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断6.0权限
                if (ActivityCompat.checkSelfPermission(
                        self, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Without READ_EXTERNAL_STORAGE a dialog asks first. Confirming dismisses it
                    // and opens the album the same way the granted branch does, and cancel only
                    // dismisses.
                    new MDDialog.Builder(self)
                            .setContentView(R.layout.dialog_update)//自定义对话框 布局
                            .setTitle("提示")//标题
                            .setIcon(R.mipmap.tip)
                            .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                @Override
                                //对话框初始化
                                public void operate(Dialog dialog, View contentViewRootView) {

                                    TextView dialog_update_txt = contentViewRootView.findViewById(R.id.dialog_update_txt);
                                    dialog_update_txt.setText("你是否同意申请存储权限？将用于读取sd卡上的图片更换背景。");

                                }
                            })

                            .setNegativeButton("取消", new View.OnClickListener() {
                                //辅助按钮
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                //主要按钮（确定）

                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                //辅助按钮点击
                                @Override
                                public void onClick(Dialog dialog, View which, View contentViewRootView) {
                                    dialog.dismiss();

                                }
                            })
                            .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                //主要按钮（确定）点击
                                @Override
                                public void onClick(Dialog dialog, View which, View contentViewRootView) {
                                    dialog.dismiss();

                                    setSettingMenuAllGone();
                                    // The album reports back through onActivityResult with
                                    // SELECT_GALLERY_IMAGE_CODE.
                                    EasyPhotos.createAlbum((Activity) self, false, false, GlideEngine.getInstance())
                                            .setPuzzleMenu(false)
                                            .start(SELECT_GALLERY_IMAGE_CODE);


                                }
                            })
                            .setPrimaryTextColor(0xFF3ED2C4)
                            .setWidthMaxDp(600)//宽度设置成最大dp值
                            .setShowTitle(true)//设置是否显示标题栏
                            .setShowButtons(true)//设置是否显示下方的主要按钮（确定）
                            .create()//创建对话框
                            .show();//显示对话框



                } else {
                    setSettingMenuAllGone();

                    EasyPhotos.createAlbum((Activity) self, false, false, GlideEngine.getInstance())
                            .setPuzzleMenu(false)
                            .start(SELECT_GALLERY_IMAGE_CODE);

                }
            }
        });


        //语音
        setting_sayopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the other sub-panels. Every opening calls AD.showFullVideoAd.
                if (setting_sayopt_ll.getVisibility() == View.INVISIBLE) {
                    setSettingMenuAllGone();
                    setting_sayopt_ll.setVisibility(View.VISIBLE);


                    AD.showFullVideoAd(self);
                } else {
                    setting_sayopt_ll.setVisibility(View.INVISIBLE);
                }
            }
        });


        //重播
        setting_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides every panel at once, with no slide, before replaying the last recording.
                setSettingMenuAllGone();
                setting_ll.setVisibility(View.INVISIBLE);
                repeat();
            }
        });

        //安装其他应用
        setting_otherapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One of three package names is chosen by the RomUtil checks, then passed to
                // T.installApp.
                String pn = "cn.com.jalrenia.bubble";
                if (RomUtil.isOppo()) {
                    pn = "cn.com.jalrenia.bubble.nearme.gamecenter";
                } else if (RomUtil.isVivo()) {
                    pn = "com.jalrenia.bubble.vivo";
                }
                T.installApp(self, pn);

            }
        });

    }

    /**
     * INVISIBLE rather than GONE, because each sub-panel toggle tests for INVISIBLE to decide
     * whether to open.
     */
    public void setSettingMenuAllGone() {
        colorPicker.setVisibility(View.INVISIBLE);
        setting_native_hsv.setVisibility(View.INVISIBLE);
        setting_sayopt_ll.setVisibility(View.INVISIBLE);
    }

    /**
     * Each thumbnail sets home_rl to its own asset. The names are the same as the entries in
     * bg_list.
     */
    public void initSettingBgNativeListener() {
        bg_meirenyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_meirenyu.dll"));
            }
        });

        bg_meirenyu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_meirenyu2.dll"));
            }
        });

        bg_baobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_baobao.dll"));
            }
        });

        bg_meishaonv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_meishaonv.dll"));
            }
        });

        bg_hatboy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_hatboy.dll"));
            }
        });

        bg_pig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_pig.dll"));
            }
        });

        bg_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_cat.dll"));
            }
        });

        bg_dog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_dog.dll"));
            }
        });

        bg_maorong_pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_maorong_pink.dll"));
            }
        });

        bg_maorong_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bg_maorong_blue.dll"));
            }
        });

    }

    /**
     * Only RESULT_OK is handled, so a cancelled album changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_GALLERY_IMAGE_CODE:
                    handleSelectFromAblum(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets home_rl's background to the first picked photo, decoded at reduced size.
     */
    private void handleSelectFromAblum(Intent data) {
        // Only the first photo is used; a null or empty list does nothing.
        final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");

        if (resultPhotos != null && resultPhotos.size() > 0) {
            // Decoded at a power-of-two fraction of its size, still at least the screen's.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. The loop doubles inSampleSize while half the
            // current sampled size still covers the screen in both directions. Example: 8000x6000
            // on a 1080x1920 screen: 4000x3000 passes, 2000x1500 fails on height, so inSampleSize
            // stays 2 and the bitmap decodes at 4000x3000.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resultPhotos.get(0).path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= T.getScreenWidth(self)
                    && options.outHeight / (options.inSampleSize * 2) >= T.getScreenHeight(self)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(resultPhotos.get(0).path, options);
            home_rl.setBackground(new BitmapDrawable(bitmap));
            // As with the color picker, AD.showFullVideoAd is called only while FOOD_FINISH is
            // exactly "false".
            String result = T.getSP(self, "FOOD_FINISH", "food_finish", "false");
            if (result.equals("false")) {
                AD.showFullVideoAd(self);
            }

        }
    }

    /**
     * The guide shows only when the first-run value is "true", and "false" is written right after,
     * so it appears once. The four views are highlighted in the order they were put in.
     */
    public void initHighLightGuide() {
        String result = T.getSP(self, "IS_FIRST_TIME_START_APP", "is_first_time_start_app", "true");
        if (result.equals("true")) {
            Map<View, String> viewsMap = new LinkedHashMap<>(); //可以保证顺序
            viewsMap.put(this.setting, "我其实是一个菜单按钮");
            viewsMap.put(this.main_food, "喂食3天获得惊喜大礼");
            viewsMap.put(this.main_light, "关灯开启写轮眼");
            viewsMap.put(this.eyeleft, "五官可任意拖动");

            new InnerGuideView.Builder()
                    .setColor(Color.argb(180, 0, 0, 0))//颜色
                    .setContext(self)   //上下文
                    .setViewsMap(viewsMap)  //View 和说明的Map
                    .setBorderType(2)   //边框样式
                    .setRoundRadius(10) //圆角半径
                    .setTipTextColor(Color.WHITE)//字体颜色
                    .setDash(true)  //边框是否为虚线
                    .build()
                    .show();

            T.putSP(self, "IS_FIRST_TIME_START_APP", "is_first_time_start_app", "false");
        }
    }

    /**
     * scope is 1 to 4 from Math.round of a value in [1, 4), so zhayan and beishang each come one
     * time in six, and haixiu and jingkong one time in three. The overlays are hidden first, and
     * none of the four changes nodo.
     */
    public void genNoDoFace() {
        setIvAniVisibility(View.GONE);
        int scope = (int) Math.round((Math.random() * (4 - 1) + 1));
        if (scope == 1) {
            zhayan(); //状态标记 01
        } else if (scope == 2) {
            haixiu(); //状态标记 02
        } else if (scope == 3) {
            jingkong(); //状态标记 03
        } else if (scope == 4) {
            beishang(); //状态标记 04
        }
    }

    /**
     * Only "0" picks the _0 images; any other string picks _1. nodo is cleared for 2500 ms, and
     * the tilted images stay until another reaction replaces them.
     */
    public void qinxie(String type) {
        nodo = false;
        setIvAniVisibility(View.GONE);
        if (type.equals("0")) {
            eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_qinxie_0.dll"));
            eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_qinxie_0.dll"));
            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_qinxie_0.dll"));
        } else {
            eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_qinxie_1.dll"));
            eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_qinxie_1.dll"));
            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_qinxie_1.dll"));
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                nodo = true;
            }
        }, 2500);
    }

    //睡觉状态

    public void sleep() {
        // The left eye gets a static image, while the right eye and the mouth get frame animations
        // kept in cur_right and cur_m. Nothing here sets nodo again, so idle faces stay paused
        // until another path does, such as an eye or forehead release or onResume.
        clearRunningAnimatable();
        nodo = false;
        setIvAniVisibility(View.GONE);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_sleep.dll"));
        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_sleep_right, true, eye_width, eye_height);
        if (anl != null) {
            eyeright.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_right = anl;
        }
        Animatable anm = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_sleep_m, true, mouth_width, mouth_height);
        if (anm != null) {
            mouth.setBackgroundDrawable((Drawable) anm);
            anm.start();
            cur_m = anm;
        }
    }

    //很生气

    public void baonu() {
        // Frame animations on both eyes and the mouth. The eyes and mouth are disabled and nodo
        // cleared for 2500 ms, then the count resets, so five new presses are needed.
        clearRunningAnimatable();
        nodo = false;
        setIvAniVisibility(View.GONE);
        setIvEnable(false);

        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_baonu_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_baonu_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        Animatable anm = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_baonu_m, true, mouth_width, mouth_height);
        if (anm != null) {
            mouth.setBackgroundDrawable((Drawable) anm);
            anm.start();
            cur_m = anm;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                nodo = true;
                setIvEnable(true);
                baonu_value = 0;
            }
        }, 2500);
    }

    /**
     * One counter for presses on both eyes. Only baonu and xuelunyan reset it to 0, when they
     * finish.
     */
    int baonu_value;//按眼睛五次发怒

    /**
     * 眼睛向左看
     */
    //集眼

    public void jiyanLeft() {
        // Stops frame animations and hides the overlays before setting static images. nodo is left
        // to the caller.
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_jiyan.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_jiyan.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_jiyan.dll"));
    }

    /**
     * 眼睛向右看
     */
    public void jiyanRight() {
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_jiyan_1.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_jiyan_1.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_jiyan_1.dll"));
    }


    /**
     * 三个手指点击屏幕
     */

    //喜爱
    public void love() {
        // The love overlays shake 7 times at 500 ms, and only the left overlay's onEnd sets nodo
        // again, about 3500 ms after the start. The mouth pulses 4 times at 1000 ms.
        clearRunningAnimatable();
        nodo = false;
        setIvAniVisibility(View.VISIBLE);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_meimao.dll"));
        eyeleft_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_love.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_meimao.dll"));
        eyeright_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_love.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_love.dll"));


        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "kiss");
        }
        YoYo.with(Techniques.Tada)
                .duration(500)
                .repeat(6)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        nodo = true;
                    }
                })
                .playOn(eyeleft_ani);

        YoYo.with(Techniques.Tada)
                .duration(500)
                .repeat(6)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .playOn(eyeright_ani);

        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeat(3)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .playOn(mouth);
    }

    /**
     * Disables the eyes and mouth and fades in both eyes and overlays over 1500 ms, with the
     * xuelunyan playSound call at the start. It then spins both overlays, and the left spin's end
     * sets nodo, enables the views and resets baonu_value. Timing: a 1500 ms fade plus three 1000
     * ms turns (repeatCount 2), about 4500 ms.
     */
    public void xuelunyan() {
        clearRunningAnimatable();
        nodo = false;
        setIvAniVisibility(View.VISIBLE);
        setIvEnable(false);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_xuelunyan_1.dll"));
        eyeleft_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_xuelunyan_2.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_xuelunyan_1.dll"));
        eyeright_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_xuelunyan_2.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "pic_null.dll"));

        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .repeat(0)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if (app.isSound()) {
                            Constant.playSound(self, soundPool, soundPoolMap, "xuelunyan");
                        }
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // The spins start only from the eyeleft fade's onEnd, so both overlays
                        // turn after the eyes are fully shown.
                        Animation mRotateAnim = new RotateAnimation(0f, 360f,
                                // 旋转方式是沿自身中心旋转
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                // 旋转方式是沿自身中心旋转
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                        mRotateAnim.setDuration(1000);
                        mRotateAnim.setInterpolator(new LinearInterpolator());
                        mRotateAnim.setRepeatCount(2);
                        eyeleft_ani.startAnimation(mRotateAnim);
                        mRotateAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                nodo = true;
                                setIvEnable(true);
                                baonu_value = 0;
                            }
                        });

                        Animation mRotateAnim_right = new RotateAnimation(0f, 360f,
                                // 旋转方式是沿自身中心旋转
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                // 旋转方式是沿自身中心旋转
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        mRotateAnim_right.setDuration(1000);
                        mRotateAnim_right.setInterpolator(new LinearInterpolator());
                        mRotateAnim_right.setRepeatCount(2);
                        eyeright_ani.startAnimation(mRotateAnim_right);
                        mRotateAnim_right.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                    }
                })
                .playOn(eyeleft);

        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .repeat(0)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .playOn(eyeleft_ani);

        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .repeat(0)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .playOn(eyeright);

        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .repeat(0)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .playOn(eyeright_ani);
    }

    /**
     * 摇一摇手机
     */
    public void yun() {
        // isShake blocks new shakes until the left spin ends. That spin is six 500 ms turns
        // (repeatCount 5), about 3000 ms, and then nodo and isShake are restored. The yun
        // playSound call comes from the left spin's onAnimationStart.
        clearRunningAnimatable();
        nodo = false;
        isShake = true;

        setIvAniVisibility(View.VISIBLE);


        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_meimao.dll"));
        eyeleft_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_yun.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_meimao.dll"));
        eyeright_ani.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_yun.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_jingkong.dll"));


        Animation mRotateAnim = new RotateAnimation(0f, 360f,
                // 旋转方式是沿自身中心旋转
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                // 旋转方式是沿自身中心旋转
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        mRotateAnim.setDuration(500);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(5);
        eyeleft_ani.startAnimation(mRotateAnim);
        mRotateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "yun");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nodo = true;
                isShake = false;
            }
        });

        Animation mRotateAnim_right = new RotateAnimation(0f, 360f,
                // 旋转方式是沿自身中心旋转
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                // 旋转方式是沿自身中心旋转
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim_right.setDuration(500);
        mRotateAnim_right.setInterpolator(new LinearInterpolator());
        mRotateAnim_right.setRepeatCount(5);
        eyeright_ani.startAnimation(mRotateAnim_right);
        mRotateAnim_right.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }


    /**
     * 悲伤
     */
    public void beishang() {
        // Frame animations on both eyes and the mouth, with the meirenliwo playSound call. nodo is
        // not changed, so idle faces keep coming.
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);
        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_beishang_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_beishang_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        //播放伤哭的声音
        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "meirenliwo");
        }
        Animatable anm = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_beishang_m, true, mouth_width, mouth_height);
        if (anm != null) {
            mouth.setBackgroundDrawable((Drawable) anm);
            anm.start();
            cur_m = anm;
        }
    }

    /**
     * Only "left" gives mouth_jianzha, and any other value gives mouth_jianzha_left. onDoubleTap,
     * its caller here, passes "left". nodo is cleared for 2500 ms.
     */
    public void jianzha(String direction) {
        clearRunningAnimatable();
        nodo = false;
        setIvAniVisibility(View.GONE);

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_jianzha.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_jianzha.dll"));

        if (direction.equals("left")) {
            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_jianzha.dll"));
        } else {
            mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_jianzha_left.dll"));
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                nodo = true;
            }
        }, 2500);
    }

    /**
     * Called from genNoDoFace and onDark. It leaves nodo alone and uses isDark only to hold off
     * the light sensor for 2500 ms.
     */
    public void jingkong() {
        clearRunningAnimatable();

        isDark = true;//惊恐期间不再响应光线变暗
        setIvAniVisibility(View.GONE);
        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_jingkong_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_jingkong_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_jingkong.dll"));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                isDark = false;

            }
        }, 2500);
    }

    /**
     * 状态标记 02
     */
    public void haixiu() {
        // Eye frame animations with the normal mouth image. cur_m is not replaced.
        clearRunningAnimatable();
        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_haixiu_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_haixiu_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_zhengchang.dll"));
    }

    /**
     * 按住额头
     */
    public void miyan() {
        // The mouth animation starts first, then the static eyes and the tushetou playSound call.
        // The forehead release calls zhengchang, whose clearRunningAnimatable stops this mouth
        // animation.
        clearRunningAnimatable();

        setIvAniVisibility(View.GONE);
        Animatable anm = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_miyan_m, true, mouth_width, mouth_height);
        if (anm != null) {
            mouth.setBackgroundDrawable((Drawable) anm);
            anm.start();
            cur_m = anm;
        }

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_miyan.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_miyan.dll"));
        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "tushetou");
        }
    }

    /**
     * Blink animations on both eyes with the normal mouth. It is used only by genNoDoFace here and
     * leaves nodo unchanged.
     */
    public void zhayan() {
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);
        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_zhayan_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_zhayan_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_zhengchang.dll"));
    }

    //回到正常状态
    public void zhengchang() {
        // Frame animations are stopped before the static images go in, and the overlays are
        // hidden. nodo is left to the caller.
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);
        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_zhengchang.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_zhengchang.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_zhengchang.dll"));
    }

    /**
     * Does nothing until FOOD_FINISH is "true". Then it shows a scared face, runs a 30-particle
     * burst from emiter_top for 3000 ms and makes the haochoua playSound call. nodo comes back
     * when the emission stops.
     */
    public void shit() {

        String result = T.getSP(self, "FOOD_FINISH", "food_finish", "false");
        if (result.equals("false")) {
            return;
        }


        clearRunningAnimatable();
        nodo = false;
        setIvAniVisibility(View.GONE);

        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_jingkong_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_jingkong_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_dakoujiao.dll"));

        ParticleSystem ps = new ParticleSystem((Activity) self, 30, R.drawable.lizhi_shit, 3000);
        ps.setAcceleration(0.00013f, 90);
        ps.setSpeedByComponentsRange(0f, 0f, 0.05f, 0.1f);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.setScaleRange(0.5f, 1.0f);

        ps.emitWithGravity(findViewById(R.id.emiter_top), Gravity.BOTTOM, 10);

        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "haochoua");
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ps.stopEmitting();
                nodo = true;
            }
        }, 3000);
    }

    /**
     * clearAnimation comes first, so any rotate or pulse still running on an overlay stops before
     * its visibility changes.
     */
    public void setIvAniVisibility(int value) {
        mouth_ani.clearAnimation();
        eyeleft_ani.clearAnimation();
        eyeright_ani.clearAnimation();

        mouth_ani.setVisibility(value);
        eyeleft_ani.setVisibility(value);
        eyeright_ani.setVisibility(value);

    }

    /**
     * A disabled view's OnTouchListener is not called, so this mutes touches on the eyes and
     * mouth, including recording, while baonu or xuelunyan play. The forehead, nose and cheeks
     * stay active.
     */
    public void setIvEnable(boolean enable) {
        mouth.setEnabled(enable);
        eyeleft.setEnabled(enable);
        eyeright.setEnabled(enable);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new pool of up to 4 streams to pair with destroySound in onPause,
        // and soundPoolMap starts empty each time.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();

        // Resuming allows idle faces again, whatever the face was doing when paused.
        nodo = true;

        AD.genAD(self);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the pool, stops the idle faces and stops all frame animations. onResume
        // builds everything needed again.
        Constant.destroySound(soundPool, soundPoolMap);
        nodo = false;
        clearRunningAnimatable();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Sees every touch before any view does. getAction is not masked, so only the first
        // finger's down, move and up match a case, and other pointers fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (isLizhi) {
                    // Six entries give 1 and 6 one time in ten each and 2 to 5 two times in ten
                    // each. Each down makes a new system of up to 200 particles living 1000 ms,
                    // sent 140 per second from the touch point.
                    int index = (int) Math.round((Math.random() * (lizhiList.size() - 1) + 1));
                    int cur_lizhi = lizhiList.get(index - 1);

                    ps = new ParticleSystem(this, 200, cur_lizhi, 1000);
                    ps.setScaleRange(0.7f, 1.3f);
                    ps.setSpeedRange(0.05f, 0.1f);
                    ps.setRotationSpeedRange(90, 180);
                    ps.setFadeOut(200, new AccelerateInterpolator());

                    ps.emit((int) event.getX(), (int) event.getY(), 140);
                }


                break;
            case MotionEvent.ACTION_MOVE:

                if (isLizhi) {
                    // The trail follows the finger by moving the emit point of the system made on
                    // down.
                    ps.updateEmitPoint((int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:

                if (isLizhi) {
                    ps.stopEmitting();
                }

                break;
        }


        // must add this call
        Sensey.getInstance().setupDispatchTouchEvent(event);
        // Sensey gets every event before normal dispatch, so its touch-type detector sees taps and
        // swipes anywhere, even over views that consume them.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled. In kids mode the first press sets mExitTime
        // and shows a toast, and a second press within 2000 ms finishes. mExitTime starts at 0, so
        // the first press always gives the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (game_type.equals("kids")) {
                //儿童模式
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    TastyToast.makeText(getApplicationContext(), "儿童模式需再按一次退出", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                //普通模式
                finish();
            }

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The interrupt wakes the sleeping idle thread, so it checks isDestroyed() at once instead
        // of after up to 6000 ms.
        if (nodo_thread != null) {
            nodo_thread.interrupt();
        }
        Log.i("TAG1", "Sensey Stop");

        // Each detector is stopped with the same listener object that started it, and then Sensey
        // itself is stopped.
        Sensey.getInstance().stopLightDetection(lightListener);
        Sensey.getInstance().stopShakeDetection(shakeListener);
        Sensey.getInstance().stopFlipDetection(flipListener);
        Sensey.getInstance().stopTouchTypeDetection();
        Sensey.getInstance().stop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Seek bars for pitch, rate and tempo in the voice sub-panel, filled and wired in
     * setPollyData.
     */
    IndicatorSeekBar setting_sayopt_pitch;
    IndicatorSeekBar setting_sayopt_rate;
    IndicatorSeekBar setting_sayopt_tempo;
    ColorPickerView colorPicker;
    ColorObserver colorObserver; //颜色浮层的监听，每次打开时替换
    ImageView setting_native;

    /**
     * Sets SoundTouchThread's static sample rate to 16000 and its channel count to 1. It then
     * reads pitch, rate and tempo with fallbacks of 10, 20 and 20, and passes them to
     * SoundTouchThread's static fields and the seek bars. Each bar writes its value back only when
     * the finger lifts.
     */
    public void setPollyData() {
        SoundTouchThread.sampleRate = 16000;
        SoundTouchThread.channel = 1;

        String result1 = T.getSP(self, "POLLY_PITCH", "polly_pitch", "10");
        int pitch = T.intValue(result1, 10);

        String result2 = T.getSP(self, "POLLY_RATE", "polly_rate", "20");
        float rate = T.floatValue(result2, 20f);

        String result3 = T.getSP(self, "POLLY_TEMPO", "polly_tempo", "20");
        float tempo = T.floatValue(result3, 20f);

        SoundTouchThread.newPitch = pitch;
        SoundTouchThread.newRate = rate;
        SoundTouchThread.newTempo = tempo;
        setting_sayopt_pitch.setProgress(pitch);
        setting_sayopt_rate.setProgress(rate);
        setting_sayopt_tempo.setProgress(tempo);


        setting_sayopt_pitch.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                int value = seekBar.getProgress();
                SoundTouchThread.newPitch = value;
                T.putSP(self, "POLLY_PITCH", "polly_pitch", value + "");
            }
        });


        setting_sayopt_rate.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Rate and tempo are floats, so they are written as strings such as "20.0". Pitch
                // stays an int string such as "10".
                float value = seekBar.getProgress();
                SoundTouchThread.newRate = value;
                T.putSP(self, "POLLY_RATE", "polly_rate", value + "");
            }
        });


        setting_sayopt_tempo.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                float value = seekBar.getProgress();
                SoundTouchThread.newTempo = value;
                T.putSP(self, "POLLY_TEMPO", "polly_tempo", value + "");
            }
        });
    }

    /**
     * Recording face, with isPolly set to block shake reactions until finishbofang. Each ear is
     * made visible at the start of its slide-in, so it is seen coming in.
     */
    public void luyinzhong() {
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);
        nodo = false;
        isPolly = true;

        eyeleft.setBackgroundDrawable(T.getImageFromAssets(self, "eye_left_luyaxiao.dll"));
        eyeright.setBackgroundDrawable(T.getImageFromAssets(self, "eye_right_luyaxiao.dll"));
        mouth.setBackgroundDrawable(T.getImageFromAssets(self, "mouth_luyaxiao.dll"));

        YoYo.with(Techniques.SlideInLeft)
                .duration(200)
                .repeat(0)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        earleft.setVisibility(View.VISIBLE);
                    }
                })
                .playOn(earleft);


        YoYo.with(Techniques.SlideInRight)
                .duration(200)
                .repeat(0)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        earright.setVisibility(View.VISIBLE);
                    }
                })
                .playOn(earright);
    }

    /**
     * Shows the playback animation at once and sets isPolly, then replays through
     * SoundTouchThread.replay with handler. The MSG_PLAYED message that follows reaches
     * finishbofang, which restores the face.
     */
    public void repeat() {
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);

        nodo = false;
        isPolly = true;

        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_bofangzhong_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_bofangzhong_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        Animatable anm = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_bofangzhong_m, true, mouth_width, mouth_height);
        if (anm != null) {
            mouth.setBackgroundDrawable((Drawable) anm);
            anm.start();
            cur_m = anm;
        }
        SoundTouchThread.replay(handler);
    }

    /**
     * Run on MSG_PLAYING. It plays the same animations as repeat without touching nodo or isPolly.
     */
    public void bofangzhong() {
        clearRunningAnimatable();
        setIvAniVisibility(View.GONE);
        Animatable anl = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_bofangzhong_left, true, eye_width, eye_height);
        if (anl != null) {
            eyeleft.setBackgroundDrawable((Drawable) anl);
            anl.start();
            cur_left = anl;
        }
        Animatable anr = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_bofangzhong_right, true, eye_width, eye_height);
        if (anr != null) {
            eyeright.setBackgroundDrawable((Drawable) anr);
            anr.start();
            cur_right = anr;
        }
        Animatable anm = FrameByFrameAnimationDrawable.loadAnimation(self, R.drawable.ani_main_bofangzhong_m, true, mouth_width, mouth_height);
        if (anm != null) {
            mouth.setBackgroundDrawable((Drawable) anm);
            anm.start();
            cur_m = anm;
        }
    }

    /**
     * Run on MSG_PLAYED. It ends the recording and playback state and restores the normal face.
     */
    public void finishbofang() {
        nodo = true;
        isPolly = false;
        zhengchang();
    }

    /**
     * Runs on its own thread until the activity is destroyed; onDestroy interrupts its sleep.
     * It posts to nodohandler, which is built on the main thread as a field, so genNoDoFace and
     * every view change it makes run on the UI thread. It posts only while nodo is true, so any
     * state that clears nodo pauses the idle faces until something sets nodo again.
     */
    public class nodoThread implements Runnable {
        @Override
        public void run() {
            // isDestroyed is the only way out. An interrupt only ends the current sleep, and the
            // loop checks again.
            while (!isDestroyed()) {
                try {
                    // message.what is 1, but nodohandler ignores it. The message does not reach
                    // handler's case 1, which would start another thread.
                    if (nodo) {
                        Message message = new Message();
                        message.what = 1;
                        //发送消息

                        nodohandler.sendMessage(message);
                    }

                    // 随机间隔3~6秒
                    int scope = (int) Math.round((Math.random() * (4 - 1) + 1));

                    // Same rounding as genNoDoFace: 3000 and 6000 ms each come one time in six,
                    // and 4000 and 5000 ms one time in three.
                    int time = 1000;
                    if (scope == 1) {
                        time = 3000;
                    } else if (scope == 2) {
                        time = 4000;
                    } else if (scope == 3) {
                        time = 5000;
                    } else if (scope == 4) {
                        time = 6000;
                    }

                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The last frame animation started on the mouth and on each eye. A method that puts a static
     * image on a part leaves the old Animatable here, already stopped by its own
     * clearRunningAnimatable call.
     */
    Animatable cur_m;
    Animatable cur_left;
    Animatable cur_right;

    /**
     * Stops only animations that are still running. It neither clears these fields nor changes any
     * background.
     */
    public void clearRunningAnimatable() {
        //停止当前的正在运行的动画事件
        if (cur_left != null && cur_left.isRunning()) {
            cur_left.stop();
        }
        if (cur_right != null && cur_right.isRunning()) {
            cur_right.stop();
        }
        if (cur_m != null && cur_m.isRunning()) {
            cur_m.stop();
        }
    }
}
