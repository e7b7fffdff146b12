package cn.com.jalrenia.ouo.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Toast;

import cn.com.jalrenia.ouo.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: preferences, asset images, screen size, parsing, dates and
 * the market link.
 */
public class T {
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /** Reads key from the SharedPreferences named file. */
    public static String getSP(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** Stores key = value in the SharedPreferences named file. */
    public static void putSP(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The asset (a plain image, whatever its extension) as a drawable; null if it can't be read. */
    public static BitmapDrawable getImageFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int intValue(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static float floatValue(String text, float fallback) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** True for null, empty or white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static List<String> string2List(String text, String separator) {
        return Arrays.asList(text.split(Pattern.quote(separator)));
    }

    /** Today as yyyy-MM-dd. */
    public static String format() {
        return new SimpleDateFormat(DAY_FORMAT).format(new Date());
    }

    /** Parses yyyy-MM-dd; fallback if text doesn't parse. */
    public static Date dateValue(String text, Date fallback) {
        try {
            return new SimpleDateFormat(DAY_FORMAT).parse(text);
        } catch (ParseException e) {
            return fallback;
        }
    }

    public static Date getNow() {
        return new Date();
    }

    /**
     * to - from in the unit of the Calendar field. Only Calendar.DATE is used: it counts calendar
     * days in the local time zone (0 on the same day, 1 from the next day on).
     */
    public static long dateDiff(Date from, Date to, int field) {
        if (field != Calendar.DATE) {
            throw new IllegalArgumentException("unsupported Calendar field " + field);
        }
        return localDay(to) - localDay(from);
    }

    private static long localDay(Date date) {
        long t = date.getTime();
        return (t + TimeZone.getDefault().getOffset(t)) / (24L * 60 * 60 * 1000);
    }

    /** Opens the market page of pkg; a toast when no market app is installed. */
    public static void installApp(Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.dialog_msg_installmarket),
                    Toast.LENGTH_LONG).show();
        }
    }

    /** The app's external files folder. */
    public static String getLocalExternalPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
