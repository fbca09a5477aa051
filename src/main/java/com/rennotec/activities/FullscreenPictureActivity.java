package com.rennotec.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.rennotec.MainApplication;
import com.rennotec.adapters.ScreenshotPagerAdapter;
import com.rennotec.club.tln.R;
import com.rennotec.models.ImageUrls;
import com.rennotec.models.Reward;
import com.rennotec.utils.AppHelper;

import java.util.List;

/**
 * Full-screen pager over one reward's pictures. The extras "rewardGlobalPosition" and "position"
 * choose the reward and the starting picture.
 */
public class FullscreenPictureActivity extends FragmentActivity {

    private ScreenshotPagerAdapter pictureAdapter;
    private ViewPager viewPager;

    /* Displays the user a picture full screen view. Sets the image to the current position. */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialise the view
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);

        // set the task description on Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(AppHelper.getAppName(getApplicationContext()),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon), getResources().getColor(R.color.main_activity_toolbar));
            setTaskDescription(taskDesc);
        }

        // catch any messages and set up the set of screenshots
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // assign the variables for the screenshot
                int rewardPosition = extras.getInt("rewardGlobalPosition");
                // A missing key reads as 0, and the index is not range-checked; a position outside
                // the feed throws.
                Reward reward = MainApplication.getInstance().getRewards().get(rewardPosition);
                List<ImageUrls> screenshots = reward.getDetails().getScreenshots();

                // set up the view pager and adapter
                pictureAdapter = new ScreenshotPagerAdapter(getSupportFragmentManager(), screenshots);
                viewPager = (ViewPager) findViewById(R.id.fullPager);
                viewPager.setAdapter(pictureAdapter);
                // Keeps every picture page alive, so swiping never rebuilds a page, at the memory
                // cost of holding them all.
                viewPager.setOffscreenPageLimit(screenshots.size());

                // set the correct position
                int currentPosition = extras.getInt("position");
                viewPager.setCurrentItem(currentPosition);
                // Returns early so the error toast below shows only when there are no extras.
                return;
            }
        }

        // display an error if we failed to display the screenshot properly
        Toast.makeText(getApplicationContext(), getString(R.string.refresh_error), Toast.LENGTH_LONG).show();
        finish();
    }

}
