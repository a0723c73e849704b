/*
 * Renders a QR code for a known text into a PNG in the app's cache directory, stores that file's
 * path in the system property CameraStandIn.PROPERTY, and starts MipcaActivityCapture. The test
 * expects the scanner to finish itself and to open BarcodContentActivity showing exactly the
 * encoded text. The property is cleared after each test. Native graphics mode is set so that the
 * Bitmap drawn and compressed here holds real pixels.
 */
package com.ellaza.bzfj.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.barcode.BarcodContentActivity;
import com.ellaza.bzfj.app.activity.barcode.MipcaActivityCapture;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.camera.CameraStandIn;

/**
 * The scanner: a QR code in front of the camera opens the screen that shows its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {

	@After
	public void tearDown() {
		System.clearProperty(CameraStandIn.PROPERTY);
	}

	@Test
	public void readsAQrCode() throws Exception {
		String text = "http://shop.example/seller?sid=11";
		// The requested size is 240 by 240, and the matrix is read as one cell per output pixel.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Set cells become black and all others white, giving the dark-on-light pattern a
				// QR reader expects.
				picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect and every pixel is
			// kept exactly.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The absolute path is stored, so it does not depend on the working directory of whatever
		// reads it.
		System.setProperty(CameraStandIn.PROPERTY, file.getAbsolutePath());

		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class,
				AppIntent.getMipcaActivityCapture(RuntimeEnvironment.getApplication())).setup().get();
		Activity shown = Screens.follow(scanner);
		assertTrue(shown instanceof BarcodContentActivity);
		assertTrue(scanner.isFinishing());
		assertEquals(text, ((TextView) shown.findViewById(R.id.tv_barcode)).getText().toString());
	}
}
