package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.nightclubpire.fragment.MySelfFragment;
import com.norrilia.nightclubpire.url.MyPath;

import java.io.File;
import java.net.URLEncoder;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Login, the Me tab, the account, feedback, settings and their rules. */
public class AccountTest extends MeTestBase {

	@Test
	public void loginFromTheMeTabShowsTheUser() {
		MainActivity main = meTab();
		// With no saved login the name view is empty, and a tap on the avatar must lead to the
		// login screen.
		assertEquals("", text(main, R.id.userName));
		click(main, R.id.userHeader);
		MainLogin login = next(main, MainLogin.class);
		type(login, R.id.user_name, "13800000001");
		type(login, R.id.user_password, "123456");
		click(login, R.id.but_login);
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		assertTrue(savedUser().contains("\"userid\":\"1\""));
		// The Me tab must update itself once login closes; expected texts end in a newline, the
		// way AppTestBase.texts joins them.
		waitFor(() -> text(main, R.id.userName).equals("夜猫子\n"));
	}

	@Test
	public void meTabShowsTheUserAndOpensItsEntries() throws Exception {
		loggedIn(USER2);
		// The name is changed straight on the server, so the wait below passes only once the Me
		// tab shows what the server now holds.
		post(MyPath.updateUserName_url, "userID=2&username=" + URLEncoder.encode("王先生", "UTF-8")); // on another phone
		MainActivity main = meTab();
		waitFor(() -> text(main, R.id.userName).equals("王先生\n") && pictureWidth(main, R.id.userHeader) == 64);
		// The two arrays pair by index: the i-th entry's tap must start the i-th screen, and each
		// started intent is taken off the queue before the next tap.
		int[] entries = { R.id.userHeader, R.id.ll_myorder, R.id.ll_myAttention, R.id.ll_shopCollect, R.id.ll_feedBack, R.id.ll_setting };
		Class<?>[] screens = { MainUserAccountActivity.class, MainMyOrderActivity.class, MainMyAttentionPeople.class,
				MainMyAttentionShop.class, MainFeedBackActivity.class, MainSettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(main, R.id.ll_callService);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否要拨打 000-00000000 电话？"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An always-true condition makes waitFor idle the main looper once, so the button's click
		// has been handled.
		waitFor(() -> true);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());
		// Counts registered receivers declared inside MySelfFragment, found by their enclosing
		// class: one while the app is open and none after the activity is destroyed, so the
		// fragment must unregister when it goes.
		IntSupplier receivers = () -> (int) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver.getClass().getEnclosingClass() == MySelfFragment.class).count();
		assertEquals(1, receivers.getAsInt());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main); // the app is closed
		assertEquals(0, receivers.getAsInt());
	}

	@Test
	public void accountChangesNicknamePhoneAndAvatar() {
		loggedIn(USER1);
		MainActivity main = meTab();
		click(main, R.id.userHeader);
		MainUserAccountActivity account = next(main, MainUserAccountActivity.class);
		assertEquals("夜猫子\n", text(account, R.id.tv_nikeName));
		assertEquals("13800000001\n", text(account, R.id.tv_tel));

		click(account, R.id.rl_nikeName);
		MainChangeNikeNameActivity name = next(account, MainChangeNikeNameActivity.class);
		type(name, R.id.et, "夜归人");
		click(name, R.id.btn_save);
		waitFor(name::isFinishing);
		back(account, name);
		assertEquals("夜归人\n", text(account, R.id.tv_nikeName));

		click(account, R.id.rl_tel);
		MainChangeTelePhoneActivity phone = next(account, MainChangeTelePhoneActivity.class);
		type(phone, R.id.et_phone, "");
		click(phone, R.id.btn_save);
		assertEquals("请输入手机号码", toast());
		type(phone, R.id.et_phone, "13700000003");
		click(phone, R.id.btn_save);
		waitFor(phone::isFinishing);
		back(account, phone);
		assertEquals("13700000003\n", text(account, R.id.tv_tel));
		// Both the new phone and the new nickname must reach the saved login answer, not only the
		// screens.
		assertTrue(savedUser().contains("\"telephone\":\"13700000003\"") && savedUser().contains("夜归人"));

		// the album hands over the picked picture's uri, which goes to the crop
		click(account, R.id.rl_head);
		sheetItem("去相册更换头像");
		Intent pick = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(account).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// A cancelled crop closes the album path; the camera path below is the one that hands back
		// a bitmap.
		shadowOf(account).receiveResult(crop, Activity.RESULT_CANCELED, null);

		// the camera answers OK, the crop gets the camera's file and hands back the cut bitmap
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		click(account, R.id.rl_head);
		sheetItem("拍照更换头像");
		Intent camera = shadowOf(account).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
		crop = shadowOf(account).getNextStartedActivity();
		// The camera answers OK with no data, so the crop must be fed the very file the camera was
		// asked to write.
		assertEquals("1_header.png", new File(crop.getData().getPath()).getName());
		Bitmap cut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cut.eraseColor(Color.BLUE);
		// Earlier toasts are cleared so that the wait below sees only the toast from this upload.
		ShadowToast.reset();
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
		waitFor(() -> "更新成功".equals(toast()));

		// back on the Me tab: the new name, and the avatar as the server serves it back
		click(account, R.id.back_img);
		back(main, account);
		assertEquals("夜归人\n", text(main, R.id.userName));
		// 300 is the cut bitmap's width, so the avatar now shows the uploaded picture rather than
		// the 64-wide one; its centre pixel (150, 150) must be the blue it was filled with.
		waitFor(() -> pictureWidth(main, R.id.userHeader) == 300);
		ImageView header = (ImageView) main.findViewById(R.id.userHeader);
		assertEquals(Color.BLUE, ((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(150, 150));
	}

	/** Android's media provider: below API 30 the platform turns the camera's file uri into a content uri through it. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call, whatever its method, answers with the same content uri under
			// EXTRA_STREAM; the other members do nothing.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps the line of the action sheet that reads item. */
	private static void sheetItem(String item) {
		// The sheet is the latest dialog shown, and its choices are the text views in
		// lLayout_content.
		ViewGroup lines = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < lines.getChildCount(); i++) {
			View line = lines.getChildAt(i);
			if (item.contentEquals(((TextView) line).getText())) {
				line.performClick();
			}
		}
		// Idling the looper once lets the tap's effects, such as a started activity, settle before
		// the caller checks them.
		waitFor(() -> true);
	}

	@Test
	public void feedbackIsSent() {
		loggedIn(USER1);
		MainActivity main = meTab();
		click(main, R.id.ll_feedBack);
		MainFeedBackActivity feedback = next(main, MainFeedBackActivity.class);
		// An empty form is refused with a toast and the screen stays open; only real content
		// closes it and thanks the user.
		click(feedback, R.id.btn_Submit);
		assertEquals("请输入反馈内容", toast());
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_feedBackContent, "希望增加更多酒吧");
		click(feedback, R.id.btn_Submit);
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
	}

	@Test
	public void settingsShowAndClearTheCache() {
		loggedIn(USER2);
		MainActivity main = meTab();
		// the Me tab's answers and avatar are in Volley's cache once the avatar shows
		waitFor(() -> pictureWidth(main, R.id.userHeader) == 64);
		click(main, R.id.ll_setting);
		MainSettingActivity settings = next(main, MainSettingActivity.class);
		assertTrue(text(settings, R.id.tv_cache).matches("[0-9.]+KB\n"));
		assertFalse(text(settings, R.id.tv_cache).equals("0.00KB\n"));
		click(settings, R.id.ll_clear);
		// Once cleared, the size reads exactly 0.00KB and the cache directory has no entries left.
		assertEquals("0.00KB\n", text(settings, R.id.tv_cache));
		assertEquals(0, settings.getCacheDir().list().length);
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		MainActivity main = meTab();
		click(main, R.id.ll_myorder);
		MainLogin login = next(main, MainLogin.class);
		// Checks run in order: phone, then password, then the server; a wrong password keeps the
		// screen open and saves nothing.
		click(login, R.id.but_login);
		assertEquals("请输入手机号", toast());
		type(login, R.id.user_name, "13800000001");
		click(login, R.id.but_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.user_password, "654321");
		click(login, R.id.but_login);
		waitFor(() -> toast() != null);
		assertEquals("账号或密码错误", toast());
		assertFalse(login.isFinishing());
		assertEquals("", savedUser());
	}

	@Test
	public void logOutClearsTheSavedUser() {
		loggedIn(USER1);
		MainActivity main = meTab();
		waitFor(() -> text(main, R.id.userName).equals("夜猫子\n"));
		click(main, R.id.userHeader);
		MainUserAccountActivity account = next(main, MainUserAccountActivity.class);
		// Logging out asks for confirmation first; afterwards the saved answer is empty, the name
		// is blank, and a guarded entry leads to login again.
		click(account, R.id.but_Loggedout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出夜吧？"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(account::isFinishing);
		back(main, account);
		assertEquals("", savedUser());
		assertEquals("", text(main, R.id.userName));
		click(main, R.id.ll_myorder);
		next(main, MainLogin.class);
	}
}
