/*
 * Builds a single fixed tour page from tour_fragment_web: the tutorial image, the app name as
 * title and the web tour text as message, on a turquoise background.
 */
package com.brabetix.login.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.login.R;

public class TourFragmentWeb extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tour_fragment_web, container, false);
        View layoutText = rootView.findViewById(R.id.layoutText);

        ImageView imageScreen = (ImageView) rootView.findViewById(R.id.imageScreen);

        // Decoding the drawable can throw OutOfMemoryError; catching it lets the page still show
        // its title and message without the image.
        try {
            imageScreen.setImageResource(R.drawable.tutorial_screen_web);
        } catch (OutOfMemoryError e) {
            // the tour image is left out when memory runs short
        }

        ViewHelper.setText(rootView, R.id.textTitle, getString(com.brabetix.core.R.string.app_name));
        ViewHelper.setText(rootView, R.id.textMessage, getString(com.brabetix.core.R.string.tour_text_for_web));

        layoutText.setBackgroundColor(ContextCompat.getColor(getActivity(), com.brabetix.core.R.color.turqouise));

        return rootView;
    }
}
