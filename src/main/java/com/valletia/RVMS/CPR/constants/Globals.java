/*
 * Holds app-wide constants and shared static settings: preference file and key names, date format
 * patterns, a mobile-number pattern, bundle argument keys, JSON field names, request codes and the
 * path pieces used to build API URLs. Many fields are public static but not final, so any class
 * can reassign them at runtime and every later reader sees the new value. The nested classes only
 * group related names and hold no instance state. One shared lock object is exposed for code that
 * needs a common monitor.
 */
package com.valletia.RVMS.CPR.constants;

import java.io.File;

public class Globals {
    public static final String KEY_PREF_FIRSTTIME = "key_pref_firstTime";
    public static final String FILE_PREF_USER = "file_pref_user";

    public static String TAG = "1122_Rescue";
    public static File TEMP_IMG_PATH = new File("");
    public static String USER_NAME = "admin";
    public static String PASSWORD = "YOUR_PASSWORD";
    public static boolean SHOW_ALL = false;
    public static String AppName = "rescue";
    public static String AESIncryKey = "YOUR_AES_KEY";
    public static String hashKey = "";
    public static int session_expire = 402;
    public static String DOB_FORMAT_1 = "yyyy-MM-dd";
    /**
     * The quoted 'T' is a literal separator, so this pattern reads and writes timestamps with a T
     * between date and time, unlike WEB_DATE_FORMAT1, which uses a space.
     */
    public static String WEB_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static String WEB_DATE_FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    /**
     * No separators, so a formatted value is always 14 digits and sorts in time order as a plain
     * string.
     */
    public static String DATE_FORMAT = "yyyyMMddHHmmss";
    public static String DATE_FORMAT_1 = "MM/dd/yy HH:mm";
    public static String MONTH_DATE_FORMAT = "dd MMM yyyy";
    /**
     * One digit followed by 9 to 14 more, so only strings of 10 to 15 digits match: with
     * String.matches, "12345678901" (11 digits) passes, while a leading '+' or any space makes the
     * whole match fail.
     */
    public static String MOBILE_PATTERN = "[0-9][0-9]{9,14}";
    /**
     * LockingObject has no fields or methods, so this instance is useful only as a shared monitor;
     * callers must synchronize on this same reference for the lock to mean anything.
     */
    public static Globals.LockingObject lock = new Globals.LockingObject();

    public static class LockingObject {
    }

    public static class PrefConstants {
        public static String APP_PREFS = "attendance_system_prefs";
    }

    /**
     * Keys for values passed between screens in a Bundle; the sender and the receiver must use the
     * same constant.
     */
    public static class Arguments {
        public static String COURSE = "course";

        public static String COURSE_TYPE_ID = "CourseTypeId";
        public static String Course_Name= "courseName";
        public static String EXAM_ID= "exam_id";
        public static String EXAM_DURATION= "ExamDuration";
        public static String VOLUNTEER_ID= "Volunteer_id";

        public static String LanguageID = "LanguageID";
    }

    public static class jsonKeys {

        public final static String LAT = "lat";
        /**
         * The JSON body names longitude "long", while the query-parameter key in APIs.ParamKeys is
         * "lng", so the two must not be swapped.
         */
        public final static String LNG = "long";
        public final static String TIME_STAMP = "time_stamp";
        public final static String IMEI = "imei";
        public final static String url = "url";
    }

    public static class PrefKeys {
        public static String LangListKey = "LangListKey";
        public static String CategoriesListKey = "CategoriesListKey";
        public static String CourseListKey = "CourseListKey";

        public static String ProfileListKey = "ProfileListKey";

    }

    /**
     * A code travels with a request and comes back to callbacks such as onPostExecution(result,
     * requestCode), where the listener uses it to tell which call finished.
     */
    public static class RequestCodes {
        public final static int POST_REGESTRATION_REQUEST_CODE = 101;
        public final static int GET_USER_PROFILE_INFO = 100;
        public final static int POST_UPDATE_REQUEST_CODE = 123;
        public final static int DATE_OF_BIRTH_REQUEST_CODE = 503;
        public final static int VERSION_CODE = 501;
        public final static int POST_FORGET_PASS_CODE = 102;
        public final static int POST_LOGIN_PASS_CODE = 103;
        public final static int POST_FEEDBACK_PLSP = 106;
        public final static int POST_COURSE_REGISTRATION = 104;
        public final static int POST_EMERGENCY_CAMPAIGN_REGISTRATION = 105;
        public final static int POST_TUTORIALS_CODE = 106;
        public final static int POST_FEEDBACK = 106;
        public final static int POST_QUESTIONS_METHOD = 107;
        public final static int POST_RESULTS_METHOD = 108;
        public static final int GET_FEEDBACK_QUESTIONS = 111;
    }

    public static class APIs {

        /**
         * Entries ending in "/" are path segments appended to a base URL; "member?" and
         * "location?" end the path and open a query string, "imei=" starts a parameter, and bare
         * names such as lat or exam_id are parameter keys, e.g. "location?" + "imei=" + value.
         */
        public static class ParamKeys {

            public static String member = "member?";
            public static String location = "location?";
            public static String imei = "imei=";

            public static String lat = "lat";
            public static String lng = "lng";
            public static String lang = "lang";
            public static String exam_id = "exam_id";


            public static String feedback = "feedback/";
            public static String tutorials = "tutorials/";
            public static String feedback_questions = "feedback_questions/";
            public static String results = "results/";

            public static String employee = "employee/";
            public static String login_volunteer = "login_volunteer/";
            public static String forgot_password = "forgot_password/";
            public static String course_registeration = "course_registeration/";
            public static String volunteer_registration = "volunteer_registration/";
            public static String feedbackplsp = "feedback_plsp/";
            public static String course_id = "course_id";
            public static String course_type_id = "course_type_id";
            public static String App_Version ="App_Version" ;
            public static String campaign_registeration = "campaign_registeration/";
            public static String questionsmethod = "questions/";
            public static String master_login_volunteer = "master_login_volunteer/";
            public static String Volunteer_id="Volunteer_id";
            public static String volunteer_master = "volunteer_master/";
            public static String volunteer_updated = "volunteer_updated/";
            public static String pre_exam = "pre_exam/";
            public static String pendingLog = "pending_log/";


        }

    }


}
