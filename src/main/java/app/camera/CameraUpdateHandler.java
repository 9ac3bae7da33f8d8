/*
 * Turns a camera-update message into calls on a map view and its controller, picking the action by
 * the message's type. The one method reads the current zoom first, then scrolls, steps or sets the
 * zoom, recentres, or fits bounds; any other type only marks the message finished. Afterwards it
 * may refresh the zoom controls and then refreshes statistics, logging any exception instead of
 * rethrowing it.
 */
package app.camera;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

import com.amap.api.interfaces.MapCameraMessage;

public class CameraUpdateHandler {
    
    public MapViewImpl mapView;
    /**
     * Compared with the zoom read before each update to decide whether the zoom controls need
     * refreshing.
     */
    public int lastZoom;

    public CameraUpdateHandler(MapViewImpl mapView) {
        this.mapView = mapView;
    }

    
    public void runCameraUpdate(MapCameraMessage cameraUpdate) throws RemoteException {
        try {
		// Without a view or controller there is nothing to drive, so the update is dropped without
		// any change.
		if (this.mapView == null || mapView.getController() == null) {
		    return;
		}
	   
		// Read before any change, so zoomBy can work out a relative step and the controls check
		// afterwards sees the pre-update zoom.
		float zoomLevel = mapView.getZoomLevel();
		 if (cameraUpdate.nowType == MapCameraMessage.Type.scrollBy) {
		      if(this.mapView.scroller!=null)
                        this.mapView.scroller.scrollBy(
                                (int) cameraUpdate.xPixel,
                                (int) cameraUpdate.yPixel);
                    // Invalidation is posted whether or not a scroller exists.
                    mapView.postInvalidate();
		
            } else if (cameraUpdate.nowType == MapCameraMessage.Type.zoomIn) {
                mapView.getController().stepZoom(true);
            } else if (cameraUpdate.nowType == MapCameraMessage.Type.zoomOut) {
                mapView.getController().stepZoom(false);
            } else if (cameraUpdate.nowType == MapCameraMessage.Type.zoomTo) {
                float amapzoom = cameraUpdate.zoom;
                mapView.getController().setZoom(amapzoom);
            } else if (cameraUpdate.nowType == MapCameraMessage.Type.zoomBy) {
                float amapzoom = zoomLevel + cameraUpdate.amount;
                float fixedZoom = mapView.clampZoom(amapzoom);
                // The delta actually applied is the clamped target minus the current zoom; for
                // example, current 10 and amount 3 with a clamp to 12 gives a delta of 2, not 3.
                float newZoom = fixedZoom - zoomLevel;
                Point point = cameraUpdate.focus;
                if (point != null) {
                    // With a focus pixel the zoom pivots around that point; without one the
                    // clamped absolute zoom is set directly.
                    mapView.zoomAroundPoint(newZoom, point, false, 0);
                } else {
                    mapView.getController().setZoom(fixedZoom);
                }
            } else if (cameraUpdate.nowType == MapCameraMessage.Type.newCameraPosition) {
                CameraPosition cameraPosition = cameraUpdate.cameraPosition;
                if (cameraPosition != null) {
                    // degrees to micro-degrees
                    int lat = (int) (cameraPosition.target.latitude * 1E6);
                    int lng = (int) (cameraPosition.target.longitude * 1E6);
                    mapView.getController().setCenterAndZoom(new IntPoint(
                            lat, lng),
                            cameraPosition.zoom);
                }

            } else if (cameraUpdate.nowType == MapCameraMessage.Type.changeCenter) {
                // Only the centre moves here; the zoom is left as it is.
                LatLng newCenter = cameraUpdate.cameraPosition.target;
                int lat = (int) (newCenter.latitude * 1E6);
                int lng = (int) (newCenter.longitude * 1E6);
                mapView.getController().setCenter(new IntPoint(
                        lat, lng));

            } else if ((cameraUpdate.nowType == MapCameraMessage.Type.newLatLngBounds ) || (cameraUpdate.nowType == MapCameraMessage.Type.newLatLngBoundsWithSize)) {
                mapView.applyBoundsUpdate(cameraUpdate, false, -1);
            } else {
                // Other types leave the view untouched and only flag the message as finished.
                cameraUpdate.isChangeFinished = true;
            }
            // Checked after every branch, and only when the settings enable zoom controls.
            if (zoomLevel != lastZoom && this.mapView.getSettings().isZoomControlsEnabled()) {
                this.mapView.refreshZoomControls();
            }
        
            MapStatistics.getInstance().refresh();
        } catch (Exception e) {
            // Failures, including the declared RemoteException, are logged here and never reach
            // the caller.
            Logger.logException(e, "AMapCallback", "runCameraUpdate");
        }
    }

}
