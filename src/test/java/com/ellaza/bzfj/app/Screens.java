package com.ellaza.bzfj.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.robolectric.Robolectric;

/**
 * What the start and the tests do as the host would: wait for the main looper, follow the
 * activities that a screen starts, read what a screen shows.
 */
public class Screens {

	/** The requests recorded since recordRequests, URL-decoded. */
	private static final List<String> SENT = new CopyOnWriteArrayList<String>();

	/** Runs the main looper, for the given time of the clock, and for up to realMillis of real time until done holds. */
	public static boolean idleUntil(long clockMillis, long realMillis, BooleanSupplier done) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMillis));
		for (long i = 0; i < realMillis / 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/**
	 * Waits until the app's requests still under way have finished, so that none answers into a later
	 * test (the app keeps one HTTP client for all); answers not yet handled are dropped with this test's
	 * main looper.
	 */
	public static void finishRequests() throws Exception {
		AsyncHttpClient client = client();
		if (client != null) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
			for (int i = 0; i < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Records each request the app sends from now on: its URI, with a form body appended as more
	 * parameters (an upload's body is left out).
	 */
	public static void recordRequests(Context context) throws Exception {
		AsyncHttpClientUtil.getInstance(context);
		((DefaultHttpClient) client().getHttpClient()).addRequestInterceptor(new Recorder());
	}

	/**
	 * Sends each request to api/NAME only after the given time, until stopRecordingRequests, so that
	 * the app's later requests answer first.
	 */
	public static void delayRequests(Context context, String name, long millis) throws Exception {
		AsyncHttpClientUtil.getInstance(context);
		((DefaultHttpClient) client().getHttpClient()).addRequestInterceptor(new Delay("/api/" + name + "?", millis));
	}

	/** Fails each request to api/NAME as a lost connection does, until stopRecordingRequests. */
	public static void failRequests(Context context, String name) throws Exception {
		AsyncHttpClientUtil.getInstance(context);
		((DefaultHttpClient) client().getHttpClient()).addRequestInterceptor(new Fail("/api/" + name));
	}

	/** Stops recording, delaying and failing, and forgets the requests recorded. */
	public static void stopRecordingRequests() throws Exception {
		((DefaultHttpClient) client().getHttpClient()).removeRequestInterceptorByClass(Recorder.class);
		((DefaultHttpClient) client().getHttpClient()).removeRequestInterceptorByClass(Delay.class);
		((DefaultHttpClient) client().getHttpClient()).removeRequestInterceptorByClass(Fail.class);
		SENT.clear();
	}

	/** The last request recorded to api/NAME, its query and form body URL-decoded. */
	public static String sent(String name) {
		for (int i = SENT.size() - 1; i >= 0; i--) {
			if (SENT.get(i).contains("/api/" + name + "?")) {
				return SENT.get(i);
			}
		}
		throw new AssertionError("nothing sent to " + name + ": " + SENT);
	}

	/** Whether a request to api/NAME was recorded. */
	public static boolean anySent(String name) {
		for (String request : SENT) {
			if (request.contains("/api/" + name + "?")) {
				return true;
			}
		}
		return false;
	}

	/** Whether the list still shows its refresh header or its load-more footer as loading. */
	public static boolean loading(XListView list) {
		try {
			Field refreshing = XListView.class.getDeclaredField("mPullRefreshing");
			Field loadingMore = XListView.class.getDeclaredField("mPullLoading");
			refreshing.setAccessible(true);
			loadingMore.setAccessible(true);
			return refreshing.getBoolean(list) || loadingMore.getBoolean(list);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's one HTTP client, null before its first request. */
	private static AsyncHttpClient client() throws Exception {
		Field field = AsyncHttpClientUtil.class.getDeclaredField("client");
		field.setAccessible(true);
		return (AsyncHttpClient) field.get(null);
	}

	private static class Recorder implements HttpRequestInterceptor {
		@Override
		public void process(HttpRequest request, HttpContext context) {
			try {
				String line = request.getRequestLine().getUri();
				if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null
						&& ((HttpEntityEnclosingRequest) request).getEntity().isRepeatable()) {
					line += (line.contains("?") ? "&" : "?") + EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity());
				}
				SENT.add(URLDecoder.decode(line, "UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static class Delay implements HttpRequestInterceptor {
		private final String path;
		private final long millis;

		Delay(String path, long millis) {
			this.path = path;
			this.millis = millis;
		}

		@Override
		public void process(HttpRequest request, HttpContext context) {
			if (request.getRequestLine().getUri().contains(path)) {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private static class Fail implements HttpRequestInterceptor {
		private final String path;

		Fail(String path) {
			this.path = path;
		}

		@Override
		public void process(HttpRequest request, HttpContext context) throws IOException {
			String uri = request.getRequestLine().getUri();
			if (uri.endsWith(path) || uri.contains(path + "?")) {
				// not retried by the client, so the app hears of it at once
				throw new InterruptedIOException("connection lost");
			}
		}
	}

	/** Waits until the activity starts another one, then creates, starts and resumes it. */
	public static Activity follow(Activity from) throws Exception {
		if (!idleUntil(2000, 10000, () -> shadowOf(from).peekNextStartedActivity() != null)) {
			return null;
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The texts that the visible views of the screen show, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window to target/screens/NAME.png. */
	public static File draw(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
