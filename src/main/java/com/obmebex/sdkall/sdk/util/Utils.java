/*
 * Static helpers for a game SDK that keep device and game identifiers, store a login pair, check
 * form input, build button backgrounds and launch or install apps. The identifier getters
 * (getIMSI, getDouId) try stores in a fixed order: a file on external storage, then a
 * SharedPreferences entry, then a live source. When one store has the value and another doesn't,
 * the value is copied back to the store that missed. Every stored value goes through encode and
 * decode, so whatever writes a value and whatever reads it must both use this pair. The text
 * watchers attach to EditText views and remove a disallowed last character after each edit.
 */
package com.obmebex.sdkall.sdk.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.entity.UserAction;
import com.obmebex.sdkall.sdk.http.Print;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的工具类
 */
public class Utils {
	/**
	 * Added to each UTF-8 byte in encode and subtracted in decode, cycling over its bytes;
	 * changing it makes every value already stored in files or preferences decode to wrong text.
	 */
	private static final String KEY = "www.gamesdk.example";
	private static final String REFLECT_CLASS_NAME = "com.xxwan.sdk.XXWanConfig";
	private static final String CLASS_NAME = Utils.class.getSimpleName();
	/**
	 * Matches each run of digits; decode uses it to pull the numbers out of "%n%n..." text, so the
	 * separator character itself is never checked.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\d+");

	/**
	 * 获取应用私有目录中存入的sdk地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getSDcareURL(Context context) {
		// Returns null unless external storage is mounted, even though the file it reads lives
		// under the app's internal files directory.
		String url = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = context.getFilesDir();
			String path = sdcardDir.getPath() + "/mi/cache/urldate.txt";
			File urlFile = new File(path);
			if (urlFile.exists() && urlFile.isFile()) {
				FileInputStream fis = null;
				// The file is in Properties format with a "url" entry; if loading fails, p stays
				// empty and url ends up null.
				Properties p = new Properties();
				try {
					fis = new FileInputStream(urlFile);
					p.load(fis);
				} catch (FileNotFoundException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				} finally {
					if (fis != null)
						try {
							fis.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
				}
				url = p.getProperty("url");
				// A non-empty url turns on Logger.DEBUG for the whole process, which also enables
				// the stack-trace printing in every other method here.
				if (!TextUtils.isEmpty(url)) {
					// 如果私有目录中存在地址，则使用debug模式
					Logger.DEBUG = true;
				}
			}
		}
		return url;
	}

	/**
	 * 获取设备标识（有权限时返回ANDROID_ID，否则返回UUID）
	 * 
	 * @param context
	 * @return 设备标识
	 */
	public static String getIMEI(Context context) {
		// Below API 23 isPermission is always true, so ANDROID_ID is returned; when permission is
		// denied, a fresh random UUID is returned, so the value differs on every call.
		if (isPermission(context)) {
			return Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
		} else {
			return  getUUID();
		}
	}

