/*
 * Stand-in for the device camera, not a camera: it hands the barcode scanner a picture in place of
 * the preview, read from the image file that the system property "camera.picture" names.
 */
package stub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraStandIn {
	/** System property naming the picture file (PNG or JPEG) */
	public static final String PROPERTY = "camera.picture";

	/** The picture the camera sees now, or null when the property is unset or the file can't be read. */
	public static Bitmap takePicture() {
		String path = System.getProperty(PROPERTY);
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
