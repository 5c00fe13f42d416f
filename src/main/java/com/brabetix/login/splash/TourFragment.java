/*
 * Builds one page of a tour pager, chosen by the "position" argument that onCreate reads before
 * onCreateView uses it. Position 0 hides the image and text and shows the splash block. Positions
 * 2 to 6 fill the image, title and message from matching tutorial resources on a turquoise
 * background. The static isInitializationDone flag is shared by every instance, but only the
 * position-0 page writes it to saved state and reads it back, and when it is set the splash block
 * gets a 100dp bottom margin.
 */
package com.brabetix.login.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.login.R;

public class TourFragment extends BaseFragment {
    /**
     * Static, so all pages and other classes share one value; it lasts only while the process
     * does, which is why page 0 also keeps it in saved state.
     */
    public static boolean isInitializationDone = false;

    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments must not be null here; if the "position" key is missing, the page falls
        // back to 0, the splash page.
        position = args.getInt("position", 0);

        if (position == 0) {
            // With no saved state (a fresh start) the flag is reset to false, so the splash page
            // is first drawn without the extra margin.
            isInitializationDone = savedInstanceState != null && savedInstanceState.getBoolean("initDone");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only page 0 reads and writes the flag, so one saved copy matches the one restored in
        // onCreate.
        if (position == 0) {
            outState.putBoolean("initDone", isInitializationDone);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tour_fragment, container, false);
        View layoutText = rootView.findViewById(R.id.layoutText);
        LinearLayout rlSplashScreen = (LinearLayout) rootView.findViewById(R.id.rl_splash_screen);

        // Position 1 and any value above 6 match no case and keep the layout's default content.
        switch (position) {
            case 0:
                ViewHelper.setVisibility(rootView, R.id.imageScreen, View.GONE);
                ViewHelper.setVisibility(rootView, R.id.layoutText, View.GONE);
                ViewHelper.setVisibility(rootView, R.id.rl_splash_screen, View.VISIBLE);

                // Once initialization is done, the splash block is raised by a 100dp bottom
                // margin, converted to pixels and truncated to int.
                if (isInitializationDone) {
                    // The cast expects rl_splash_screen's parent in tour_fragment to be a
                    // FrameLayout; any other parent type would throw ClassCastException.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlSplashScreen.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) ViewHelper.getPixelFromDP(100, getActivity().getApplicationContext()));
                    rlSplashScreen.setLayoutParams(layoutParams);
                    rlSplashScreen.requestLayout();
                }
                break;
            case 2:
                // Pages 2 to 6 share one pattern in which the resource index is the position minus
                // one: position 2 uses tutorial_screen_1_feed with tutorial_title1 and
                // tutorial_text1, and position 6 uses index 5.
                ViewHelper.setImageDrawable(rootView, R.id.imageScreen, R.drawable.tutorial_screen_1_feed);
                ViewHelper.setText(rootView, R.id.textTitle, getString(com.brabetix.core.R.string.tutorial_title1));
                ViewHelper.setText(rootView, R.id.textMessage, getString(com.brabetix.core.R.string.tutorial_text1));
                layoutText.setBackgroundColor(ContextCompat.getColor(getActivity(), com.brabetix.core.R.color.turqouise));
                break;
            case 3:
                ViewHelper.setImageDrawable(rootView, R.id.imageScreen, R.drawable.tutorial_screen_2_feed);
                ViewHelper.setText(rootView, R.id.textTitle, getString(com.brabetix.core.R.string.tutorial_title2));
                ViewHelper.setText(rootView, R.id.textMessage, getString(com.brabetix.core.R.string.tutorial_text2));
                layoutText.setBackgroundColor(ContextCompat.getColor(getActivity(), com.brabetix.core.R.color.turqouise));
                break;
            case 4:
                ViewHelper.setImageDrawable(rootView, R.id.imageScreen, R.drawable.tutorial_screen_3_feed);
                ViewHelper.setText(rootView, R.id.textTitle, getString(com.brabetix.core.R.string.tutorial_title3));
                ViewHelper.setText(rootView, R.id.textMessage, getString(com.brabetix.core.R.string.tutorial_text3));
                layoutText.setBackgroundColor(ContextCompat.getColor(getActivity(), com.brabetix.core.R.color.turqouise));
                break;
            case 5:
                ViewHelper.setImageDrawable(rootView, R.id.imageScreen, R.drawable.tutorial_screen_4_feed);
                ViewHelper.setText(rootView, R.id.textTitle, getString(com.brabetix.core.R.string.tutorial_title4));
                ViewHelper.setText(rootView, R.id.textMessage, getString(com.brabetix.core.R.string.tutorial_text4));
                layoutText.setBackgroundColor(ContextCompat.getColor(getActivity(), com.brabetix.core.R.color.turqouise));
                break;
            case 6:
                ViewHelper.setImageDrawable(rootView, R.id.imageScreen, R.drawable.tutorial_screen_5_feed);
                ViewHelper.setText(rootView, R.id.textTitle, getString(com.brabetix.core.R.string.tutorial_title5));
                ViewHelper.setText(rootView, R.id.textMessage, getString(com.brabetix.core.R.string.tutorial_text5));
                layoutText.setBackgroundColor(ContextCompat.getColor(getActivity(), com.brabetix.core.R.color.turqouise));
                break;
        }

        return rootView;
    }
}
