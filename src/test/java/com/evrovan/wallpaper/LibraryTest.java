package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.imagemanager.ThumbnailGridAdapter;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.util.PreviewType;

import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumListActivity;
import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumPreviewActivity;
import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumThumbListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private final AppHost host = new AppHost();

	/** The phone's storage as Android lays it out: the primary storage mounted at storage/emulated/0, with room. */
	@Before
	public void phoneStorage() throws Exception {
		File primary = new File(RuntimeEnvironment.getTempDirectory().create("storage").toFile(), "emulated/0");
		primary.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(primary.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(primary, 1 << 20, 1 << 19, 1 << 19);
	}

	/**
	 * The device's media store, which Robolectric lacks: Android's media provider keeps images and thumbnails in
	 * SQLite and files each image under its folder (bucket).
	 */
	public static class DeviceMediaStore extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT,"
					+ " _display_name TEXT, description TEXT, mime_type TEXT, _size INTEGER, bucket_id TEXT,"
					+ " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
			db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id TEXT, kind INTEGER)");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPath().contains("thumbnails") ? "thumbnails" : "images";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(table(uri));
			return builder.query(db, projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (table(uri).equals("images")) {
				File folder = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
				values.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
				values.put("bucket_display_name", folder.getName());
				values.put("date_added", System.currentTimeMillis() / 1000);
			}
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** A photo taken or saved on the device: a JPEG file in a folder of the SD card, known to the media store. */
	private static File photo(String folder, String name, int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		file.getParentFile().mkdirs();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(image, "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.TITLE, name);
		WallpaperApplication.getAppContext().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** A picture file in the library's folder, as the app names them: id, origin code. */
	private static File libraryFile(String name, long modified) throws Exception {
		File base = WallpaperCacheUtil.getBaseDir();
		base.mkdirs();
		File file = new File(base, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[2048]);
		}
		file.setLastModified(modified);
		return file;
	}

	private ImageManageListActivity openLibrary(MainActivity1_4 main) {
		host.click(main.findViewById(R.id.rl_view_scan_images));
		ImageManageListActivity library = host.runUntil(ImageManageListActivity.class, 3000);
		host.run(1000);
		return library;
	}

	private static ListView shownList(android.app.Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 720, 4000);
		return list;
	}

	private void confirmDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		host.run(1500);
	}

	@Test
	public void libraryOverviewCountsCategoriesAndDeletesAWholeCategory() throws Exception {
		MainActivity1_4 main = host.openMain();
		File down = libraryFile("11_1001.jpg", 1000000L);
		File set = libraryFile("12_1002.jpg", 2000000L);
		File shaken = libraryFile("13_1004.jpg", 3000000L);
		ImageManageListActivity library = openLibrary(main);

		List<String> texts = AppHost.texts(library.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我下载的", "2", "摇一摇换过的", "1")));

		host.click(library.findViewById(R.id.btn_edit));
		ListView rows = shownList(library, R.id.list);
		host.click(rows.getChildAt(1));
		host.click(library.findViewById(R.id.bottom_layout));
		confirmDialog();

		assertFalse(shaken.exists());
		assertTrue(down.exists() && set.exists());
		texts = AppHost.texts(library.getWindow().getDecorView());
		assertFalse(texts.toString(), texts.contains("摇一摇换过的"));
	}

	@Test
	public void categoryGridShowsThumbnailsOpensThePreviewAndDeletesAnItem() throws Exception {
		MainActivity1_4 main = host.openMain();
		File older = libraryFile("21_1001.jpg", 1000000L);
		File newer = libraryFile("22_1002.jpg", 2000000L);
		ImageManageListActivity library = openLibrary(main);
		host.click(shownList(library, R.id.list).getChildAt(0));
		ImageManageActivity grid = host.runUntil(ImageManageActivity.class, 3000);
		host.run(1000);
		ListView rows = shownList(grid, R.id.list_view);
		assertEquals(1, rows.getAdapter().getCount());

		host.click(rows.getChildAt(0).findViewById(R.id.iv_image1));
		ImagePreviewActivity preview = host.runUntil(ImagePreviewActivity.class, 3000);
		assertEquals(1, preview.getIntent().getIntExtra("index", -1));

		assertEquals(PreviewType.MY_DOWNLOAD, preview.getIntent().getSerializableExtra("type"));
		host.back();
		host.run(500);

		grid = host.runUntil(ImageManageActivity.class, 1000);
		rows = shownList(grid, R.id.list_view);
		rows.getChildAt(0).findViewById(R.id.iv_image0).performLongClick();
		host.run(1000);
		host.click(grid.findViewById(R.id.bottom_layout));
		confirmDialog();
		assertFalse(newer.exists());
		assertTrue(older.exists());
	}

	@Test
	public void importsPicturesChosenInAnAlbumAndItsPreviewIntoTheLibrary() throws Exception {
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		File first = photo("DCIM/Camera", "a.jpg", 640, 480);
		File second = photo("DCIM/Camera", "b.jpg", 640, 480);
		photo("Pictures/Screenshots", "c.jpg", 320, 470);
		ImageManageListActivity library = openLibrary(host.openMain());
		host.click(library.findViewById(R.id.btn_add));
		SystemAlbumListActivity albums = host.runUntil(SystemAlbumListActivity.class, 3000);
		host.run(1000);
		ListView albumRows = (ListView) albums.findViewById(R.id.list_view);
		assertEquals(Arrays.asList("Camera(推荐)", "2", "Screenshots(推荐)", "1"), AppHost.texts(albumRows));

		albumRows.performItemClick(albumRows.getChildAt(0), 0, 0);
		SystemAlbumThumbListActivity thumbs = host.runUntil(SystemAlbumThumbListActivity.class, 3000);
		host.run(500);
		GridView grid = (GridView) thumbs.findViewById(R.id.grid_view);
		host.click(grid.getChildAt(0));
		grid.getChildAt(1).performLongClick();
		SystemAlbumPreviewActivity preview = host.runUntil(SystemAlbumPreviewActivity.class, 3000);
		host.click(preview.findViewById(R.id.btn_checked));
		host.run(500);
		assertEquals("导入(2)", ((TextView) preview.findViewById(R.id.tv_import)).getText().toString());
		host.click(preview.findViewById(R.id.bottom_layout));

		ImageManageActivity imported = host.runUntil(ImageManageActivity.class, 3000);
		host.run(1000);
		assertEquals("成功导入2张壁纸", ShadowToast.getTextOfLatestToast());
		assertEquals("我导入的", ((TextView) imported.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(1, ((ListView) imported.findViewById(R.id.list_view)).getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList(first.getPath(), second.getPath())), importedRows());
	}

	/** The pictures the library's database lists as imported. */
	private static Set<String> importedRows() {
		Set<String> paths = new HashSet<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(WallpaperApplication.getAppContext()
				.getDatabasePath("shake_wallpaper.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor rows = db.rawQuery("SELECT _wurl FROM manage_import", null)) {
			while (rows.moveToNext()) {
				paths.add(rows.getString(0));
			}
		} finally {
			db.close();
		}
		return paths;
	}

	/** The app's own link scheme, as the manifest declares it for the PC link. */
	private static String linkScheme() {
		android.content.pm.PackageManager pm = WallpaperApplication.getAppContext().getPackageManager();
		return org.robolectric.Shadows.shadowOf(pm).getIntentFiltersForActivity(new android.content.ComponentName(
				WallpaperApplication.getAppContext(), ImageManageActivity.class)).get(0).getDataScheme(0);
	}

	/** A camera preview frame (NV21, 640x480) showing a QR code of the text on white. */
	private static byte[] previewFrame(String text) throws Exception {
		com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (code.get(x, y)) {
					frame[(140 + y) * 640 + 220 + x] = 0;
				}
			}
		}
		return frame;
	}

	@Test
	public void qrCodeOfThePcBindsThePhoneAndFetchesThePcsWallpaper() throws Exception {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
		MainActivity1_4 main = host.openMain();
		host.click(main.findViewById(R.id.ib_scan));
		com.evrovan.wallpaper.qrcode.CaptureActivity capture = host.runUntil(com.evrovan.wallpaper.qrcode.CaptureActivity.class, 3000);
		android.view.SurfaceView surface = (android.view.SurfaceView) capture.findViewById(R.id.preview_view);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(surface).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		java.lang.reflect.Field managerField = capture.getClass().getDeclaredField("cameraManager");
		managerField.setAccessible(true);
		Object manager = managerField.get(capture);
		java.lang.reflect.Field cameraField = manager.getClass().getDeclaredField("camera");
		cameraField.setAccessible(true);
		android.hardware.Camera camera = (android.hardware.Camera) cameraField.get(manager);
		org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(
				previewFrame(linkScheme() + "://bind?pid=PC-QR&pn=Office&owp_id=1003"));
		ImageManageActivity scan = host.runUntil(ImageManageActivity.class, 3000);
		host.run(3000);
		assertTrue(ShadowToast.showedToast("已成功绑定电脑\"Office\""));
		assertTrue(AppHost.server().bindings().toString(), boundOnServer("PC-QR"));
		assertEquals("电脑传来的", ((TextView) scan.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(new File(WallpaperCacheUtil.getBaseDir(), "1003_1006.jpg").length() > 1024);
		assertEquals(1, ((ListView) scan.findViewById(R.id.list_view)).getAdapter().getCount());
	}

	/** Whether the server has this phone bound to the PC. */
	private static boolean boundOnServer(String pid) {
		for (java.util.Map<String, String> binding : AppHost.server().bindings()) {
			if (binding.get("pid").equals(pid) && binding.get("c").equals(com.evrovan.wallpaper.util.AppUtil.getDeviceSerialHash())) {
				return "1".equals(binding.get("is_fasten"));
			}
		}
		return false;
	}

	/** The device joins a WiFi network. */
	private static void onWifi() {
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) WallpaperApplication.getAppContext()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
	}

	@Test
	public void pictureThePcPushesDownloadsIntoTheLibrary() throws Exception {
		host.openMain();
		onWifi();
		org.json.JSONObject files = StartTest.serverJson("http://download.wallpapers.example/get_pc_wallpapers.php?owp_id=1005");
		org.json.JSONObject payload = new org.json.JSONObject().put("type", 4).put("sound", 0).put("pid", "push-14")
				.put("content", "电脑传来的壁纸").put("info", "").put("title", "收到number张壁纸").put("ticker", "")
				.put("owp_id", "1005").put("wp_fileadd_s", files.getString("wp_fileadd_s"))
				.put("wp_fileadd", files.getString("wp_fileadd"));
		WallpaperApplication.getAppContext().sendBroadcast(new android.content.Intent(
				"com.evrovan.pushservice.action.message.RECEIVE").putExtra("payload", payload.toString()));
		host.run(3000);
		assertTrue(new File(WallpaperCacheUtil.getBaseDir(), "1005_1007.jpg").length() > 1024);
		ImageManageListActivity library = openLibrary(host.runUntil(MainActivity1_4.class, 1000));
		assertEquals(Arrays.asList("电脑传来的", "1"), AppHost.texts(library.findViewById(R.id.list)).subList(0, 2));
	}

	@Test
	public void pcLinkFromTheBrowserBindsThePhoneAndPicturesThePcSendsArriveWithTheList() throws Exception {
		host.openMain();
		onWifi();
		WallpaperApplication.getAppContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(linkScheme() + "://?pid=PC-LINK&pn=Desk&owp_id=1004"))
				.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
		ImageManageActivity scan = host.runUntil(ImageManageActivity.class, 3000);
		host.run(3000);
		assertTrue(ShadowToast.showedToast("已成功绑定电脑\"Desk\""));
		assertTrue(boundOnServer("PC-LINK"));
		assertTrue(new File(WallpaperCacheUtil.getBaseDir(), "1004_1006.jpg").length() > 1024);

		for (Object o : com.evrovan.wallpaper.imagemanager.WallpaperMemory.getWallpapers()) System.out.println("PROBE mem " + ((com.evrovan.wallpaper.db.WallpaperInfo) o).getId() + " " + ((com.evrovan.wallpaper.db.WallpaperInfo) o).getDownloadState());
		System.out.println("PROBE reqs " + AppHost.server().requests().stream().filter(r -> r.contains("1004")).collect(java.util.stream.Collectors.toList()));
		assertEquals(1, AppHost.server().sendFromPc("PC-LINK", "1006"));
		host.back();
		ImageManageListActivity library = host.runUntil(ImageManageListActivity.class, 3000);
		host.run(1000);
		host.click(((ListView) library.findViewById(R.id.list)).getChildAt(0));
		scan = host.runUntil(ImageManageActivity.class, 3000);
		host.run(3000);
		assertTrue(new File(WallpaperCacheUtil.getBaseDir(), "1006_1007.jpg").length() > 1024);
		for (Object o : ((ThumbnailGridAdapter) ((ListView) scan.findViewById(R.id.list_view)).getAdapter()).getItems()) System.out.println("PROBE item " + ((com.evrovan.wallpaper.db.WallpaperInfo) o).getId() + " " + ((com.evrovan.wallpaper.db.WallpaperInfo) o).getPath()+ " " + ((com.evrovan.wallpaper.db.WallpaperInfo) o).getDownloadState());
		System.out.println("PROBE files " + Arrays.toString(WallpaperCacheUtil.getBaseDir().list()));
		assertEquals(2, ((ThumbnailGridAdapter) ((ListView) scan.findViewById(R.id.list_view)).getAdapter()).getItems().size());
	}

	/** Binds the phone to a PC through the PC's link, as the browser opens it, and comes back to the main screen. */
	private MainActivity1_4 bindThroughLink(String pid, String name) {
		WallpaperApplication.getAppContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(linkScheme() + "://?pid=" + pid + "&pn=" + name)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
		host.runUntil(ImageManageActivity.class, 3000);
		host.run(2000);
		host.back();
		host.runUntil(ImageManageListActivity.class, 3000);
		host.back();
		return host.runUntil(MainActivity1_4.class, 3000);
	}

	@Test
	public void boundDevicesListThePcsAndUnbindBindAndDeleteThem() throws Exception {
		host.openMain();
		MainActivity1_4 main = bindThroughLink("PC-DEV", "Laptop");
		host.click(main.findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 3000);
		host.click(settings.findViewById(R.id.i_device_manage));
		FlyDevicesManageActivity devices = host.runUntil(FlyDevicesManageActivity.class, 3000);
		host.run(2000);
		ListView rows = (ListView) devices.findViewById(R.id.list_view);
		assertEquals(Arrays.asList("删除", "\"Laptop\"", "已绑定"), AppHost.texts(rows));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		host.run(2000);
		assertEquals("未绑定", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_bind_state)).getText().toString());
		assertFalse(boundOnServer("PC-DEV"));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		host.run(2000);
		assertEquals("已绑定", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_bind_state)).getText().toString());
		assertTrue(boundOnServer("PC-DEV"));

		rows.getChildAt(0).performLongClick();
		host.run(500);
		host.click(rows.getChildAt(0).findViewById(R.id.back_delete_text));
		host.run(2000);
		assertEquals(View.VISIBLE, devices.findViewById(R.id.empty_layout).getVisibility());
		assertFalse(AppHost.server().bindings().toString().contains("PC-DEV"));
		host.back();
		host.click(settings.findViewById(R.id.i_device_manage));
		devices = host.runUntil(FlyDevicesManageActivity.class, 3000);
		host.run(2000);
		assertEquals(View.VISIBLE, devices.findViewById(R.id.empty_layout).getVisibility());
	}

	/** An SD card in the phone's slot, mounted with room to spare. */
	private static File sdCard() throws Exception {
		File card = new File(Environment.getExternalStorageDirectory(), "../../sdcard1").getCanonicalFile();
		card.mkdirs();
		android.os.storage.StorageManager storage = (android.os.storage.StorageManager) WallpaperApplication.getAppContext()
				.getSystemService(android.content.Context.STORAGE_SERVICE);
		org.robolectric.Shadows.shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder(
				"sdcard1", card, "SD", android.os.UserHandle.CURRENT, Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		ShadowStatFs.registerStats(card, 1 << 20, 1 << 19, 1 << 19);
		return card;
	}

	@Test
	public void storageChoiceMovesTheLibraryToTheSdCard() throws Exception {
		MainActivity1_4 main = host.openMain();
		File card = sdCard();
		File picture = libraryFile("31_1001.jpg", 1000000L);
		host.click(main.findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 3000);
		assertEquals(Arrays.asList("壁纸存储位置", "手机存储"), AppHost.texts(settings.findViewById(R.id.i_image_path)));
		host.click(settings.findViewById(R.id.i_image_path));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.list_view);
		assertEquals("SD卡", AppHost.texts(choices.getChildAt(1)).get(0));
		host.click(choices.getChildAt(1));
		host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		host.run(2000);

		assertEquals(Arrays.asList("壁纸存储位置", "SD卡"), AppHost.texts(settings.findViewById(R.id.i_image_path)));
		assertFalse(picture.exists());
		File moved = new File(WallpaperCacheUtil.getBaseDir(), picture.getName());
		assertTrue(moved.getPath(), moved.exists() && moved.getCanonicalPath().startsWith(card.getPath() + "/"));
	}
}
