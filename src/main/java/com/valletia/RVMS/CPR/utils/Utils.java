/*
 * Static helpers for an Android app. Most methods are thin writers and readers over
 * SharedPreferences files: "attendance", "hyper_reach", Globals.AppName, "aeskey", "CMC" and the
 * default preferences. Most writers have a reader that uses the same file and key and supplies a
 * fallback default. The other helpers parse and format dates, mirror, rotate and resize bitmaps,
 * map Cursor rows onto objects by reflection, apply cached fonts, and send the user back to the
 * login screen. State is shared only through those preference files, the typeface cache in
 * FontUtils and the ImageLoader singleton, which initImageLoader must configure before any image
 * is loaded.
 */
package com.valletia.RVMS.CPR.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.modelentities.SISUserProfileModel;
import com.valletia.RVMS.CPR.modelentities.plsp.CourseTypeObject;
import com.valletia.RVMS.CPR.modelentities.plsp.CoursesObject;
import com.valletia.RVMS.CPR.modelentities.plsp.LanguagePostObject;
import com.valletia.RVMS.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Utils {
    private static String mFirstTime;

    /**
     * Saves the language code under "language" in the "attendance" file, then makes it the locale
     * of this context's resources, so getLanguage and later resource lookups agree. Only the
     * Locale gets the lowercased code; the stored value keeps the caller's case.
     */
    public static void changeLanguage(String language, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("attendance", Context.MODE_PRIVATE).edit();
        editor.putString("language", language).commit();

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(language.toLowerCase());
        res.updateConfiguration(conf, dm);
    }

    /**
     * Stores the colour mode that getColorMode reads back; when nothing is stored, getColorMode
     * gives "colorful".
     */
    public static void changeColorMode(String color, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("attendance", Context.MODE_PRIVATE).edit();
        editor.putString("color", color).commit();
    }

    /**
     * Writes any string into the "attendance" file. getPreferenceByKey reads it back and returns
     * null when the key was never written.
     */
    public static void addPreference(String key, String preference, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("attendance", Context.MODE_PRIVATE).edit();
        editor.putString(key, preference).commit();
    }

    /**
     * A network that is still connecting counts as connected. The result is false only when there
     * is no active network, or it is neither connected nor connecting.
     */
    public static boolean isDeviceConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static String getPreferenceByKey(String key, Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,null);
    }

    /**
     * Builds a new object through tClass's no-argument constructor, then calls one setter per
     * column of the cursor's current row, passing that column's value.
     */
    public static <T> T entityConvert(Class<T> tClass, Cursor cursor) throws InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {

        T object = tClass.newInstance();

        for (String columnName : cursor.getColumnNames()) {

            // The type comes from the value in the current row, so the cursor must already be on a
            // row. Columns holding NULL, a float or a blob match neither branch, and their setters
            // are never called.
            if (cursor.getType(cursor.getColumnIndex(columnName)) == Cursor.FIELD_TYPE_INTEGER) {
                // The setter name is "set" plus the column name exactly as written: column "Name"
                // needs setName(Integer) and column "name" needs setname. getDeclaredMethod only
                // finds methods declared on tClass itself, so an inherited setter, or one taking
                // int, raises NoSuchMethodException.
                Method method = tClass.getDeclaredMethod("set" + columnName, Integer.class);
                method.invoke(object, cursor.getInt(cursor.getColumnIndex(columnName)));
            } else if (cursor.getType(cursor.getColumnIndex(columnName)) == Cursor.FIELD_TYPE_STRING) {
                Method method = tClass.getDeclaredMethod("set" + columnName, String.class);
                method.invoke(object, cursor.getString(cursor.getColumnIndex(columnName)));
            }
        }
        return object;
    }

    /**
     * Deletes depth-first: each child is handled by a recursive call before the parent directory
     * itself is removed. Every removal is printed to standard output.
     */
    public static void deleteDirectory(File file) throws IOException {

        if (file.isDirectory()) {
            //directory is empty, then delete it
            if (file.list().length == 0) {
                file.delete();
                System.out.println("Directory is deleted : "
                        + file.getAbsolutePath());
            } else {
                //list all the directory contents
                String files[] = file.list();
                for (String temp : files) {
                    //construct the file structure
                    File fileDelete = new File(file, temp);
                    //recursive delete
                    deleteDirectory(fileDelete);
                }
                //check the directory again, if empty then delete it
                if (file.list().length == 0) {
                    file.delete();
                    System.out.println("Directory is deleted : "
                            + file.getAbsolutePath());
                }
            }
        } else {
            //if file, then delete it
            file.delete();
            System.out.println("File is deleted : " + file.getAbsolutePath());
        }
    }

    /**
     * Falls back to "en" when no language has been saved by changeLanguage.
     */
    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return prefs.getString("language", "en");
    }

    /**
     * A null context is allowed here and yields the same "colorful" default as an unset key.
     */
    public static String getColorMode(Context context) {
        if(context == null)
            return "colorful";
        SharedPreferences prefs = context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return prefs.getString("color", "colorful");
    }

    /**
     * Parses date with the given pattern and language. It can then nudge the result by one hour
     * when it equals date1, which lets a start or end bound step just outside a matching date.
     */
    public static Date getDateFromString(String date, String current_format, String language, String key_type, Date date1) {
        Date mileStoreDate;
        // A null pattern falls back to month/day/year. language only chooses the Locale used to
        // read month and day names in the pattern.
        String DATE_FORMAT = current_format == null ? "MM/dd/yyyy" : current_format;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, new Locale(language));
        try {
            // The string is parsed twice. Each parse returns a new Date, so the hour shift below
            // never changes the logged value.
            Log.d("Date", "" + sdf.parse(date));
            mileStoreDate = sdf.parse(date);
            // When the parsed date equals date1 to the millisecond, it moves one hour (3,600,000
            // ms) earlier for key_type "start_date" and one hour later for any other key_type. For
            // example, a start date parsed to midnight becomes 23:00 of the previous day. date1
            // must not be null; key_type is read only when the dates are equal.
            if(date1.equals(mileStoreDate))
                if(key_type.equalsIgnoreCase("start_date")) {
                    long time = mileStoreDate.getTime();
                    mileStoreDate.setTime(time - (1 * 60 * 60 * 1000));
                } else {
                    long time = mileStoreDate.getTime();
                    mileStoreDate.setTime(time + (1 * 60 * 60 * 1000));
                }
            return mileStoreDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that does not match the pattern ends here with null, so callers must check the
        // result.
        return null;
    }

    /**
     * Parses the same way with the default locale and no hour shift, returning null on a
     * ParseException.
     */
    public static Date getDateFromString(String date, String current_format) {
        Date mileStoreDate;
        String DATE_FORMAT = current_format == null ? "MM/dd/yyyy" : current_format;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            mileStoreDate = sdf.parse(date);
            return mileStoreDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads timeStamp as wall-clock time in timeZone and rewrites the same instant, with the same
     * pattern, in the device's default zone.
     */
    public static String getDate(String  timeStamp, String timeZone, String DATE_FORMAT) {

        // Every exception below is swallowed, so this placeholder is returned unchanged on
        // failure, whatever DATE_FORMAT is.
        String finalDate="00-00-0000 00:00";
        try {
            // TimeZone.getTimeZone reads an unknown zone ID as GMT rather than failing.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setCalendar(calendar);
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date date = sdf.parse(timeStamp);
            // A fresh formatter writes the instant in the device zone. For example, "10:00" parsed
            // in "UTC" with pattern "HH:mm" comes out as "15:00" on a device set to UTC+5.
            sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setTimeZone(TimeZone.getDefault());
            finalDate = sdf.format(date);
        } catch(Exception io) { }
        return finalDate;
    }

    /**
     * Null or empty input is rejected before the platform email pattern runs, and the whole
     * sequence must match, not just part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Location.distanceBetween writes the metres between the two points into results[0], which is
     * then converted to kilometres; for example, 2500 m returns 2.5.
     */
    public static float getDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        // Distance in KM
        return results[0] / 1000;
    }

    /**
     * Returns a Calendar at the given epoch milliseconds with the hour, minute, second and
     * millisecond fields set to zero.
     */
    private static Calendar toCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Configures the global ImageLoader once, before any image is displayed. Decoding runs two
     * priority levels below normal, the newest request is served first, only one decoded size per
     * image is kept in memory, and disk cache files are named by MD5 of the URI.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(250 * 1024 * 1024) // 250 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Decodes the drawable resource at its density-scaled size and mirrors it. BitmapFactory
     * returns null for a resource it cannot decode, and that null then reaches flipImage.
     */
    public static Bitmap flipImage(Context context, int resource) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resource);
        return flipImage(src);
    }

    /**
     * A horizontal scale of -1 mirrors left to right with the height unchanged. createBitmap
     * places the flipped pixels back inside the image, so the result has the source's size;
     * filtering is on.
     */
    public static Bitmap flipImage(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return dst;
    }

    /**
     * Returns the "attendance" folder under the external storage root, creating it and any missing
     * parents on the first call. The result of mkdirs is not checked, so the path is returned even
     * when creation failed.
     */
    public static String getStorageDir() {
        String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/attendance";
        File file = new File(PATH);
        if(!file.exists())
            file.mkdirs();
        return PATH;
    }

    /**
     * These flags are stored as the strings "true" or "false", not as booleans, and read as
     * "false" when absent.
     */
    public static String getNewsStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return prefs.getString("application_news", "false");
    }

    public static String getEnNewsStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return prefs.getString("application_news", "false");
    }

    public static String getPublicationsStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return prefs.getString("application_publications", "false");
    }

    /**
     * Extracts a lowercase file extension from a URL or path, or returns null when it contains no
     * dot.
     */
    public static String fileExt(String url) {
        // The query string is cut first, so a dot inside it cannot be taken for the extension.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    /**
     * Builds, but does not start, an animator that drives the view's layout height from start to
     * end pixels. It reassigns the layout params on every frame so the view is measured again; the
     * caller sets the duration and calls start().
     */
    private static ValueAnimator slideAnimator(int start, int end, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    enum ClassMember {
        CONSTRUCTOR, FIELD, METHOD, CLASS, ALL
    }

    /**
     * Reads a float text-scale multiplier saved under "value" in the "attendance" file; 1 means
     * unscaled and is the default.
     */
    public static float getTextSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("attendance", Context.MODE_PRIVATE);
        return prefs.getFloat("value", 1f);
    }

    /**
     * Groups font helpers around one static cache, so each asset typeface is created once and
     * reused for later calls with the same name.
     */
    public static class FontUtils {
        /**
         * Keyed by file name under assets/fonts. Entries are never removed, so each loaded
         * typeface lives as long as the process.
         */
        private static Map<String, Typeface> TYPEFACE = new HashMap<String, Typeface>();

        public static Typeface getFonts(Context c, String name) {
            Typeface tf = TYPEFACE.get(name);
            if (tf == null) {
                tf = Typeface.createFromAsset(c.getAssets(), "fonts/" + name);
                TYPEFACE.put(name, tf);
            }
            return tf;
        }

        /**
         * Walks the view tree depth-first and sets the typeface on every TextView leaf, including
         * subclasses such as Button and EditText. ViewGroups are only recursed into; any exception
         * is printed and ends the walk at that point.
         */
        public static void applyFonts(Typeface tf, View root) {
            try {
                if (root instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) root;
                    for (int index = 0; index < group.getChildCount(); index++) {
                        applyFonts(tf, group.getChildAt(index));
                    }
                } else if (root instanceof TextView) {
                    ((TextView) root).setTypeface(tf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Scales each view from its current pixel size, so repeated calls compound: a 40px view
         * scaled by 1.5 becomes 60px, and a second call makes it 90px.
         */
        public static void applyFontSizes(float textSize, TextView... views) {
            for (TextView view : views)
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize()  * textSize);
        }

    }

    /**
     * The PLSP name and the language ID live in the "hyper_reach" file, apart from the
     * Globals.AppName file used by the login and exam values. Their getters return "" when unset.
     */
    public static void storePLSPName(String plspName, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("hyper_reach", Context.MODE_PRIVATE).edit();
        editor.putString("PLSPName", plspName).commit();
    }

    public static String getPLSPName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hyper_reach", Context.MODE_PRIVATE);
        return prefs.getString("PLSPName", "");
    }

    public static void storeLangID(String langId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("hyper_reach", Context.MODE_PRIVATE).edit();
        editor.putString("LangID", langId).commit();
    }

    public static String getLangID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hyper_reach", Context.MODE_PRIVATE);
        return prefs.getString("LangID", "");
    }

    /**
     * Turns the bitmap according to the orientation tag read from the image file at digitPicPath.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String digitPicPath) throws IOException {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(digitPicPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the file's metadata cannot be read, the bitmap is returned untouched and unscaled.
        if (exif == null) {
            return bitmap;
        }
        // Tag values map to angles: 6 to 90, 8 to 270, 3 to 180 and 1 to 0; any other or missing
        // value returns the bitmap as is. Because rotate also halves the size, every matched
        // value, even "1", gives a half-size result; for example, 4000x3000 with "6" becomes
        // 1500x2000.
        if ("6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            bitmap = rotate(bitmap, 90);
        } else if ("8".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            bitmap = rotate(bitmap, 270);
        } else if ("3".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            bitmap = rotate(bitmap, 180);
        } else if ("1".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            bitmap = rotate(bitmap, 0);
        }
        return bitmap;
    }

    /**
     * Rotates by degree and then shrinks the result to half its width and height through
     * getResizedBitmap, so each call also divides the pixel count by four.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        // With a rotation matrix, createBitmap sizes its output to the rotated bounds, so width
        // and height swap for 90 and 270 degrees.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        // halves the rotated bitmap's dimensions
        return getResizedBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Each scale factor is target size over source size; for example, 3000 to 1500 gives 0.5.
     * createBitmap applies them with filtering off, so shrunk images are not smoothed.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Formats the epoch milliseconds in the device's default time zone and locale.
     */
    public static String getDate(long timestamp, String datePattern) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(datePattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return simpledateformat.format(calendar.getTime());
    }

    /**
     * Reads from any named preference file, returning value when the key is absent.
     */
    public static String getStringSharedPreferences(Context context, String nameOfStoredPreference, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(nameOfStoredPreference, Context.MODE_PRIVATE);
        return prefs.getString(key, value);
    }

    /**
     * commit writes synchronously and returns whether the write reached storage; that result is
     * passed back to the caller.
     */
    public static boolean saveToSharedPreferences(Context context, String sharedPreferenceName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Reads the boolean "application" flag from "hyper_reach"; false when never set.
     */
    public static boolean getApplicationStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hyper_reach", Context.MODE_PRIVATE);
        return prefs.getBoolean("application", false);
    }

    /**
     * Uses apply, so getStatusCheckInCheckOut sees the value at once while the disk write finishes
     * in the background. The reader returns 0 when nothing was stored.
     */
    public static void statusCheckInCheckOut(int status, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putInt("checkIn_checkOut", status);
        editor.apply();
    }

    public static int getStatusCheckInCheckOut(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getInt("checkIn_checkOut", 0);
    }

    /**
     * Reads "user_status" from the "CMC" file; false when absent.
     */
    private static boolean getUserStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CMC", Context.MODE_PRIVATE);
        return prefs.getBoolean("user_status", false);
    }

    /**
     * Returns "" when no key has been saved with saveAESKey, so callers must handle that case.
     */
    public static String getAESKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aeskey", Context.MODE_PRIVATE);
        Log.d("here we go!!", "Here");
        return sharedPreferences.getString("aescbcwithintegrity", "");
    }

    public static void saveAESKey(String Key, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("aeskey", Context.MODE_PRIVATE).edit();
        editor.putString("aescbcwithintegrity", Key).commit();
    }

    /**
     * The email is kept under the key "LoginGmail"; getLoginEmail returns "" before the first
     * store.
     */
    public static void storeLoginEmail(String loginEmail, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("LoginGmail", loginEmail).commit();
    }

    public static String getLoginEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getString("LoginGmail", "");
    }

    /**
     * The token is stored with commit, so it is on disk before this returns; getToken gives ""
     * when unset.
     */
    public static void storeToken(String token, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("token", token).commit();
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    public static void storeVID(String VID, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("VID", VID).commit();
    }

    public static String VID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getString("VID", "");
    }

    public static void storeEId(String examId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("examId", examId).commit();
    }

    public static String getEId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getString("examId", "");
    }

    /**
     * The writer and reader must keep using the same key spelling, "isdialoag"; false is read when
     * it was never stored.
     */
    public static void setIsLocationDailog(Boolean isLocationDailog, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isdialoag", isLocationDailog).commit();
    }

    public static Boolean getLocationDailog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getBoolean("isdialoag", false);
    }

    public static void setIsLogin(Boolean isLogin, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", isLogin).commit();
    }

    /**
     * A fresh install, or a call to setIsLogin(false) as in gotoActivityLogin, reads as logged
     * out.
     */
    public static Boolean getIsLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getBoolean("isLogin", false);
    }

    public static void storeLoginPassword(String loginPassword, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("LoginPassword", loginPassword).commit();
    }

    public static String getLoginPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getString("LoginPassword", "");
    }

    public static void storecourseId(String courseId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("courseId", courseId).commit();
    }

    public static String getcourseId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getString("courseId", "");
    }

    /**
     * Stores the value under the key "examdutation"; any reader must use that exact spelling.
     */
    public static void storeexamduration(String examduration, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("examdutation", examduration).commit();
    }

    /**
     * The course type ID is stored under the key "PLSPID"; 0 is returned when unset.
     */
    public static void storeCourseTypeID(int PLSPID, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putInt("PLSPID", PLSPID).commit();
    }

    public static int getCourseTypeID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getInt("PLSPID", 0);
    }

    /**
     * Cleared together with the login flag by gotoActivityLogin; false is read when never stored.
     */
    public static void storeKeepLogin(Boolean KeepLogin, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("keeplogin", KeepLogin).commit();
    }

    public static Boolean getKeepLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getBoolean("keeplogin", false);
    }

    public static void setIsStarted(Boolean isStarted, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isStarted", isStarted).commit();
    }

    public static Boolean getIsStarted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE);
        return prefs.getBoolean("isStarted", false);
    }
    /**
     * Keeps the raw login response string under "LoginResponse" in the Globals.AppName file.
     */
    public static void storeLoginResponseResult(String loginResponseResult, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Globals.AppName, Context.MODE_PRIVATE).edit();
        editor.putString("LoginResponse", loginResponseResult).commit();
    }

    /**
     * Computes a Base64 SHA digest of the signing certificate of the hard-coded package name,
     * returning "" if that package is not installed or the digest is unavailable.
     */
    public static String generateHashkey(Context context) {
        PackageInfo info;
        String something = "";
        try {
            info = context.getPackageManager().getPackageInfo("com.PITB.RVMS.CPR", PackageManager.GET_SIGNATURES);
            // Each certificate is hashed in turn and the result is overwritten, so with several
            // signatures only the last one's hash is returned.
            for (Signature signature : info.signatures) {
                // The "SHA" algorithm name gives a SHA-1 digest: 20 bytes, which become 28 Base64
                // characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                something = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT ends its output with a line break, which is stripped here so the value
        // fits on one line.
        if (something.contains("\n")) {
            something = something.replace("\n", "");
        }
        return something;
    }

    /**
     * Lists are saved as a JSON string in the app's default preferences, not in the named files
     * above. apply makes the value readable immediately.
     */
    public static void saveArrayList(ArrayList<CourseTypeObject> list, String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
     * CourseTypeObject items rather than maps. An absent key gives a null string, for which Gson
     * returns null.
     */
    public static ArrayList<CourseTypeObject> getArrayList(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<CourseTypeObject>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Serialises the profile to JSON under key in the default preferences; saving under an
     * existing key replaces the old profile.
     */
    public static void saveProfile(SISUserProfileModel profile, String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(profile);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Returns null when nothing was saved under key, for the same reason as getArrayList.
     */
    public static SISUserProfileModel getProfile(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<SISUserProfileModel>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Same JSON storage as saveArrayList, for LanguagePostObject lists.
     */
    public static void saveLangArrayList(ArrayList<LanguagePostObject> list, String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Rebuilds LanguagePostObject items from the JSON written by saveLangArrayList, or returns
     * null for a missing key.
     */
    public static ArrayList<LanguagePostObject> getLangArrayList(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<LanguagePostObject>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Same JSON storage as saveArrayList, for CoursesObject lists.
     */
    public static void saveCourseArrayList(ArrayList<CoursesObject> list, String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Rebuilds CoursesObject items from the JSON written by saveCourseArrayList, or returns null
     * for a missing key.
     */
    public static ArrayList<CoursesObject> getCourseArrayList(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<CoursesObject>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Shows the exam-pass layout in a dialog styled with the app theme; the OK button is the only
     * way shown here to close it.
     */
    public static void showDialog(Context context)
    {
        final Dialog dialog =new Dialog(context,R.style.AppTheme);
        dialog.setContentView(R.layout.dialouge_exam_pass);
        // The transparent background and the cleared dim flag leave only the layout's own drawing
        // visible over the current screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();

        // Looked up after show(); the layout must contain btnOk, or setOnClickListener throws a
        // NullPointerException.
        View okButton = dialog.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Shows msg, marks the user as logged out, then opens ActivityLogin and closes the calling
     * activity.
     */
    public static void gotoActivityLogin(Activity activity, String msg, Boolean goToLogOut) {
        // Any exception is swallowed, so a failure part way leaves the caller on screen with only
        // the earlier steps done.
        try{
            Toast.makeText(activity,msg, Toast.LENGTH_LONG).show();
            // Both flags are cleared before the login screen starts, so a restart also lands
            // logged out. finish removes the caller so Back does not return to it.
            setIsLogin(false, activity );
            storeKeepLogin(false, activity);
            activity.startActivity(new Intent(activity, ActivityLogin.class));
            activity.finish();
        }catch (Exception ex){}
    }
}
