// Stands in for the Maps SDK for Android (com.google.android.gms:play-services-maps), which needs Google Play services
// to make a map and draws Google's tiles: neither is on this device. This map is ready as soon as its fragment has a
// view (MapFragment, SupportMapFragment). It keeps its markers, polylines, circles and camera, and draws them on a
// plain area, one colour for the road map and another for satellite, with no tiles; the camera follows the web
// Mercator projection (256 dp a tile at zoom 0) and stays north up. A drag moves the camera; a tap on a marker, on
// the info window shown or on the map calls the app's listeners as the Maps SDK does (marker click, then by default
// the camera goes to the marker and its info window opens; info window click; camera move started and idle; map
// loaded).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;
    private static final double EARTH_CIRCUMFERENCE_M = 2 * Math.PI * 6_378_137;

    /** The map's area, which its fragment shows. */
    final View view;
    private final float density;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    /** A box to fit asked for before the map had a size: fitted once it has one. */
    private CameraUpdate fitOnceLaidOut;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled, loaded, idlePending;
    private Marker infoWindowMarker;
    private Bitmap infoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        view = new Area(context);
    }

    /** Calls the callback with this map, on the main thread. */
    void whenReady(OnMapReadyCallback callback) {
        main.post(() -> callback.onMapReady(this));
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getIcon() == null) {
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        }
        Marker marker = new Marker(options, this::markerChanged);
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    /** Removes the markers, polylines and circles. */
    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        infoWindowMarker = null;
        infoWindow = null;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, update);
    }

    /** The camera is at its end at once: there are no tiles to show on the way. */
    public void animateCamera(CameraUpdate update) {
        move(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, update);
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Called once, when the map has its size and is drawn; at once (on the main thread) when it already is. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            main.post(this::mapLoaded);
        }
    }

    private void mapLoaded() {
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    private void move(int reason, CameraUpdate update) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        apply(update);
        idleLater();
    }

    private void apply(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        fitOnceLaidOut = null;
        if (update.bounds != null) {
            LatLngBounds box = update.bounds;
            target = at((x(box.southwest) + x(box.northeast)) / 2, (y(box.southwest) + y(box.northeast)) / 2);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fitOnceLaidOut = update;
            } else {
                double tile = 256 * density, spanX = (x(box.northeast) - x(box.southwest)) * tile, spanY = (y(box.southwest) - y(box.northeast)) * tile;
                double scale = Math.min((view.getWidth() - 2.0 * update.padding) / spanX, (view.getHeight() - 2.0 * update.padding) / spanY);
                zoom = (float) (Math.log(Math.max(scale, 1)) / Math.log(2));
            }
        }
        camera = new CameraPosition.Builder().target(target).zoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom))).build();
        view.invalidate();
    }

    /** The camera idle listener hears once the camera has stopped (after the moves made on this turn). */
    private void idleLater() {
        if (!idlePending) {
            idlePending = true;
            main.post(() -> {
                idlePending = false;
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    private void markerChanged(Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        if (marker.isInfoWindowShown()) {
            if (infoWindowMarker != null && infoWindowMarker != marker) {
                Marker open = infoWindowMarker;
                infoWindowMarker = null;
                open.hideInfoWindow();
            }
            infoWindowMarker = marker;
            infoWindow = renderInfoWindow(marker);
        } else if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindow = null;
        }
        view.invalidate();
    }

    /**
     * The info window as an image, made when it opens as the Maps SDK makes it: the adapter's window, else its contents
     * in a white box, else the marker's title and snippet (none without a title).
     */
    private Bitmap renderInfoWindow(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() == null) {
                return null;
            }
            LinearLayout box = new LinearLayout(view.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            int padding = Math.round(8 * density);
            box.setPadding(padding, padding, padding, padding);
            if (contents != null) {
                detach(contents);
                box.addView(contents);
            } else {
                box.addView(text(marker.getTitle(), Typeface.BOLD));
                if (marker.getSnippet() != null) {
                    box.addView(text(marker.getSnippet(), Typeface.NORMAL));
                }
            }
            window = box;
        }
        detach(window);
        int widest = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        window.measure(View.MeasureSpec.makeMeasureSpec(widest, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(image));
        return image;
    }

    private TextView text(String text, int style) {
        TextView line = new TextView(view.getContext());
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        line.setTypeface(null, style);
        return line;
    }

    /** An adapter may hand back the same view each time; it is taken out of the box it was drawn in before. */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Web Mercator: a point's place across the world, 0 to 1 from west to east and from north to south. */
    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng at(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    /** The world's width in pixels at the camera's zoom. */
    private double world() {
        return 256 * density * Math.pow(2, camera.zoom);
    }

    private PointF toScreen(LatLng point) {
        double world = world();
        return new PointF((float) ((x(point) - x(camera.target)) * world + view.getWidth() / 2.0),
                (float) ((y(point) - y(camera.target)) * world + view.getHeight() / 2.0));
    }

    /** Where a marker's image is on the map now: its anchor on the marker's position. */
    private RectF imageAt(MarkerOptions marker) {
        Bitmap image = marker.getIcon().getBitmap();
        PointF at = toScreen(marker.getPosition());
        float left = at.x - marker.getAnchorU() * image.getWidth(), top = at.y - marker.getAnchorV() * image.getHeight();
        return new RectF(left, top, left + image.getWidth(), top + image.getHeight());
    }

    /** Where the info window shown is: above its anchor on the marker's image. Null when none is shown. */
    private RectF infoWindowAt() {
        if (infoWindow == null) {
            return null;
        }
        MarkerOptions marker = markers.get(infoWindowMarker);
        RectF image = imageAt(marker);
        float x = image.left + marker.getInfoWindowAnchorU() * image.width(), y = image.top + marker.getInfoWindowAnchorV() * image.height();
        return new RectF(x - infoWindow.getWidth() / 2f, y - infoWindow.getHeight(), x + infoWindow.getWidth() / 2f, y);
    }

    /** The map's area: it draws the map and turns drags and taps into camera moves and the app's listeners. */
    private final class Area extends View {
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Area(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (width == 0 || height == 0) {
                return;
            }
            if (fitOnceLaidOut != null) {
                apply(fitOnceLaidOut);
            }
            if (!loaded) {
                loaded = true;
                main.post(GoogleMap.this::mapLoaded);
                idleLater();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? Color.rgb(58, 84, 62) : Color.rgb(236, 232, 220));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            for (CircleOptions circle : circles) {
                PointF centre = toScreen(circle.getCenter());
                double metresPerPixel = Math.cos(Math.toRadians(circle.getCenter().latitude)) * EARTH_CIRCUMFERENCE_M / world();
                paint.setColor(circle.getStrokeColor());
                paint.setStrokeWidth(circle.getStrokeWidth());
                canvas.drawCircle(centre.x, centre.y, (float) (circle.getRadius() / metresPerPixel), paint);
            }
            for (PolylineOptions line : polylines) {
                Path path = new Path();
                for (LatLng point : line.getPoints()) {
                    PointF at = toScreen(point);
                    if (path.isEmpty()) {
                        path.moveTo(at.x, at.y);
                    } else {
                        path.lineTo(at.x, at.y);
                    }
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            }
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            for (MarkerOptions marker : markers.values()) {
                paint.setAlpha(Math.round(marker.getAlpha() * 255));
                canvas.drawBitmap(marker.getIcon().getBitmap(), null, imageAt(marker), paint);
            }
            RectF window = infoWindowAt();
            if (window != null) {
                paint.setAlpha(255);
                canvas.drawBitmap(infoWindow, window.left, window.top, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        if (cameraMoveStartedListener != null) {
                            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                        }
                    }
                    if (dragging) {
                        double world = world();
                        double x = x(camera.target) + (lastX - event.getX()) / world, y = y(camera.target) + (lastY - event.getY()) / world;
                        apply(CameraUpdateFactory.newLatLng(at(x - Math.floor(x), Math.max(0, Math.min(1, y)))));
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        idleLater();
                    } else {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void tap(float x, float y) {
            RectF window = infoWindowAt();
            if (window != null && window.contains(x, y)) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
                return;
            }
            List<Marker> topFirst = new ArrayList<>(markers.keySet());
            Collections.reverse(topFirst);
            for (Marker marker : topFirst) {
                if (imageAt(markers.get(marker)).contains(x, y)) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        move(OnCameraMoveStartedListener.REASON_API_ANIMATION, CameraUpdateFactory.newLatLng(marker.getPosition()));
                        marker.showInfoWindow();
                    }
                    return;
                }
            }
            if (infoWindowMarker != null) {
                infoWindowMarker.hideInfoWindow();
            }
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        /** True when the listener handled the click; false lets the map go to the marker and open its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