	/**
	 * Below Marshmallow permissions are granted at install, so the method returns true; on M and
	 * above it returns true only if READ_PHONE_STATE is granted at runtime. It never returns null
	 * despite the boxed type.
	 */
	public static Boolean isPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LogUtil.log("当前版本是6.0以上");
			int resultcode = ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE);
			if (resultcode == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 获取UUID
	 * 
	 * @return
	 */
	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		String s = uuid.toString();
		// Drops the four hyphens at indices 8, 13, 18 and 23 of the 36-character canonical form,
		// leaving 32 hex characters.
		String temp = s.substring(0, 8) + s.substring(9, 13)
				+ s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
		return temp;
	}

	/**
	 * 获取设备唯一标识
	 * 
	 * @param context
	 *            上下文环境
	 * @return 返回用手机内存得到的唯一序列号
	 */
	public static String getIMSI(Context context) {
		// Android 10 及以上不允许获取imsi
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Returns an empty string on Q and above, but null below Q when permission is missing,
			// so callers must handle both.
			return "";
		}
	
		if (!isPermission(context)) {
			return null;
		}
		String imsi = null;
		File fi = null;
		// fi stays null when storage is not mounted; the writeIMSI2File calls below then return at
		// once, and only the preference copy is updated.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			fi = new File(Environment.getExternalStorageDirectory(),
					"/mi/data/code/DQ.DAT");
			if (fi.exists()) {
				FileInputStream fis = null;
				InputStreamReader isr = null;
				BufferedReader reader = null;
				try {
					fis = new FileInputStream(fi);
					isr = new InputStreamReader(fis);
					reader = new BufferedReader(isr);
					String temp = null;
					// Only the first line is used. It is decoded and re-saved to preferences so
					// the two stores agree; returning inside try still runs finally, which closes
					// the readers.
					if ((temp = reader.readLine()) != null) {
						imsi = decode(temp);
						writeIMSI2XML(context, imsi);
						return imsi;
					}
				} catch (FileNotFoundException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
					}
					if (isr != null) {
						try {
							isr.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
					}
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		// Second store: the encoded preference value, written back to the file when the file was
		// missing or empty.
		String temp = SharedPreferencesUtils.getString(context, "dq", "imsi");
		if (!TextUtils.isEmpty(temp)) {
			imsi = decode(temp);
			writeIMSI2File(context, fi, imsi);
			return imsi;
		}

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 需要读取手机权限 READ_PHONE_STATE
		imsi = tm.getSubscriberId();

		if (!TextUtils.isEmpty(imsi)) {
			writeIMSI2XML(context, imsi);
			writeIMSI2File(context, fi, imsi);
			return imsi;
		}

		// Reaching here means isPermission was true, so getIMEI yields ANDROID_ID rather than a
		// random UUID; the result is saved to both stores.
		imsi = getIMEI(context);
		if (!TextUtils.isEmpty(imsi)) {
			writeIMSI2XML(context, imsi);
			writeIMSI2File(context, fi, imsi);
		}

		return imsi;
	}

	/**
	 * 写入imsi到sd卡
	 * 
	 * @param context
	 */
	private static void writeIMSI2File(Context context, File fi, String imsi) {
		// Overwrites the whole file with one encoded line; a null file or empty value does
		// nothing. ifExistNoticeId also uses it to store notice ids.
		if (null == fi || TextUtils.isEmpty(imsi)) {
			return;
		}

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter writer = null;
		try {
			// Missing parent directories are created first, because opening the output stream
			// would fail without them.
			File parent = fi.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			fi.createNewFile();
			fos = new FileOutputStream(fi);
			osw = new OutputStreamWriter(fos);
			writer = new BufferedWriter(osw);
			writer.write(Utils.encode(imsi));
			writer.flush();
		} catch (IOException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Stored encoded in preference file "dq" under key "imsi", where getIMSI looks for it as its
	 * second store.
	 */
	private static void writeIMSI2XML(Context context, String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return;
		}
		SharedPreferencesUtils.setString(context, "dq", "imsi",
				Utils.encode(imsi));
	}

	/**
	 * Each UTF-8 byte becomes "%" plus the decimal sum of that byte and the cycling key byte, from
	 * 0 to 510. Example: "A" is byte 65; the first key byte 'w' is 119; the sum is 184, giving
	 * "%184".
	 */
	public static String encode(String str) {
		try {
			byte[] src = str.getBytes("utf-8");
			byte[] key = KEY.getBytes();
			StringBuilder encode = new StringBuilder();
			for (int i = 0; i < src.length; i++) {
				// Masking with 0xFF reads both bytes as unsigned 0–255, so non-ASCII UTF-8 bytes,
				// which are negative as Java bytes, add correctly.
				int t = (src[i] & 0xFF) + (key[i % key.length] & 0xFF);
				encode.append("%" + t);
			}
			return encode.toString();
		} catch (UnsupportedEncodingException e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		// Reached only if UTF-8 is unsupported; the input is returned unchanged.
		return str;
	}

	/**
	 * Reverses encode: each digit run is one encoded byte, and the matching key byte is subtracted
	 * from it. For "%184", 184 − 119 = 65, which gives "A". Null or empty input is returned as is.
	 */
	public static String decode(String encode) {
		if (null == encode || encode.length() == 0) {
			return encode;
		}

		Matcher m = PATTERN.matcher(encode);

		List<Integer> mts = new ArrayList<Integer>();
		while (m.find()) {
			try {
				String mt = m.group();
				mts.add(Integer.valueOf(mt));
			} catch (Exception e) {
				if (Logger.DEBUG) {
					e.printStackTrace();
				}
				// A digit run too long for an int makes Integer.valueOf throw; the original string
				// is then returned undecoded.
				return encode;
			}
		}
		// Text with no digits at all is returned unchanged.
		if (mts.size() > 0) {
			try {
				byte[] decode = new byte[mts.size()];
				byte[] key = KEY.getBytes();
				for (int i = 0; i < decode.length; i++) {
					// The cast keeps the low 8 bits, so sums that stood for bytes of 128 or more
					// come back as the original signed bytes.
					decode[i] = (byte) (mts.get(i) - (key[i % key.length] & 0xFF));
				}
				return new String(decode, "utf-8");
			} catch (UnsupportedEncodingException e) {
				if (Logger.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return encode;
	}

	/**
	 * 判断公告id是否存在
	 * 
	 * @param context
	 * @param fileCode
	 * @param keyName
	 * @param noticeID
	 * @return
	 */
	public static boolean ifExistNoticeId(Context context, String fileCode,
			String keyName, String noticeID) {
		// Returns false and stores the new id whenever the id stored in the file differs, so a
		// caller sees the id as new once per change. Returns true only when both the file and the
		// preference store already hold noticeID.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File fi = new File(Environment.getExternalStorageDirectory(),
					fileCode);
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader reader = null;
			try {
				// On first run the file is created holding the new id, and preferences decide the
				// result.
				if (!fi.exists()) {
					File parent = fi.getParentFile();
					parent.mkdirs();
					fi.createNewFile();
					writeIMSI2File(context, fi, noticeID);
					return ifExistNoticeIdXML(context, keyName, noticeID);
				} else {
					fis = new FileInputStream(fi);
					isr = new InputStreamReader(fis);
					reader = new BufferedReader(isr);
					// An empty file gives readLine null, and decode(null) is null, which counts as
					// a mismatch.
					String temp = Utils.decode(reader.readLine());
					if (temp == null || !temp.equals(noticeID)) {
						writeIMSI2File(context, fi, noticeID);
						SharedPreferencesUtils.setString(context, "noticeID",
								keyName, noticeID);
						return false;
					}

				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (reader != null)
						reader.close();
					if (isr != null)
						isr.close();
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		// Reached when storage is unmounted, when the file matched, or after an IOException; the
		// preference comparison then gives the final answer and syncs the preferences.
		return ifExistNoticeIdXML(context, keyName, noticeID);

	}

	public static boolean ifExistNoticeIdXML(Context context, String keyName,
			String noticeID) {
		// Uses preference file "noticeID" with keyName as the key, and stores noticeID unencoded,
		// unlike the file copy.
		String sharedNoticeID = SharedPreferencesUtils.getString(context,
				"noticeID", keyName);
		if (!sharedNoticeID.equals(noticeID)) {
			SharedPreferencesUtils.setString(context, "noticeID", keyName,
					noticeID);
			return false;
		}
		return true;
	}

	/**
	 * 从sdcard中读取douid，没有则读取本地记录，再没有则先去config中读取，config中没有id 再反射或读取清单文件
	 * 
	 * @param context
	 * @return
	 */
	public static String getDouId(Context context) {
		// Same store order as getIMSI, but the file name includes the package name, so each app on
		// the device keeps its own id.
		File fi = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			fi = new File(Environment.getExternalStorageDirectory(),
					"/xxwan/data/code/" + context.getPackageName()
							+ "/DID.DAT");
			if (fi.exists()) {
				FileInputStream fis = null;
				InputStreamReader isr = null;
				BufferedReader reader = null;
				try {
					fis = new FileInputStream(fi);
					isr = new InputStreamReader(fis);
					reader = new BufferedReader(isr);
					String temp = null;
					// The first line is decoded and copied to preferences "dq"/"di" so both stores
					// agree.
					if ((temp = reader.readLine()) != null) {
						temp = decode(temp);
						writeDouId2xml(context, temp);
						return temp;
					}
				} catch (FileNotFoundException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
					}
					if (isr != null) {
						try {
							isr.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
					}
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							if (Logger.DEBUG) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// Second store: the preference copy, written back to the file when the file read found
		// nothing.
		String tmp = SharedPreferencesUtils.getString(context, "dq", "di");
		if ((null!=tmp) && !tmp.equals("")) {
			tmp = decode(tmp);
			writeDouId2File(context, fi, tmp);
			return tmp;
		}
		// The final lookup's result is not saved to either store, so it is computed again on the
		// next call.
		return getCurrentDouId(context);
	}

	/**
	 * Tries three sources in order: the assets config file, reflection on the class named
	 * REFLECT_CLASS_NAME, then the manifest meta-data XXWAN_GAME_ID. Returns "-1" when none gives
	 * a non-empty value.
	 */
	public static String getCurrentDouId(Context context) {
		String configGameId = getFromAssets(context,"xxwan/config");
		if (configGameId!=null && (!configGameId.equals(""))){
			Logger.d(CLASS_NAME, "成功在config中读取douID---GAME_ID="+configGameId);
			return configGameId;

		}
		try {
			PackageManager pmag = context.getPackageManager();
			String gameId = reflectDouId(context);
			if(TextUtils.isEmpty(gameId)){
				ApplicationInfo info = pmag.getApplicationInfo(context.getPackageName()
						, PackageManager.GET_META_DATA);
				// The platform may parse numeric meta-data as a number, so the value is read as an
				// Object and turned into text with String.valueOf.
				Object value = info.metaData.get("XXWAN_GAME_ID");
				gameId = value == null ? null : String.valueOf(value);
				Logger.d(CLASS_NAME, "读取配置xml中DouID----="+gameId);
			}
			if (!TextUtils.isEmpty(gameId) ) {
				return gameId;
			}
		} catch (Exception e) {
			// A missing package or a null metaData bundle lands here and results in "-1".
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return "-1";
	}

	/**
	 * Loads the class by name, creates it with its no-argument constructor and calls its declared
	 * getXXwanGameID(Context). Any failure is logged and returns null, and so does a result that
	 * is not a String.
	 */
	public static String reflectDouId(Context context){
		try{
			Class<?> clazz = Class.forName(REFLECT_CLASS_NAME);
			Method method = clazz.getDeclaredMethod("getXXwanGameID",Context.class);
			// setAccessible allows calling the method even when it is not public.
			method.setAccessible(true);
			Object o = clazz.newInstance();
			Object result = method.invoke(o,context);
			if(result == null){
				return null;
			}else if(result instanceof String){
				return (String)result;
			}else{
				return null;
			}
		}catch(Exception e){
			Log.d("xxwan_sdk", "反射读xxwan id 失败");
		}
		return null;
	}

	/**
	 * Same behavior as writeIMSI2File, applied to the per-package game id file.
	 */
	private static void writeDouId2File(Context context, File fi, String tmp) {
		if (null == fi || TextUtils.isEmpty(tmp)) {
			return;
		}
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter writer = null;
		try {
			File parent = fi.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			fi.createNewFile();
			fos = new FileOutputStream(fi);
			osw = new OutputStreamWriter(fos);
			writer = new BufferedWriter(osw);
			writer.write(Utils.encode(tmp));
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					if (Logger.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Stored encoded in preference file "dq" under key "di", the second store getDouId reads.
	 */
	private static void writeDouId2xml(Context context, String temp) {
		if (TextUtils.isEmpty(temp)) {
			return;
		}
		SharedPreferencesUtils.setString(context, "dq", "di", Utils.encode(temp));
	}

	/**
	 * 从应用私有目录获取账号，格式是account || password
	 * 
	 * @param context
	 * @return
	 */
	public static Pair<String, String> getAccountFromSDcard(Context context) {
		Logger.d(CLASS_NAME, "getAccountFromSDcard");
		String accountPath = "/mi/data/code/ZM.DAT";
		// The constant path is split at its last slash into a directory under getFilesDir() and a
		// file name, the same split writeAccount2SDcard uses.
		File dir = new File(context.getFilesDir(),
				accountPath.substring(0,
						accountPath.lastIndexOf("/")));// 目录部分
		File file = new File(dir, accountPath.substring(
				accountPath.lastIndexOf("/") + 1,
				accountPath.length()));

		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int length = (int) file.length();
			// An empty file returns null; a missing file throws FileNotFoundException, which the
			// catch turns into null too.
			if (length == 0) {
				return null;
			}
			byte[] buffer = new byte[length];
			in.read(buffer);
			// The bytes become text in the default charset, then go through decode and are split
			// on the literal "||".
			String result = new String(buffer);
			String[] arr = Utils.decode(result).split("\\|\\|");
			// Exactly two parts are required. A value containing "||" gives three or more parts,
			// and an empty password gives one, since split drops trailing empty strings; both
			// return null.
			if (null != arr && arr.length == 2) {
				return new Pair<String, String>(arr[0], arr[1]);
			}
		} catch (Exception e) {
			Logger.d(CLASS_NAME, e.getStackTrace());

		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.d(CLASS_NAME, e.getStackTrace());
				}
			}
		}
		return null;
	}

	/**
	 * 写入账号到应用私有目录
	 * 
	 * @param context
	 * @param account
	 * @param password
	 */
	public static void writeAccount2SDcard(Context context, String account, String password) {
		if (null == account) {
			return;
		}

		if (null == password) {
			return;
		}

		// The format "account||password" is encoded as a whole, which is what getAccountFromSDcard
		// splits.
		String temp = account + "||" + password;
		String encrypt = Utils.encode(temp);
		String accountPath = "/mi/data/code/ZM.DAT";
		File dir = new File(context.getFilesDir(),
				accountPath.substring(0,
						accountPath.lastIndexOf("/")));// 目录部分
		// If mkdirs fails, the method returns and nothing is written.
		if (!dir.exists() || dir.isFile()) {
			// 如果dir不存在 或则 它不是文件夹的时候，将其重新创建
			if (!dir.mkdirs()) {
				return;
			}

		}
		File file = new File(dir, accountPath.substring(
				accountPath.lastIndexOf("/") + 1,
				accountPath.length()));
		if (file.exists() && file.isFile()) {
			// The old file is deleted before writing; try-with-resources closes the stream even if
			// the write throws.
			file.delete();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(encrypt.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据按下和未按下的图片 获取 StateListDrawable 对象对象
	 * 
	 * @param context
	 * @param picPressed
	 * @param picNormal
	 * @return
	 */
	public static StateListDrawable getStateListDrawable(Context context,
			String picPressed, String picNormal) {
		// A StateListDrawable uses the first entry whose states match, in the order added. So
		// pressed, focused, selected and checked show picPressed, and picNormal applies only to an
		// enabled view in none of those states.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, BitmapCache
				.getInstance().getDrawable(context, picPressed));
		bg.addState(new int[] { android.R.attr.state_focused }, BitmapCache
				.getInstance().getDrawable(context, picPressed));
		bg.addState(new int[] { android.R.attr.state_selected }, BitmapCache
				.getInstance().getDrawable(context, picPressed));
		bg.addState(new int[] { android.R.attr.state_checked }, BitmapCache
				.getInstance().getDrawable(context, picPressed));
		bg.addState(new int[] { android.R.attr.state_enabled }, BitmapCache
				.getInstance().getDrawable(context, picNormal));
		return bg;
	}

	/**
	 * 设置颜色 、圆角的 setColor
	 * 
	 * @param color
	 * @param colorNormal
	 * @return
	 */
	public static StateListDrawable getColorList(Context context, int color,
			int colorNormal) {
		StateListDrawable bg = new StateListDrawable();
		// Same state order as getStateListDrawable but without focused; both drawables come from
		// getCorner with the fixed arguments 7 and 0.
		Drawable selected = BitmapCache.SampleViewUtil.getCorner(color, 7, 0);
		Drawable normal = BitmapCache.SampleViewUtil.getCorner(colorNormal, 7, 0);
		
		bg.addState(new int[] { android.R.attr.state_pressed }, selected);
		bg.addState(new int[] { android.R.attr.state_selected }, selected);
		bg.addState(new int[] { android.R.attr.state_checked }, selected);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		return bg;
	}

	/**
	 * 判断指定包名的app是否安装
	 * 
	 * @param context
	 *            上下文环境
	 * @param packageName
	 *            包名
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that isn't installed, and
			// that exception is the only "false" signal after the empty check.
			context.getPackageManager().getPackageInfo(packageName.trim(),
					PackageManager.GET_GIDS);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 验证用户名字
	 * 
	 * @param user
	 * @return
	 */
	public static Pair<Boolean, String> validUserName(String user) {
		// Input is lowercased before matching, so uppercase letters pass. It must be a letter
		// followed by 5–19 letters or digits, 6–20 in total: "Abc123" passes, "1abcde" fails.
		String strRegex = "[a-z][a-z0-9]{5,19}";
		String des = null;
		boolean flag = true;
		if (TextUtils.isEmpty(user) || !user.toLowerCase().matches(strRegex)) {
			flag = false;
			des = "请输入账号6-20字母或数字，并以字母开头";
		}
		Pair<Boolean, String> p = new Pair<Boolean, String>(flag, des);
		return p;
	}

	/**
	 * 检查密码是否合法
	 * 
	 * @param pw
	 * @return
	 */
	public static Pair<Boolean, String> validPassWord(String pw) {
		String des = null;
		boolean flag = true;
		// Length 6–32 is checked before Chinese characters; a valid password gives (true, null).
		if (null == pw || pw.length() < 6 || pw.length() > 32) {
			flag = false;
			des = "密码不能少于6位且不能大于32位";
		} else if (containsChinese(pw)) {
			flag = false;
			des = "密码不能包含中文";
		}

		Pair<Boolean, String> p = new Pair<Boolean, String>(flag, des);
		return p;
	}

	private static boolean containsChinese(String str) {
		boolean hasChinese = false;
		if (null == str || "".equals(str.trim())) {
			return hasChinese;
		}
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			String s = String.valueOf(ch[i]);
			// Each char is tested against the CJK range U+4E00–U+9FA5; other scripts and
			// punctuation are allowed.
			if (Pattern.matches("[\u4e00-\u9fa5]", s)) {// 判断是否存在中文
				hasChinese = true;
				break;
			}
		}
		return hasChinese;
	}

	/**
	 * 启动app
	 * 
	 * @param context
	 * @param packageName
	 */
	public static boolean launchApp(Context context, String packageName) {

		PackageManager manager = context.getPackageManager();
		// packageName must be non-null because it is trimmed; the lookup returns null when the
		// package has no launch activity.
		Intent intent = manager.getLaunchIntentForPackage(packageName.trim());
		if (intent == null) {
			// 没有 intent
			return false;
		}
		// NEW_TASK lets the activity start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			if (Logger.DEBUG) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean formatMoney(String money) {
		if (money == null || "".equals(money)) {
			return false;
		}
		// Accepts a positive whole number or a decimal with one or two fraction digits, with no
		// leading zero except before the point: "12.5" and "0.50" pass; "0", "0.00" and "012"
		// fail.
		String format = "^(?!0(\\d|\\.0+$|$))\\d+(\\.\\d{1,2})?$";
		if (money.matches(format)) {
			return true;
		}
		return false;
	}

	public static void toastInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 渠道支付的金额
	 * 
	 * @param payChannel
	 * @return list
	 */
	public static List<String> payMoneyList(PayChannelList payChannel) {
		List<String> list = new ArrayList<String>();
		String moneys = payChannel.selectMoney;
		if (moneys != null) {
			// Each comma-separated entry is trimmed and loses its last two characters, so " 1000 "
			// becomes "10".
			String[] split = moneys.split(",");
			if (split == null) {
				return list;
			} else {
				for (String string : split) {
					list.add(string.trim().subSequence(0,
							string.trim().length() - 2).toString());
				}
				return list;
			}
		}
		return list;
	}

	public static boolean openApplication(Context context, String packagename) {
		Intent intent = createIntentByPackageName(context, packagename);
		if (intent != null) {
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Scans the launcher activities and takes the first whose package equals packagename exactly
	 * (no trimming here, unlike launchApp); returns null for a blank name or when there is no
	 * match.
	 */
	public static Intent createIntentByPackageName(Context context,
			String packagename) {
		if (packagename == null || packagename.trim().equals("")) {
			return null;
		}
		PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				mainIntent, 0);
		ResolveInfo match = null;
		if (apps != null) {
			int count = apps.size();
			for (int i = 0; i < count; i++) {
				ResolveInfo info = apps.get(i);
				ActivityInfo activityInfo = info.activityInfo;
				if (packagename.equals(activityInfo.packageName)) {
					match = info;
					break;
				}
			}
		}
		if (match == null) {
			return null;
		}
		ComponentName component = new ComponentName(packagename,
				match.activityInfo.name);

		Intent intent = new Intent();
		intent.setComponent(component);
		// setFlags replaces all flags, leaving only NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * 安装包
	 * 
	 * @param ctx
	 * @param file
	 */
	public static void installPackage(Context ctx, File file) {
		Logger.d(CLASS_NAME, "安装包 ---> " + file);
		if (null == ctx || null == file) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Converts full-width to half-width: the ideographic space 12288 becomes ASCII space 32, and
	 * chars 65281–65374 shift down by 65248 to 33–126. Example: full-width 'Ａ' (65313) becomes 'A'
	 * (65).
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/** 记录指定key的当前时间 */
	public static void writeTime2XML(Context context, String cur) {
		SharedPreferences prefs = context.getSharedPreferences("cmge_time",
				Context.MODE_PRIVATE);
		// Stores the current epoch milliseconds as text under key cur; commit writes
		// synchronously.
		prefs.edit().putString(cur, System.currentTimeMillis() + "").commit();
	}

	/**
	 * 截取包含指定关键字之间的字符串
	 * 
	 * @param str
	 *            要截取的字符串
	 * @param start
	 *            开始关键字符串
	 * @param end
	 *            结束关键字符串
	 * @return
	 */
	public static String substringStatusStr(String str, String start, String end) {
		String s = str;
		try {
			if (null == s) {
				return "";
			}

			// Returns "" when start is empty or not present. If end isn't found after start,
			// indexOf gives -1, substring throws and the catch returns "". Example: "a[ok]b" with
			// "[" and "]" gives "ok".
			if ("".equals(start) || !s.contains(start)) {
				return "";
			}
			s = s.substring(s.indexOf(start) + start.length());
			s = s.substring(0, s.indexOf(end));
		} catch (Exception e) {
			s = "";
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 验证验证码
	 * 
	 * @param context
	 * @param editable
	 * @param authCode
	 * @return
	 */
	public static boolean checkAuthCode(Context context, Editable editable,
			String authCode) {
		if (TextUtils.isEmpty(editable)) {
			Utils.toastInfo(context, "验证码不能为空");
			return false;
		}
		int length = editable.toString().length();
		// The length check uses the untrimmed text and the comparison the trimmed text. An empty
		// authCode skips the comparison, so any input of 4–6 characters passes.
		if (length < 4 || length > 6) {
			Utils.toastInfo(context, "请输入4—6位的验证码");
			return false;
		}
		if (!TextUtils.isEmpty(authCode)) {
			if (!authCode.equals(editable.toString().trim())) {
				Utils.toastInfo(context, "输入的验证码不正确");
				return false;
			}
		}

		return true;
	}

	/**
	 * 验证输入手机号码
	 * 
	 * @param context
	 * @param editable
	 * @return
	 */
	public static boolean checkoutPhoneNum(Context context, Editable editable) {
		if (TextUtils.isEmpty(editable)) {
			Utils.toastInfo(context, "请输入手机号");
			return false;
		}
		// matches() must cover the whole input: a '1' followed by exactly ten digits, 11
		// characters in all.
		String ereg = "^1\\d{10}";
		Pattern pattern = Pattern.compile(ereg);
		Matcher matcher = pattern.matcher(editable);
		boolean isPhoneNum = matcher.matches();
		if (!isPhoneNum) {
			Utils.toastInfo(context, "手机号码格式不正确");
		}
		return isPhoneNum;
	}

	public static void sendUserAction(final Context context,
			final UserAction userAction) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				
			}
		}).start();
	}

	/**
	 * 输入过滤，只允许数字和字母
	 * 
	 * @param editText
	 */
	public static void inputAccountOrPsw(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// Only the last character is checked; if it isn't an ASCII digit or letter it is
			// deleted. The deletion triggers this watcher again, so a run of such characters at
			// the end is removed one at a time. On empty text substring throws, and the empty
			// catch ignores it.
			public void afterTextChanged(Editable edt) {
				try {
					String temp = edt.toString();
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					int charCode = tem.toCharArray()[0];
					if (charCode >= 48 && charCode <= 57) {
						return;
					}
					if (charCode >= 65 && charCode <= 90) {
						return;
					}
					if (charCode >= 97 && charCode <= 122) {
						return;
					}
					edt.delete(temp.length() - 1, temp.length());
				} catch (Exception e) {
				}

			}

		});
	}

	/**
	 * 根据输入显示删除按钮，并去掉密码中的非数字、字母字符
	 * 
	 * @param view
	 * @param editText
	 */
	public static void inputPswShowDelete(final View view,
			final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Logger.d(CLASS_NAME, "inputPswShowDelete-onTextChanged------------->");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Logger.d(CLASS_NAME, "inputPswShowDelete-beforeTextChanged------------->");
			}

			@Override
			public void afterTextChanged(Editable edt) {
				Logger.d(CLASS_NAME, "inputPswShowDelete-afterTextChanged------------->");
				Logger.d(CLASS_NAME, "inputPswShowDelete-isFocusable----------->" + editText.isFocusable());
				// The delete view shows only while the field has text and focus, and it is updated
				// again on the nested call after a trailing character is removed.
				if (edt.toString().length() > 0 && editText.isFocused()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
				try {
					String temp = edt.toString();
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					int charCode = tem.toCharArray()[0];

					if (charCode >= 48 && charCode <= 57) {
						return;
					}
					if (charCode >= 65 && charCode <= 90) {
						return;
					}
					if (charCode >= 97 && charCode <= 122) {
						return;
					}
					// Same last-character rule as inputAccountOrPsw, and it likewise triggers this
					// watcher again.
					edt.delete(temp.length() - 1, temp.length());
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 从assets配置文件中读取XXWAN_GAME_ID
	 * 
	 */
	public static String getFromAssets(Context mctx,String fileName) {
		// The asset is read as a Properties file and only XXWAN_GAME_ID is taken; a missing asset
		// is caught and gives null, and a missing key also gives null.
		try (InputStream in = mctx.getResources().getAssets().open(fileName)) {

			 Properties properties = new Properties();
			 properties.load(in);

			String douID = (String)properties.get("XXWAN_GAME_ID");
			Logger.d(CLASS_NAME, "douID ="+douID);
			return douID;
		}catch (Exception e){
			e.printStackTrace();
			Logger.d(CLASS_NAME, "there is no this"+fileName+" in assets");
			return null;
		}
	}
	
	/**
	 * 获取清单meta-data中的值（去掉前两位字符）
	 * 
	 * @param activity
	 * @param matchmsg
	 * @return
	 */
	public static String getMeTaData(Context activity, String matchmsg) {
		if (matchmsg == null || "".equals(matchmsg)) {
			return "-1";
		}
		try {

			PackageManager pmag = activity.getPackageManager();
			ApplicationInfo info = pmag.getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// getString returns null for a missing or non-string value, and substring then throws,
			// which gives "-1". A string value loses its first two characters: "ab123" becomes
			// "123", and a two-character value leaves "" and also yields "-1".
			String channel = metaData.getString(matchmsg);
			String channelID = channel.substring(2, channel.length());
			Print.out("MeTaData" + channel);
			if (!TextUtils.isEmpty(channelID)) {
				return channelID;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-1";
	}

	public static String getNOXMeTaData(Context activity, String matchmsg) {
		if (matchmsg == null || "".equals(matchmsg)) {
			return "-1";
		}
		try {
			PackageManager pmag = activity.getPackageManager();
			ApplicationInfo info = pmag.getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Same lookup as getMeTaData but the value is returned whole; it is "-1" when missing
			// or empty.
			String meta = metaData.getString(matchmsg);
			if (!TextUtils.isEmpty(meta)) {
				return meta;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-1";
	}
}
