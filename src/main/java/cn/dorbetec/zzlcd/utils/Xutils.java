/*
 * Collects static Android helpers used around the app: clipboard copy, background loading, full
 * screen setup, saving a bitmap, date formatting, string and list checks, toasts and disabling
 * list scrolling. saveMyBitmap builds its target path through MyPath, and both toast helpers,
 * setBgImg and MyPath.getPathFolder rely on isEmptyOrNull or on the application context from
 * MyApp.
 */
package cn.dorbetec.zzlcd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import cn.dorbetec.zzlcd.MyApp;
import cn.dorbetec.zzlcd.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Xutils {

    public static void copyText(Context context,String contentText){
        ClipboardManager clip=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(contentText);
    }

    /**
     * The activity's layout must contain a view with id viewBg; Glide loads the drawable
     * asynchronously and sets it as that view's background only once it is ready.
     */
    public static void setBgImg(Activity activity) {
        View viewBg = activity.findViewById(R.id.viewBg);

        Glide.with(MyApp.getInstance().ctx)
                .load(R.drawable.background)
                .into(new SimpleTarget<Drawable>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        viewBg.setBackground(resource);
                    }
                });
    }

    /**
     * requestWindowFeature has to run before the activity sets its content view, so call this
     * early in onCreate.
     */
    public static void fullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Writes the bitmap as PNG to a timestamped file in the picture folder and returns its path,
     * or null if the file cannot be opened for writing.
     */
    public static String saveMyBitmap(Bitmap mBitmap) {
        // getPathPicture returns the folder without a trailing separator, so one is added; for
        // example a time of 12345 ms yields picture/12345.png under the root.
        String fileName = MyPath.getPathPicture() + File.separator + System.currentTimeMillis() + ".png";
        File f = new File(fileName);
        try {
            // A failure here is ignored, because FileOutputStream below creates the file itself
            // and reports the real error.
            f.createNewFile();
        } catch (IOException e) {
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * The pattern gives month, day and time only, for example 03-07 14:05:09, in the default time
     * zone.
     */
    public static String getDateYMDHMS(long timeStamp) {
        return new SimpleDateFormat("MM-dd HH:mm:ss").format(timeStamp);
    }

    public static String getDateHMS(long timeStamp) {
        return new SimpleDateFormat("HH:mm:ss").format(timeStamp);
    }

    public static String getDateWeek(long timeStamp) {
        return dateToWeek(new Date(timeStamp));
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
     * weekDays; Monday gives 2, then 1, then 周一.
     */
    public static String dateToWeek(Date datetime) {
        String[] weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(datetime);
        int wDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (wDay < 0) {
            wDay = 0;
        }
        return weekDays[wDay];
    }

    public static String getDateYMD(long timeStamp) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(timeStamp);
    }

    public static void debug(Object o) {
        Log.e("zzlcd:", String.valueOf(o));
    }

    /**
     * Treats null, whitespace-only text and the exact string "null" as empty; "NULL" counts as
     * non-empty because the check is case-sensitive.
     */
    public static boolean isEmptyOrNull(String string) {
        return string == null || string.trim().length() == 0 || string.equals("null");
    }

    public static boolean isNotEmptyOrNull(String string) {
        return !isEmptyOrNull(string);
    }

    /**
     * True only for a non-null collection with at least one element.
     */
    public static <T> boolean listNotNull(Collection<T> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Empty messages are dropped so no blank toast appears; the application context lets this run
     * without an activity.
     */
    public static void tShort(String message) {
        if (isEmptyOrNull(message)) {
            return;
        }
        Toast.makeText(MyApp.getInstance().ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void tLong(String message) {
        if (isEmptyOrNull(message)) {
            return;
        }
        Toast.makeText(MyApp.getInstance().ctx, message, Toast.LENGTH_LONG).show();
    }

    public static void lvDisableScroll(ListView listView) {
        if (listView == null) {
            return;
        }

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is consumed, so the list cannot scroll
                return true;
            }
        });
    }

    public static Long gettimeStamp() {
        return System.currentTimeMillis();
    }

    public static void writeLog(String writeString) {
    }

    /**
     * Both lists must be non-null; the size check returns false early before equals compares
     * elements in order.
     */
    public static boolean equalList(List mListA, List mListB) {
        if (mListA.size() == mListB.size()) {
            if (mListA.equals(mListB)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }


}
