/*
 * Drives the account screens (login, two-step registration, three-step password recovery, password
 * change and feedback), with Screens recording the app's requests and ShopApiServer answering
 * them. Each test types into fields by id and clicks, then checks the toasts, whether the screen
 * finishes, what was saved in MyApp and the shared preferences, and the text of the request sent.
 * Passwords leave the app hashed, so request checks compare against MD5_123456 rather than the
 * typed digits. tearDown stops recording, lets pending requests end, stops the server and clears
 * MyApp's static login fields, so no login carries into the next test.
 */
package com.ellaza.bzfj.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.Screens;
import com.ellaza.bzfj.app.activity.user.FeedbackActivity;
import com.ellaza.bzfj.app.activity.user.FindPwd2Activity;
import com.ellaza.bzfj.app.activity.user.FindPwd3Activity;
import com.ellaza.bzfj.app.activity.user.LoginActivity;
import com.ellaza.bzfj.app.activity.user.MoreActivity;
import com.ellaza.bzfj.app.activity.user.RegActivity;
import com.ellaza.bzfj.app.activity.user.RegPhoneActivity;
import com.ellaza.bzfj.app.activity.user.UpdatePwdActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.shopapi.ShopApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's account: log in, register, find and change the password, send feedback. Requests the
 * screens send are read off the app's HTTP client on their way to the shop's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** md5("123456"), as the sample user's stored password */
	private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	/**
	 * The Robolectric application, passed to intents, preferences and request recording.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShopApiServer.start();
		// Recording starts before any screen is built, so Screens.sent can see every request a
		// test causes.
		Screens.recordRequests(app);
	}

	@After
	public void tearDown() throws Exception {
		Screens.stopRecordingRequests();
		Screens.finishRequests();
		ShopApiServer.stop();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void logInStoresUserAndCloses() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppIntent.getLoginActivity(app)).setup().get();
		type(login, R.id.EditText_phone, "13835900001");
		type(login, R.id.EditText_pwd, "123456");
		login.findViewById(R.id.Btn_login).performClick();

		// Finishing is the screen's sign of a successful login; the wait ends as soon as it is
		// seen, and it is limited to ten seconds.
		assertTrue(Screens.idleUntil(0, 10000, () -> login.isFinishing()));
		// The typed 123456 must be sent as its MD5 hash, not as plain digits.
		assertTrue(Screens.sent("user_login").contains("password=" + MD5_123456));
		assertEquals("1", MyApp.uid);
		// uid and u come from the login reply, and both are kept in MyApp and in the user stored
		// in the preferences.
		assertEquals("5f3c8a1e9b2d4c70a6e1f0b7d2c94a18", MyApp.u);
		UserBean stored = SharedPreferencesUtil.getUser(app);
		assertEquals("张晓明", stored.getUserName());
		assertEquals("5f3c8a1e9b2d4c70a6e1f0b7d2c94a18", stored.getU());
	}

	@Test
	public void logInRefusedShowsWhy() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppIntent.getLoginActivity(app)).setup().get();
		// With both fields empty, the phone number is checked first; with only the phone number
		// filled, the password is checked.
		login.findViewById(R.id.Btn_login).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.EditText_phone, "13835900001");
		login.findViewById(R.id.Btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Neither refusal may reach the server.
		assertFalse(Screens.anySent("user_login"));

		// The server refuses the login: its msg text becomes the toast, the screen stays open, and
		// nothing is stored in MyApp or under UID.
		ShopApiServer.answer("user_login", "{\"code\":201,\"msg\":\"密码错误\"}");
		type(login, R.id.EditText_pwd, "654321");
		login.findViewById(R.id.Btn_login).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertNull(MyApp.uid);
		assertNull(SharedPreferencesUtil.read(app, "UID"));
	}

	@Test
	public void registerWithPictureAndSmsCode() throws Exception {
		RegPhoneActivity phone = Robolectric.buildActivity(RegPhoneActivity.class, AppIntent.getRegPhoneActivity(app)).setup().get();
		ImageView picture = (ImageView) phone.findViewById(R.id.ImgCode);
		// The picture code loads asynchronously, and a BitmapDrawable shows that it has arrived.
		assertTrue(Screens.idleUntil(0, 10000, () -> picture.getDrawable() instanceof BitmapDrawable));
		Object first = picture.getDrawable();
		picture.performClick();
		// Tapping the picture fetches a new one, which shows as a different drawable object.
		assertTrue(Screens.idleUntil(0, 10000, () -> picture.getDrawable() != first));

		type(phone, R.id.EditText_phone, "13835900001");
		phone.findViewById(R.id.Btn_reg).performClick();
		// A phone number alone is refused until the picture code is typed.
		assertEquals("请输入图形验证码！", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.EditCodeText, "4821");
		phone.findViewById(R.id.Btn_reg).performClick();
		Activity reg = Screens.follow(phone);
		assertTrue(reg instanceof RegActivity);
		// The typed picture code goes out with the SMS request as chkCode, and the next screen
		// shows the phone number carried over.
		assertTrue(Screens.sent("sms_send").contains("chkCode=4821"));
		assertEquals("13835900001", ((TextView) reg.findViewById(R.id.TextView_phone)).getText().toString());

		type(reg, R.id.EditText_acode, "135790");
		type(reg, R.id.EditText_name, "张晓明");
		type(reg, R.id.EditText_password, "123456");
		reg.findViewById(R.id.Btn_reg).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> reg.isFinishing()));
		// Registration sends the typed SMS code as inpcode, along with mcode and the hashed
		// password. Success logs the user in, so uid 1 ends up in both MyApp and the preferences.
		String request = Screens.sent("user_reg");
		assertTrue(request, request.contains("mcode=3f9a7c21") && request.contains("inpcode=135790")
				&& request.contains("password=" + MD5_123456));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", MyApp.uid);
		assertEquals("1", SharedPreferencesUtil.read(app, "UID"));
	}

	@Test
	public void findPasswordInThreeSteps() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppIntent.getLoginActivity(app)).setup().get();
		login.findViewById(R.id.Btn_forget_pwd).performClick();
		// Screens.follow returns the activity that each click started, so the three steps are
		// chained through it.
		Activity step1 = Screens.follow(login);
		type(step1, R.id.EditText_phone, "13835900001");
		type(step1, R.id.EditCodeText, "4821");
		step1.findViewById(R.id.submitBtn).performClick();
		Activity step2 = Screens.follow(step1);
		assertTrue(step2 instanceof FindPwd2Activity);

		type(step2, R.id.EditText_acode, "1357");
		step2.findViewById(R.id.submitBtn).performClick();
		// The four-digit 1357 is refused, and the six-digit 135790 passes.
		assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.EditText_acode, "135790");
		step2.findViewById(R.id.submitBtn).performClick();
		Activity step3 = Screens.follow(step2);
		assertTrue(step3 instanceof FindPwd3Activity);

		type(step3, R.id.EditText_newPwd, "12345");
		step3.findViewById(R.id.submitBtn).performClick();
		// Five characters are too short; six pass the length check, and then the two entries must
		// match.
		assertEquals("密码不能少于6位！", ShadowToast.getTextOfLatestToast());
		type(step3, R.id.EditText_newPwd, "123456");
		type(step3, R.id.EditText_pwd, "123457");
		step3.findViewById(R.id.submitBtn).performClick();
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		type(step3, R.id.EditText_pwd, "123456");
		step3.findViewById(R.id.submitBtn).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> step3.isFinishing()));
		assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
		// The reset request carries the login name, the hashed new password, and both codes from
		// the earlier steps.
		String request = Screens.sent("user_retrievePwd");
		assertTrue(request, request.contains("loginName=13835900001") && request.contains("password=" + MD5_123456)
				&& request.contains("mcode=3f9a7c21") && request.contains("inpcode=135790"));
	}

	@Test
	public void changePassword() throws Exception {
		// The change needs a logged-in user, and that user's u token is expected in the request.
		logIn();
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class, AppIntent.getUpdatePwdActivity(app)).setup().get();
		// the two fields are the new password and its repeat
		assertEquals("请输入新密码", ((EditText) screen.findViewById(R.id.EditText_oldPwd)).getHint().toString());
		assertEquals("请再次输入新密码", ((EditText) screen.findViewById(R.id.EditText_newPwd)).getHint().toString());

		type(screen, R.id.EditText_oldPwd, "123456");
		screen.findViewById(R.id.Btn_update).performClick();
		// With only one field filled, the empty one is refused before the two are compared.
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.EditText_newPwd, "123457");
		screen.findViewById(R.id.Btn_update).performClick();
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		// No request is sent while either check fails.
		assertFalse(Screens.anySent("user_changePwd"));

		type(screen, R.id.EditText_newPwd, "123456");
		screen.findViewById(R.id.Btn_update).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> screen.isFinishing()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		String request = Screens.sent("user_changePwd");
		// Both the new password and its repeat are sent hashed.
		assertTrue(request, request.contains("newpassword=" + MD5_123456) && request.contains("repassword=" + MD5_123456)
				&& request.contains("u=5f3c8a1e9b2d4c70a6e1f0b7d2c94a18"));
	}

	@Test
	public void feedbackFromMoreScreen() throws Exception {
		// a phone with its storage card in: MoreActivity shows the cache size read from it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, AppIntent.getMoreActivity(app)).setup().get();
		more.findViewById(R.id.Row_suggest).performClick();
		// Without a login, the feedback row leads to the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		// logIn sets the login state directly, and clicking the same More screen again now opens
		// feedback, so the login check happens at click time.
		logIn();
		more.findViewById(R.id.Row_suggest).performClick();
		Activity feedback = Screens.follow(more);
		assertTrue(feedback instanceof FeedbackActivity);
		// Content made only of spaces counts as empty.
		type(feedback, R.id.EditText_content, "   ");
		feedback.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.EditText_content, "配送很快 谢谢");
		feedback.findViewById(R.id.submitBtn).performClick();
		assertTrue(Screens.idleUntil(0, 10000, () -> feedback.isFinishing()));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		String request = Screens.sent("baseData_feedback");
		// The content goes out as typed, inner space included, together with the uid from the
		// login.
		assertTrue(request, request.contains("content=配送很快 谢谢") && request.contains("uid=1"));
	}

	/** The sample user as a login leaves it: in the preferences and in MyApp. */
	private void logIn() {
		// Writes the user to the preferences and sets MyApp's static fields, the two places these
		// tests read login state from; no request is sent.
		UserBean user = new UserBean();
		user.setUid("1");
		user.setU("5f3c8a1e9b2d4c70a6e1f0b7d2c94a18");
		user.setUserName("张晓明");
		user.setLoginName("13835900001");
		SharedPreferencesUtil.writeUser(app, user);
		MyApp.uid = user.getUid();
		MyApp.u = user.getU();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
