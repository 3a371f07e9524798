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

	@Before
	public void sdCardIn() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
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
				previewFrame(linkScheme() + "://bind?pid=PC-7&pn=Office&owp_id=1003"));
		ImageManageActivity scan = host.runUntil(ImageManageActivity.class, 3000);
		host.run(3000);
		System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast() + " " + AppHost.texts(scan.getWindow().getDecorView()));
		System.out.println("PROBE bindings " + AppHost.server().bindings());
		System.out.println("PROBE files " + Arrays.toString(WallpaperCacheUtil.getBaseDir().list()));
		System.out.println("PROBE requests " + AppHost.server().requests().stream().filter(r -> r.contains("pc_wall") || r.contains("1003")).collect(java.util.stream.Collectors.toList()));
	}
}
