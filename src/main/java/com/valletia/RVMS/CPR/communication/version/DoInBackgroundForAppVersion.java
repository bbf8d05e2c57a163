package com.valletia.RVMS.CPR.communication.version;

import android.content.Context;

import com.valletia.RVMS.CPR.communication.DoInBackground;
import com.valletia.RVMS.CPR.communication.RequestObject;
import com.valletia.RVMS.CPR.communication.WebBinder;
import com.valletia.RVMS.Keys;

import java.util.ArrayList;

/**
 * GETs the app-version service (Keys.readUrlVersionUpdate) with its own Basic authorization
 * (Keys.readHeaderVersionCheck), threaded as DoInBackground: the reply body, or null on failure,
 * goes to the listener on the main thread. The boolean argument is not used.
 */
public class DoInBackgroundForAppVersion extends DoInBackground {

    public interface OnPostExecutionListener {
        void onPostExecution(String response, int requestCode);
    }

    public DoInBackgroundForAppVersion(Context context, int requestCode, boolean flag, OnPostExecutionListener listener) {
        super(context, requestCode, Keys.readUrlVersionUpdate(), MethodType.GET, null, "", flag, listener::onPostExecution);
    }

    @Override
    protected String request() throws Exception {
        ArrayList<RequestObject> headers = new ArrayList<>();
        headers.add(new RequestObject("Authorization", "Basic " + Keys.readHeaderVersionCheck()));
        return WebBinder.doGet(url, headers, null, null);
    }
}
