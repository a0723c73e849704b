/*
 * Runs a scan loop across two threads. The main-thread handler fetches a frame from CameraStandIn,
 * shows it in previewView, and posts it to a HandlerThread whose DecodeHandler runs zxing's
 * MultiFormatReader. The decoder replies with decode_succeeded or decode_failed. A failure asks
 * for a new frame after 1500 ms. A success plays a beep and posts return_scan_result, which opens
 * the result screen with the text and closes this one. onResume creates the player, the thread and
 * the decode handler and starts the loop. onPause clears pending messages, quits the decode looper
 * and releases the player.
 */
package com.ellaza.bzfj.app.activity.barcode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import stub.camera.CameraStandIn;

/**
 * 扫一扫：取景画面交给解码线程用 zxing 解码，成功后响一声，打开 BarcodContentActivity 显示扫描内容；
 * 未识别或相机还没有画面时，隔一会儿重新取景。
 * 相机是设备，这里的画面来自 stub.camera.CameraStandIn。
 */
@SuppressLint("HandlerLeak")
public class MipcaActivityCapture extends BaseActivity {
	/** 重新取景的间隔 */
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	private ImageView previewView;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private MediaPlayer mediaPlayer;

	/** 主线程：处理取景、解码结果 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// decodeHandler is nulled in onPause, so a reply the decode thread sends after pausing
			// is dropped instead of posting a frame to a stopped looper.
			if (decodeHandler == null) {
				return;
			}
			switch (msg.what) {
			case R.id.restart_preview:
			case R.id.auto_focus:
				requestPreviewFrame();
				break;
			case R.id.decode_succeeded:
				handleDecode((Result) msg.obj);
				break;
			case R.id.decode_failed:
				// A miss schedules auto_focus, which is handled the same way as restart_preview.
				// The loop therefore retries every 1500 ms until a frame decodes.
				sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
				break;
			case R.id.return_scan_result:
				Intent intent = AppIntent.getBarcodContentActivity(mContext);
				intent.putExtra(BarcodContentActivity.KEY_DATA, (String) msg.obj);
				startActivity(intent);
				// finish() after startActivity removes the scanner from the back stack, and the
				// onPause that follows stops the decode thread.
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initNavHeader();
		initNav("扫一扫");
		initViews();
	}

	@Override
	protected void initViews() {
		previewView = (ImageView) findViewById(R.id.preview_view);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mediaPlayer = MediaPlayer.create(this, R.raw.beep);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper());
		// Starts the loop. It must come after the decode handler is created, because
		// requestPreviewFrame posts to decodeHandler.
		handler.sendEmptyMessage(R.id.restart_preview);
	}

	@Override
	protected void onPause() {
		// Queued main-thread messages are cleared first, so a pending retry cannot run after the
		// decode handler is gone.
		handler.removeCallbacksAndMessages(null);
		if (decodeHandler != null) {
			// The quit message queues behind any frame already waiting, so the looper stops only
			// after those frames are decoded. Their replies are ignored by the null check in
			// handler.
			Message.obtain(decodeHandler, R.id.quit).sendToTarget();
			decodeHandler = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onPause();
	}

	/**
	 * 取一帧画面交给解码线程；相机还没有画面时稍后再取
	 */
	private void requestPreviewFrame() {
		Bitmap picture = CameraStandIn.takePicture();
		if (picture == null) {
			// No frame yet: the method retries after the same 1500 ms interval without touching
			// the decode thread.
			handler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
			return;
		}
		previewView.setImageBitmap(picture);
		Message.obtain(decodeHandler, R.id.decode, picture).sendToTarget();
	}

	/**
	 * 扫描成功
	 */
	private void handleDecode(Result result) {
		String text = result.getText();
		// A result with empty text counts as a failure. The user sees a toast, and a fresh frame
		// is requested after 1500 ms.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(mContext, "扫描失败！", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(R.id.restart_preview, AUTO_FOCUS_INTERVAL);
			return;
		}
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		// The result goes back through handler rather than opening the next screen directly, so it
		// is dropped if onPause runs in the meantime.
		Message.obtain(handler, R.id.return_scan_result, text).sendToTarget();
	}

	/**
	 * 解码线程
	 */
	private class DecodeHandler extends Handler {
		/**
		 * One reader per decode thread. It is reused for every frame and reset after each attempt
		 * in decode's finally block.
		 */
		private final MultiFormatReader multiFormatReader = new MultiFormatReader();

		DecodeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode:
				Result result = decode((Bitmap) msg.obj);
				if (result != null) {
					Message.obtain(handler, R.id.decode_succeeded, result).sendToTarget();
				} else {
					Message.obtain(handler, R.id.decode_failed).sendToTarget();
				}
				break;
			case R.id.quit:
				getLooper().quit();
				break;
			default:
				break;
			}
		}

		private Result decode(Bitmap picture) {
			int width = picture.getWidth();
			int height = picture.getHeight();
			// Copies every ARGB pixel into an int array; a 640x480 frame needs 307,200 ints.
			// RGBLuminanceSource turns these into grey values for HybridBinarizer.
			int[] pixels = new int[width * height];
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
			try {
				return multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (NotFoundException e) {
				// NotFoundException means no barcode was found in this frame. Returning null makes
				// handleMessage report decode_failed.
				return null;
			} finally {
				multiFormatReader.reset();
			}
		}
	}
}
