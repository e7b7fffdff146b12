/*
 * Settings screen that flips the application's sound and background-music flags and opens other
 * screens. onCreate fills the two labels once, then wires one click listener per row. Each toggle
 * writes the negated flag to the shared Tuotuoapp and redraws both labels from it, while the two
 * document rows pass an address to GameSettingDetail in the "html" extra.
 */
package cn.com.jalrenia.ouo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.ouo.util.Constant;

/**
 * Settings screen (Home's setting button): sound and background-music switches, more apps, user
 * agreement and privacy policy.
 */
public class GameSetting extends Activity {
    /**
     * Static handle on the latest created instance, set in onCreate and used as the context for
     * every screen the listeners start.
     */
    static Context self;
    Tuotuoapp app;
    TextView soundTxt, bgsoundTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_setting);
        self = this;
        app = (Tuotuoapp) getApplication();
        soundTxt = (TextView) findViewById(R.id.setting_sound_txt);
        bgsoundTxt = (TextView) findViewById(R.id.setting_bgsound_txt);
        // Runs after both label views are looked up, since it dereferences them, so the screen
        // opens showing the stored state before any click.
        showSwitches();
        ((RelativeLayout)findViewById(R.id.setting_sound)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setSound(!app.isSound());
                showSwitches();
            }
        });
        ((RelativeLayout)findViewById(R.id.setting_bgsound)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home reads the flag when it resumes: it starts the music only while it is on.
                app.setBgsound(!app.isBgsound());
                showSwitches();
            }
        });
        ((RelativeLayout)findViewById(R.id.setting_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.startActivity(new Intent(self, OtherApp.class));
            }
        });
        ((RelativeLayout)findViewById(R.id.setting_xieyi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(Constant.yonghuxieyi);
            }
        });
        ((RelativeLayout)findViewById(R.id.setting_yingsi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(Constant.yingsi);
            }
        });
    }

    /**
     * Both labels are rebuilt from the application's flags rather than from the clicked row, so
     * one call keeps them in step with Tuotuoapp.
     */
    void showSwitches() {
        soundTxt.setText(app.isSound() ? "音效：开" : "音效：关");
        bgsoundTxt.setText(app.isBgsound() ? "背景音乐：开" : "背景音乐：关");
    }

    /**
     * The address travels in the "html" extra, which GameSettingDetail loads into its WebView; the
     * callers here pass the asset addresses from Constant.
     */
    void showDetail(String html) {
        Intent inte = new Intent(self, GameSettingDetail.class);
        inte.putExtra("html", html);
        self.startActivity(inte);
    }

    /**
     * Back closes this screen and consumes the key; any other key falls to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
