/*
 * Shows six region images, and tapping any of them opens the same registration screen. Before each
 * launch the stored started flag is cleared. This screen stays open underneath, so Back returns to
 * the region choice.
 */
package com.valletia.RVMS.CPR.activities;

import android.content.Intent;
import android.widget.ImageView;

import com.valletia.RVMS.CPR.base.BaseActivity;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

public class ProvinceActivity extends BaseActivity {

    /**
     * One image view per region, each found by its own id.
     */
    private ImageView punjab,sindh,kpk,balochistan,gb,ajk;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_province;
    }

    @Override
    protected void initializeControls() {
        punjab = findViewById(R.id.punjab);
        sindh = findViewById(R.id.sindh);
        kpk = findViewById(R.id.kpk);
        balochistan = findViewById(R.id.balochistan);
        gb = findViewById(R.id.gb);
        ajk = findViewById(R.id.ajk);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void attachListeners() {
        // All six listeners are identical, and which region was tapped is not passed to the
        // registration screen.
        punjab.setOnClickListener(v -> callActivity(ActivityRegisterYourSelf.class));
        sindh.setOnClickListener(v -> callActivity(ActivityRegisterYourSelf.class));
        kpk.setOnClickListener(v -> callActivity(ActivityRegisterYourSelf.class));
        balochistan.setOnClickListener(v -> callActivity(ActivityRegisterYourSelf.class));
        gb.setOnClickListener(v -> callActivity(ActivityRegisterYourSelf.class));
        ajk.setOnClickListener(v -> callActivity(ActivityRegisterYourSelf.class));
    }

    @Override
    public void onPostExecution(String response, int responseCode) {

    }

    /**
     * Starts any given activity class from this screen.
     */
    private void callActivity(Class<?> clazz){
        Intent i = new Intent(ProvinceActivity.this , clazz);
        // Clearing the started flag makes the next splash launch route to the intro video again.
        Utils.setIsStarted(false,this);
        startActivity(i);
    }
}
