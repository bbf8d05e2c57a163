package com.valletia.RVMS.CPR.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Runs one request through WebBinder on a background thread and hands the reply body, or null when
 * the request failed, to the listener on the main thread together with the request code. WebBinder
 * already returns the error body for HTTP errors, so a server refusal still reaches the listener.
 * The String and boolean arguments are accepted for the callers' signature and are not used.
 */
public class DoInBackground {

    public enum MethodType {
        GET, POST
    }

    public interface OnPostExecutionListener {
        void onPostExecution(String response, int requestCode);
    }

    private final Context context;
    private final int requestCode;
    protected final String url;
    private final MethodType methodType;
    private final JSONObject body;
    private final OnPostExecutionListener listener;

    public DoInBackground(Context context, int requestCode, String url, MethodType methodType, JSONObject body, String message, boolean flag, OnPostExecutionListener listener) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.requestCode = requestCode;
        this.url = url;
        this.methodType = methodType;
        this.body = body != null ? body : new JSONObject();
        this.listener = listener;
    }

    public DoInBackground(Context context, int requestCode, String url, MethodType methodType, JSONObject body, String message, boolean flag, OnPostExecutionListener listener, boolean flag2) {
        this(context, requestCode, url, methodType, body, message, flag, listener);
    }

    /** The request itself, run on the background thread. */
    protected String request() throws Exception {
        if (methodType == MethodType.POST) {
            return WebBinder.doPost(body, url, context);
        }
        return WebBinder.doGet(url, null);
    }

    public void execute() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = request();
                } catch (Exception e) {
                    e.printStackTrace();
                    response = null;
                }
                final String result = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPostExecution(result, requestCode);
                        }
                    }
                });
            }
        }, "DoInBackground-" + requestCode);
        thread.setDaemon(true);
        thread.start();
    }
}
