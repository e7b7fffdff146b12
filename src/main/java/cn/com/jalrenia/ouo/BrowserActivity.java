package cn.com.jalrenia.ouo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.jalrenia.ouo.util.T;

/**
 * Home's kan button: shows the page whose address Home's update check stored (CPU_URL / cpu_url).
 */
public class BrowserActivity extends Activity {
    static Context self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        self = this;
        WebView web = (WebView) findViewById(R.id.browser_web);
        // Links and redirects stay in this screen; the content pages need JavaScript.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(T.getSP(self, "CPU_URL", "cpu_url", ""));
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
