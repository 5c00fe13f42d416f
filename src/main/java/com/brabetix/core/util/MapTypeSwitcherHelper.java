/*
 * Keeps a pair of road and satellite toggle buttons in step with a GoogleMap's type and with the
 * satellite preference. The chosen button is shown bold and made non-clickable; the other one is
 * set to normal and clickable. The listener constructor passes button clicks to the caller, and
 * roadButtonClicked or satelliteButtonClick then save the choice and switch the map. doOnMapLoad
 * brings the buttons back and restores the saved type. The map may be null; the buttons and
 * preference are still updated.
 */
package com.brabetix.core.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.brabetix.core.R;
import com.brabetix.core.data.local.PreferenceManager;

public class MapTypeSwitcherHelper{
    private final GoogleMap map;

    private final TextView googleMapsRoadView;
    private final TextView googleMapsSatelliteView;

    public MapTypeSwitcherHelper(GoogleMap map, View view, final View.OnClickListener onClickListener){
        this.map = map;
        googleMapsRoadView = view.findViewById(R.id.googleMapTypeButtonRoad);
        googleMapsRoadView.setOnClickListener(onClickListener);

        googleMapsSatelliteView = view.findViewById(R.id.googleMapTypeButtonSatellite);
        googleMapsSatelliteView.setOnClickListener(onClickListener);

    }

    /**
     * Attaches no click listeners, so the buttons only reflect state unless clicks are wired
     * elsewhere.
     */
    public MapTypeSwitcherHelper(GoogleMap map, View view) {
        this.map = map;
        googleMapsRoadView = view.findViewById(R.id.googleMapTypeButtonRoad);
        googleMapsSatelliteView = view.findViewById(R.id.googleMapTypeButtonSatellite);
    }

    public void doOnMapLoad(View v) {

        // move map toggler button down, a bit
        if(v != null) {
            // Looks up views by fixed numeric ids inside the given view. The top margin is set
            // only when both views are found, and that view's layout params must be
            // RelativeLayout.LayoutParams or the cast throws. The value 190 is passed to
            // setMargins in pixels.
            if (v.findViewById(Integer.parseInt("1")) != null) {
                View locationButton = ((View) v.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("5"));
                if (locationButton != null) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                    rlp.setMargins(0, 190, 0, 0);

                }
            }
        }

        showButtons();

        // Only the saved button is bolded and locked. The other keeps whatever typeface and
        // clickability it already had.
        boolean isSatelliteMapSet = PreferenceManager.getInstance().isSatelliteModeActive();
        if (isSatelliteMapSet)
            disableBoldButtonChangeMapType(googleMapsSatelliteView, GoogleMap.MAP_TYPE_SATELLITE);
        else
            disableBoldButtonChangeMapType(googleMapsRoadView, GoogleMap.MAP_TYPE_NORMAL);

    }
    public void hideButtons(){
        googleMapsRoadView.setVisibility(View.GONE);
        googleMapsSatelliteView.setVisibility(View.GONE);
    }
    public void showButtons(){
        googleMapsRoadView.setVisibility(View.VISIBLE);
        googleMapsSatelliteView.setVisibility(View.VISIBLE);
    }

    public void roadButtonClicked(){
        handleButtonClicks(googleMapsRoadView, googleMapsSatelliteView, GoogleMap.MAP_TYPE_NORMAL, false);
    }

    public void satelliteButtonClick(){
        handleButtonClicks(googleMapsSatelliteView, googleMapsRoadView, GoogleMap.MAP_TYPE_SATELLITE, true);
    }

    /**
     * The preference is written first, so the choice survives even when map is null and the type
     * change is skipped.
     */
    private void handleButtonClicks(TextView boldButton, TextView regularButton, int mapType, boolean isSatelliteMapActive){
        // persist selection on map changes
        PreferenceManager.getInstance().setIsSatelliteModeOnMapActive(isSatelliteMapActive);

        boldButton.setTypeface(null, Typeface.BOLD);
        regularButton.setTypeface(null, Typeface.NORMAL);

        boldButton.setClickable(false);
        regularButton.setClickable(true);
        if(map != null){
            map.setMapType(mapType);
        }
    }

    private void disableBoldButtonChangeMapType(TextView boldButton, int mapType){
        boldButton.setTypeface(null, Typeface.BOLD);
        boldButton.setClickable(false);
        if(map != null){
            map.setMapType(mapType);
        }
    }

}
