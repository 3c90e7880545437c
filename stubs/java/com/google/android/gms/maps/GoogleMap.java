// Stand-in for Google Maps (play-services-maps): the map of a SupportMapFragment; draws its lines and markers, fitted to the camera area, on a plain background (no map tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Side of a map tile at zoom 0, in pixels, as in the web map projection. */
    private static final double TILE_SIZE = 256;
    private static final int BACKGROUND_COLOR = Color.rgb(0xE8, 0xEC, 0xE4);

    final MapView view;
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private float maxZoom = 21;
    private CameraUpdate camera;
    private OnMapLoadedCallback onMapLoadedCallback;
    private boolean loaded;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        view.invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /**
     * Calls callback once the map view has been laid out and drawn (at once when it already was).
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    /**
     * The area shown: the camera's, or else the one holding every point that was added.
     */
    private LatLngBounds shownArea() {
        if (camera != null) {
            return camera.bounds;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (PolylineOptions line : polylines) {
            for (LatLng point : line.getPoints()) {
                builder.include(point);
                any = true;
            }
        }
        for (MarkerOptions marker : markers) {
            if (marker.getPosition() != null) {
                builder.include(marker.getPosition());
                any = true;
            }
        }
        return any ? builder.build() : null;
    }

    /** The map view: web-mercator x/y of each point, scaled to fit the shown area in the view. */
    final class MapView extends View {

        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private double scale;
        private double originX;
        private double originY;

        MapView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND_COLOR);
            LatLngBounds area = shownArea();
            if (area != null && getWidth() > 0 && getHeight() > 0) {
                fit(area, camera != null ? camera.paddingPx : 0);
                for (PolylineOptions line : polylines) {
                    drawLine(canvas, line);
                }
                for (MarkerOptions marker : markers) {
                    drawMarker(canvas, marker);
                }
            }
            if (!loaded) {
                loaded = true;
                if (onMapLoadedCallback != null) {
                    post(onMapLoadedCallback::onMapLoaded);
                }
            }
        }

        /**
         * Picks the scale (pixels per world unit) that shows all of area inside the padding, but
         * no closer than the largest zoom allowed, and centres area in the view.
         */
        private void fit(LatLngBounds area, int padding) {
            double left = x(area.southwest.longitude);
            double right = x(area.northeast.longitude);
            double top = y(area.northeast.latitude);
            double bottom = y(area.southwest.latitude);
            double width = Math.max(getWidth() - 2 * padding, 1);
            double height = Math.max(getHeight() - 2 * padding, 1);
            double maxScale = TILE_SIZE * Math.pow(2, maxZoom);
            double fitScale = Math.min(width / Math.max(right - left, 1e-12), height / Math.max(bottom - top, 1e-12));
            scale = Math.min(fitScale, maxScale);
            originX = (left + right) / 2 - getWidth() / 2.0 / scale;
            originY = (top + bottom) / 2 - getHeight() / 2.0 / scale;
        }

        private void drawLine(Canvas canvas, PolylineOptions line) {
            List<LatLng> points = line.getPoints();
            if (points.isEmpty()) {
                return;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float px = px(points.get(i));
                float py = py(points.get(i));
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }

        /** A marker's icon stands with the middle of its bottom edge on the position. */
        private void drawMarker(Canvas canvas, MarkerOptions marker) {
            if (marker.getPosition() == null || marker.getIcon() == null) {
                return;
            }
            Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getIcon().getResourceId());
            if (icon != null) {
                canvas.drawBitmap(icon, px(marker.getPosition()) - icon.getWidth() / 2f, py(marker.getPosition()) - icon.getHeight(), null);
            }
        }

        private float px(LatLng point) {
            return (float) ((x(point.longitude) - originX) * scale);
        }

        private float py(LatLng point) {
            return (float) ((y(point.latitude) - originY) * scale);
        }

        /** World x in [0, 1) of a longitude. */
        private double x(double longitude) {
            return (longitude + 180) / 360;
        }

        /** World y in [0, 1) of a latitude (web mercator; north is up). */
        private double y(double latitude) {
            double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
            return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }
    }
}
