/*
 * Shows a screen of tappable rows. onCreate wires each row to pass one fixed package name to
 * T.installApp, with this activity as the context, and the back key closes the screen. The daxigua
 * row is the one row whose package is not fixed: it is chosen from the RomUtil checks each time
 * the row is tapped.
 */
package cn.com.jalrenia.ouo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.jalrenia.ouo.util.RomUtil;
import cn.com.jalrenia.ouo.util.T;

public class OtherApp extends Activity {
    /**
     * Static and set in onCreate. Every click listener below passes it to T.installApp, so each
     * new instance's onCreate overwrites it.
     */
    static Context self;
    Tuotuoapp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_app);
        self = this;
        app = (Tuotuoapp) getApplication();
        ((RelativeLayout)findViewById(R.id.princess)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.installApp(self,"cn.com.jalrenia.princess");
            }
        });
        ((RelativeLayout)findViewById(R.id.watersort)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        T.installApp(self,"cn.com.jalrenia.watersort");
                    }
                });
        ((RelativeLayout)findViewById(R.id.daxigua)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkg = "cn.com.jalrenia.pingping";
                // The checks run in order, so a ROM for which both isOppo and isVivo were true
                // would take the first branch. When neither is true, the pingping package set
                // above is kept.
                if (RomUtil.isOppo()) {
                    pkg = "cn.com.jalrenia.daxigua.nearme.gamecenter";
                } else if (RomUtil.isVivo()) {
                    pkg = "com.jalrenia.daxiguafree.vivo";
                }
                T.installApp(self, pkg);
            }
        });
        ((RelativeLayout)findViewById(R.id.yinsi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.installApp(self,"cn.com.jalrenia.yinsi");
            }
        });
        ((RelativeLayout)findViewById(R.id.lingyang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.installApp(self,"cn.com.jalrenia.lingyang");
            }
        });
        ((RelativeLayout)findViewById(R.id.polly)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.installApp(self,"cn.com.jalrenia.polly");
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is consumed here: finish() closes the screen and
        // returning true stops further handling. Every other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
