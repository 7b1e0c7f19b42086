/*
 * Robolectric tests for the Utils helpers: device and game ids, notice and account files,
 * drawables, package launching, and input validation. Several Utils values are kept in more than
 * one place, such as encoded SharedPreferences under "dq", files under "mi/" and static fields.
 * The tests therefore write to one store and check that the value first read is kept. Static state
 * changed here, namely Build.VERSION.SDK_INT, XXWanConfig.gameId and Logger.DEBUG, is put back at
 * the end of each test, so later tests start from known values.
 */
package com.obmebex.sdkall.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.widget.EditText;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.xxwan.sdk.XXWanConfig;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every test starts with external storage reported as mounted, because Utils is expected to
	 * keep copies there, for example DQ.DAT.
	 */
	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	@Test
	public void deviceIdIsKeptEncodedInPreferencesAndOnExternalStorage() {
		// The generated id is 32 lowercase hex characters.
		assertTrue(Utils.getUUID().matches("[0-9a-f]{32}"));
		// The round trip must keep both spaces and non-ASCII text.
		assertEquals("46000 号码", Utils.decode(Utils.encode("46000 号码")));
		// At the default SDK level without phone permission, getIMSI gives an empty string rather
		// than null.
		assertEquals("", Utils.getIMSI(app));

		int sdk = Build.VERSION.SDK_INT;
		// Forces SDK_INT to Android P for this block; the finally clause restores it, because the
		// field is static and shared with other tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
		try {
			assertNull(Utils.getIMSI(app));
			// Without READ_PHONE_STATE, getIMEI falls back to a generated 32-hex id.
			assertTrue(Utils.getIMEI(app).matches("[0-9a-f]{32}"));

			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			// Once the permission is granted, getIMEI returns the device's ANDROID_ID.
			assertEquals(Settings.System.getString(app.getContentResolver(), Settings.System.ANDROID_ID), Utils.getIMEI(app));
			TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(tm).setSubscriberId("460001234567890");
			assertEquals("460001234567890", Utils.getIMSI(app));
			// The IMSI is stored in encoded form in the "dq" preferences under "imsi".
			assertEquals(Utils.encode("460001234567890"), SharedPreferencesUtils.getString(app, "dq", "imsi"));

			shadowOf(tm).setSubscriberId("460009999999999");
			// A new subscriber id is ignored, and the first stored IMSI keeps being returned.
			assertEquals("460001234567890", Utils.getIMSI(app));
			File file = external("mi/data/code/DQ.DAT");
			assertTrue(file.delete());
			// After the external DQ.DAT is deleted, the stored IMSI is still returned and the file
			// is written again.
			assertEquals("460001234567890", Utils.getIMSI(app));
			assertTrue(file.exists());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void gameIdComesFromTheFileThenPreferencesThenTheGame() {
		// A null gameId means the XXWanConfig lookup gives nothing, so getDouId falls back to
		// "-1". The asset's "2048" is not used as the id.
		XXWanConfig.gameId = null;
		assertEquals("-1", Utils.getDouId(app));
		assertEquals("2048", Utils.getFromAssets(app, "game/config"));

		Bundle metaData = new Bundle();
		metaData.putString("XXWAN_GAME_ID", "1234");
		metaData.putString("CHANNEL", "CH1001");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("1234", Utils.getDouId(app));
		// getMeTaData returns only "1001" from "CH1001", while getNOXMeTaData returns the raw
		// value, or "-1" when the key is absent.
		assertEquals("1001", Utils.getMeTaData(app, "CHANNEL"));
		assertEquals("CH1001", Utils.getNOXMeTaData(app, "CHANNEL"));
		assertEquals("-1", Utils.getNOXMeTaData(app, "MISSING"));

		XXWanConfig.gameId = "77";
		// A gameId set on XXWanConfig takes precedence over the "1234" from meta-data.
		assertEquals("77", Utils.getDouId(app));

		SharedPreferencesUtils.setString(app, "dq", "di", Utils.encode("88"));
		assertEquals("88", Utils.getDouId(app));
		SharedPreferencesUtils.setString(app, "dq", "di", Utils.encode("99"));
		// The id stays 88 even though preferences now hold 99, so the first preference value read
		// is kept.
		assertEquals("88", Utils.getDouId(app));
		// Reset because the static field outlives this test.
		XXWanConfig.gameId = null;
	}

	@Test
	public void noticeIdIsNewUntilSeenOnce() {
		// The first check of an id reports it as new and records it; the second check finds it.
		assertFalse(Utils.ifExistNoticeId(app, "mi/notice/N.DAT", "login", "n1"));
		assertTrue(Utils.ifExistNoticeId(app, "mi/notice/N.DAT", "login", "n1"));
		assertFalse(Utils.ifExistNoticeId(app, "mi/notice/N.DAT", "login", "n2"));
		assertTrue(Utils.ifExistNoticeId(app, "mi/notice/N.DAT", "login", "n2"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, "n2" is still reported as seen while "n3" is new, so seen ids do
		// not depend only on the external file.
		assertTrue(Utils.ifExistNoticeId(app, "mi/notice/N.DAT", "login", "n2"));
		assertFalse(Utils.ifExistNoticeId(app, "mi/notice/N.DAT", "login", "n3"));
	}

	@Test
	public void accountAndUrlFilesStayInTheAppsOwnFolder() throws Exception {
		assertNull(Utils.getAccountFromSDcard(app));
		Utils.writeAccount2SDcard(app, "player1", null);
		// A null password writes nothing, so there is still no account to read.
		assertNull(Utils.getAccountFromSDcard(app));
		Utils.writeAccount2SDcard(app, "player1", "secret1");
		assertEquals(Pair.create("player1", "secret1"), Utils.getAccountFromSDcard(app));
		assertTrue(new File(app.getFilesDir(), "mi/data/code/ZM.DAT").isFile());
		// The account file lives under the app's files directory, and no copy is left on external
		// storage.
		assertFalse(external("mi/data/code/ZM.DAT").exists());

		assertNull(Utils.getSDcareURL(app));
		File file = new File(app.getFilesDir(), "mi/cache/urldate.txt");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write("url=http://localhost/sdk\n");
		writer.close();
		// The "url=" prefix is stripped from the first line of urldate.txt.
		assertEquals("http://localhost/sdk", Utils.getSDcareURL(app));
		assertTrue(Logger.DEBUG);
		// DEBUG is expected to be on at this point and is switched off here, because the static
		// flag outlives the test.
		Logger.DEBUG = false;
	}

	/**
	 * Applies a single state and returns either the bitmap or the colour of the drawable chosen,
	 * so image and colour lists can be checked the same way.
	 */
	private static Object current(StateListDrawable drawable, int state) {
		drawable.setState(new int[] { state });
		return drawable.getCurrent() instanceof BitmapDrawable ? ((BitmapDrawable) drawable.getCurrent()).getBitmap()
				: ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void stateListsShowThePressedLookWhilePressed() {
		StateListDrawable images = Utils.getStateListDrawable(app, "chargebackgrdpre.9.png", "charge_list_backgroud.9.png");
		Bitmap pressed = ((BitmapDrawable) BitmapCache.getInstance().getDrawable(app, "chargebackgrdpre.9.png")).getBitmap();
		Bitmap normal = ((BitmapDrawable) BitmapCache.getInstance().getDrawable(app, "charge_list_backgroud.9.png")).getBitmap();
		assertSame(pressed, current(images, android.R.attr.state_pressed));
		assertSame(normal, current(images, android.R.attr.state_enabled));

		StateListDrawable colors = Utils.getColorList(app, 0xFFFF0000, 0xFF00FF00);
		// The first colour is used while pressed and the second in the plain enabled state.
		assertEquals(0xFFFF0000, current(colors, android.R.attr.state_pressed));
		assertEquals(0xFF00FF00, current(colors, android.R.attr.state_enabled));
	}

	@Test
	public void packageHelpersFindAndStartInstalledApps() {
		String game = "com.example.game";
		// An empty package name is never reported as installed.
		assertFalse(Utils.isPackageInstalled(app, ""));
		assertFalse(Utils.isPackageInstalled(app, game));
		assertFalse(Utils.launchApp(app, game));
		assertFalse(Utils.openApplication(app, game));

		PackageInfo info = new PackageInfo();
		info.packageName = game;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(game, game + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		// The MAIN/LAUNCHER filter is what lets launchApp and openApplication find the activity to
		// start.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		// Spaces around the package name are ignored.
		assertTrue(Utils.isPackageInstalled(app, " " + game + " "));
		assertTrue(Utils.launchApp(app, game));
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(Utils.openApplication(app, game));
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

		Utils.installPackage(app, new File("/data/game.apk"));
		// installPackage starts an activity typed as an APK archive.
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
	}

	@Test
	public void validatorsAndTextHelpers() {
		assertTrue(Utils.validUserName("Hero01").first);
		assertFalse(Utils.validUserName("hero").first);
		// User names such as "hero" and names starting with a digit are rejected.
		assertFalse(Utils.validUserName("1hero01").first);
		assertTrue(Utils.validPassWord("secret1").first);
		// Passwords must be 6 to 32 characters long and may not contain Chinese characters.
		assertEquals("密码不能少于6位且不能大于32位", Utils.validPassWord("abc").second);
		assertEquals("密码不能包含中文", Utils.validPassWord("密码secret").second);

		for (String money : new String[] { "10", "0.5", "10.25" }) {
			assertTrue(money, Utils.formatMoney(money));
		}
		// Zero, a leading zero and three decimal places are all rejected, while positive amounts
		// with up to two decimals pass.
		for (String money : new String[] { null, "", "0", "010", "1.234" }) {
			assertFalse(money, Utils.formatMoney(money));
		}
		// A null expected code never matches.
		assertFalse(Utils.checkAuthCode(app, new SpannableStringBuilder("123"), null));
		assertTrue(Utils.checkAuthCode(app, new SpannableStringBuilder("1234"), "1234"));
		assertFalse(Utils.checkAuthCode(app, new SpannableStringBuilder("1234"), "5678"));
		assertTrue(Utils.checkoutPhoneNum(app, new SpannableStringBuilder("13800138000")));
		// "13800138000" passes, while the 10-digit "2380013800", which starts with 2, fails.
		assertFalse(Utils.checkoutPhoneNum(app, new SpannableStringBuilder("2380013800")));

		PayChannelList channel = new PayChannelList();
		assertEquals(Collections.emptyList(), Utils.payMoneyList(channel));
		channel.selectMoney = "100元宝, 500元宝";
		// Amounts are split on commas, with spaces and the non-digit unit text dropped.
		assertEquals(Arrays.asList("100", "500"), Utils.payMoneyList(channel));

		// Full-width letters, digits and the ideographic space become their half-width forms.
		assertEquals("ABC 123", Utils.ToDBC("ＡＢＣ　１２３"));
		assertEquals("ok", Utils.substringStatusStr("<s>ok</s>", "<s>", "</s>"));
		assertEquals("", Utils.substringStatusStr(null, "<s>", "</s>"));
		// Returns an empty string when the text is null or the closing marker is absent.
		assertEquals("", Utils.substringStatusStr("<s>ok", "<s>", "</s>"));
	}

	@Test
	public void accountFilterDropsCharactersOtherThanLettersAndDigits() {
		EditText edit = new EditText(app);
		Utils.inputAccountOrPsw(edit);
		edit.append("a");
		edit.append("_");
		edit.append("9");
		// The installed filter drops "_" and keeps letters and digits.
		assertEquals("a9", edit.getText().toString());
	}
}
