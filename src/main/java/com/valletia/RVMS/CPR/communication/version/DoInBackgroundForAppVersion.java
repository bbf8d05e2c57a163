package com.valletia.RVMS.CPR.communication.version;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valletia.RVMS.CPR.communication.RequestObject;
import com.valletia.RVMS.CPR.communication.WebBinder;
import com.valletia.RVMS.Keys;

import java.util.ArrayList;

/**
 * GETs the app-version service (Keys.readUrlVersionUpdate) with its own Basic authorization
 * (Keys.readHeaderVersionCheck) on a background thread, and hands the reply body, or null on
 * failure, to the listener on the main thread. The boolean argument is not used.
 */
public class DoInBackgroundForAppVersion {

    public interface OnPostExecutionListener {
        void onPostExecution(String response, int requestCode);
    }

    private final int requestCode;
    private final OnPostExecutionListener listener;

    public DoInBackgroundForAppVersion(Context context, int requestCode, boolean flag, OnPostExecutionListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public void execute() {
        final String url = Keys.readUrlVersionUpdate();
        final ArrayList<RequestObject> headers = new ArrayList<>();
        headers.add(new RequestObject("Authorization", "Basic " + Keys.readHeaderVersionCheck()));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = WebBinder.doGet(url, headers, null, null);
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
        }, "DoInBackgroundForAppVersion");
        thread.setDaemon(true);
        thread.start();
    }
}
