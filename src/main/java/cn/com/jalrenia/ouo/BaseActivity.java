package cn.com.jalrenia.ouo;

import android.app.Activity;

/**
 * Base class of Play.
 */
public class BaseActivity extends Activity {
}
