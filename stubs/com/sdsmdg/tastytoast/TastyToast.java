// Stand-in for the TastyToast library (com.sdsmdg.tastytoast): a plain Toast with the text.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /** Shows the text at once; the type (style) is not drawn by this stand-in. */
    public static Toast makeText(Context context, String text, int length, int type) {
        Toast toast = Toast.makeText(context, text,
                length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
