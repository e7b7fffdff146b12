/*
 * Page viewer: loads whatever address the "html" extra carries into its WebView and closes on
 * Back, consuming that key.
 */
package cn.com.jalrenia.ouo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Shows the page whose address comes in the "html" extra (user agreement or privacy policy).
 */
public class GameSettingDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because the WebView is looked up in it on the next line.
        setContentView(R.layout.game_setting_detail);
        ((WebView) findViewById(R.id.setting_detail_web)).loadUrl(getIntent().getStringExtra("html"));
    }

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
