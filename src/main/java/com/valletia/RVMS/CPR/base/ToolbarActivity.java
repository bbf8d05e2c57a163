/*
 * Base activity that wires a required toolbar to its title, sync, cloud-refresh and logout
 * controls. Subclasses supply the title resource and override the empty sync and refresh hooks.
 * Back presses first reveal a hidden toolbar, then route the user through the fragment back stack,
 * so the dashboard is the last stop before the exit dialog or finish. Two inner dialogs handle
 * logout, which goes back to ActivityLogin, and exit, which falls through to the platform's back
 * handling.
 */
package com.valletia.RVMS.CPR.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentExamStart;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramTutorials;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentCourseListing;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentNewDashBoard;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPExamStart;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ToolbarActivity extends BaseActivity implements OnDialogButtonClickListener {

    protected Toolbar mToolbar;
    private static final String tag = "ToolbarActivity";
    protected TextView tvPageTitle, tvCount;
    /**
     * A string resource id passed to Toolbar.setTitle.
     */
    protected abstract int getToolbarTitle();
    protected ImageView ivSync,ivCloudRefresh,ivLogout;


    @Override
    protected void initializeControls() {

        mToolbar = findViewById(R.id.tool_bar);

        // Only the toolbar is null-checked; the four views looked up below must also be in the
        // layout, or setOnClickListener throws NullPointerException.
        if (mToolbar == null) {
            throw new IllegalArgumentException(tag + "| toolbar with layout id tool_bar is missing from the layout");
        }
        mToolbar.setTitle(getToolbarTitle());
        setSupportActionBar(mToolbar);

        tvPageTitle = mToolbar.findViewById(R.id.tvPageTitle);
        ivSync = mToolbar.findViewById(R.id.ivSync);
        ivCloudRefresh = mToolbar.findViewById(R.id.ivCloudRefresh);
        ivLogout = mToolbar.findViewById(R.id.ivLogout);
        tvCount = mToolbar.findViewById(R.id.tvCount);

        // Each icon calls an overridable hook, so subclasses change behaviour without touching the
        // wiring.
        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMenuClicked();
            }
        });

        ivCloudRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCloudRefresh();
            }
        });

        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ToolbarActivity.ViewDialog().showDialog(ToolbarActivity.this);

            }

        });
    }

    /**
     * Empty by default; subclasses override it to act on the cloud icon.
     */
    protected void btnCloudRefresh() {

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }


    protected void btnMenuClicked() {

    }

    protected void updateTitle(String title) {

        // Requires initializeControls to have run first; tvPageTitle is null before that.
        tvPageTitle.setText(title);

    }
    protected Location getLocation(){
        return myLocation;
    }

    @Override
    protected String getSystemDate() {
        // Uses WEB_DATE_FORMAT, unlike the fragment version, which uses WEB_DATE_FORMAT1.
        DateFormat df = new SimpleDateFormat(Globals.WEB_DATE_FORMAT, Locale.ENGLISH);
        String currentTime = df.format(new Date());
        return currentTime;
    }

    public void hideSync() {
        tvCount.setVisibility(View.INVISIBLE);
        ivSync.setVisibility(View.INVISIBLE);
    }

    public void showSync() {
        tvCount.setVisibility(View.VISIBLE);
        ivSync.setVisibility(View.VISIBLE);
    }

    public void hideCloudRefresh(){
        ivCloudRefresh.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {

        // When the toolbar is hidden, a back press only shows it again and navigates nowhere.
        if (mToolbar != null && mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);

        } else if (mToolbar != null && mToolbar.getVisibility() == View.INVISIBLE) {

            mToolbar.setVisibility(View.VISIBLE);

        } else {

            // With an empty back stack, any screen except the dashboard is swapped for the
            // dashboard without adding a stack entry. From the dashboard itself the user is asked
            // to confirm exit.
            if( getSupportFragmentManager().getBackStackEntryCount()==0){
                Fragment fragmentOnTop = (getSupportFragmentManager()).findFragmentById(R.id.container);
                if (!(fragmentOnTop instanceof FragmentNewDashBoard)){
                    replaceFragment(FragmentNewDashBoard.getInstance(new Bundle(),getString(R.string.app_name),-1), false,false,false,"");

                }else{
                    new ToolbarActivity.ViewExitDialog().showDialog(ToolbarActivity.this);
                }
                return;
            }
            Fragment fragmentOnTop = (getSupportFragmentManager()).findFragmentById(R.id.container);
            // With entries on the stack, the dashboard on top finishes the activity directly, with
            // no confirmation.
            if (fragmentOnTop instanceof FragmentNewDashBoard) {
                finish();

                return;
            } else if (fragmentOnTop instanceof FragmentExamStart) {

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Leaving an exam start screen pops its entry first, then shows the tutorials
                // screen in place of whatever the pop brought back.
                ft.replace(R.id.container, new FragmentSafetyProgramTutorials());
                fm.popBackStack();
                ft.commit();
                return;

            } else if (fragmentOnTop instanceof FragmentPLSPExamStart) {

                // Same pattern as the exam start case, returning to the course listing instead.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new FragmentCourseListing());
                fm.popBackStack();
                ft.commit();
                return;

            }

            // Reached for every fragment other than the dashboard and the two exam screens.
            getSupportFragmentManager().popBackStack();
        }
    }

    public class ViewDialog {

        /**
         * The activity parameter is only the dialog's context; finish and the login intent act on
         * the enclosing ToolbarActivity.
         */
        public void showDialog(final Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Non-cancelable, so only the two buttons close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.customdailoug_logout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final TextView textView = dialog.findViewById(R.id.txt_file_path);

            Button cancel = dialog.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button yes = dialog.findViewById(R.id.btn_okay);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    // Clears both stored login flags before opening the login screen, then
                    // finishes this activity.
                    Utils.setIsLogin(false, getApplicationContext());
                    Utils.storeKeepLogin(false, getApplicationContext());
                    Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
                    startActivity(intent);
                    finish();
                }
            });

            dialog.show();
        }
    }
    public class ViewExitDialog {

        /**
         * Built the same way as the logout dialog, with the exit layout.
         */
        public void showDialog(final Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialoug_exit);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final TextView textView = dialog.findViewById(R.id.txt_file_path);

            Button cancel = dialog.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button yes = dialog.findViewById(R.id.btn_okay);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Calls the superclass handler directly so that this class's dashboard logic is
                  // skipped and the dialog is not shown again.
                  ToolbarActivity.super.onBackPressed();
                }
            });

            dialog.show();
        }
    }


}
