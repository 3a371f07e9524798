/*
 * Drives the wallpaper app through its screens with Robolectric to check the local library,
 * importing from the phone's albums, binding a PC by QR code, browser link or push, the
 * bound-devices screen and the storage choice. Before each test, phone() lays out primary storage
 * with free space and registers the media store, and photo() and libraryFile() then seed pictures
 * for the app to find. Each test acts through the AppHost rule, waits for the next activity with
 * runUntil and lets the app's threads run. It then checks views, toasts, files under the library
 * folder, the library's SQLite table and the server's bindings. The photos counter is the one
 * piece of state shared between calls, and it spaces out the added times of photos within a test.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.imagemanager.ThumbnailGridAdapter;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumListActivity;
import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumPreviewActivity;
import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumThumbListActivity;
import com.evrovan.wallpaper.qrcode.CaptureActivity;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.PreviewType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the local library, album import, the PC link, bound devices and the storage choice. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Every click, wait, back press and clock step in these tests goes through this rule, so it
	 * must stay the single host for the activities under test.
	 */
	@Rule
	public final AppHost host = new AppHost();
	/**
	 * The application context supplies resources, the content resolver, the package manager and
	 * the system services used below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/** The photos taken so far. */
	private int photos;

	/** The phone as Android lays its storage out (primary storage at storage/emulated/0, with room) and its media store. */
	@Before
	public void phone() throws Exception {
		// Primary storage sits in a temp folder named storage, so its path ends in
		// storage/emulated/0. The SD-card test resolves ../../sdcard1 from here to
		// storage/sdcard1, next to emulated.
		File primary = new File(RuntimeEnvironment.getTempDirectory().create("storage").toFile(), "emulated/0");
		primary.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(primary.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 2^20 blocks with 2^19 of them free and available, so the app's space checks on
		// primary storage find room.
		ShadowStatFs.registerStats(primary, 1 << 20, 1 << 19, 1 << 19);
		// Puts the test's media store under the "media" authority, so MediaStore URIs the app
		// queries resolve to it.
		Robolectric.setupContentProvider(AppHost.DeviceMediaStore.class, "media");
	}

	/**
	 * A photo on the phone: a JPEG in a folder of its storage, known to the media store, added a minute after the one
	 * before (the store lists the newest first; two photos added in the same second would come in either order). It
	 * is as large as a wallpaper that spans two screens.
	 */
	private File photo(String folder, String name) throws Exception {
		// The folder is relative to external storage: for example, DCIM/Camera and a.jpg become
		// storage/emulated/0/DCIM/Camera/a.jpg.
		File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		file.getParentFile().mkdirs();
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		// A blank RGB JPEG twice the screen width by one screen height; only its size matters
		// here.
		ImageIO.write(new BufferedImage(2 * screen.widthPixels, screen.heightPixels, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.TITLE, name);
		// The added time is in seconds. The first photo of a test gets the base value, the second
		// gets base+60, and so on, because photos++ hands the current count out before raising it.
		values.put(MediaStore.Images.Media.DATE_ADDED, 1500000000 + 60 * photos++);
		// Inserting into the external images URI is what makes the photo show up in the album list
		// and its counts.
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** A picture the app saved in its library folder earlier, named as it names them (id, origin code). */
	private static File libraryFile(String name, long modified) throws Exception {
		// The file goes straight into the library's base folder. Names such as 11_1001.jpg are
		// what the library sorts into categories.
		File file = new File(WallpaperCacheUtil.getBaseDir(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// 2048 zero bytes hold no decodable picture, which the grid test relies on to see a
			// failed page.
			out.write(new byte[2048]);
		}
		// The modification times order the files. In the grid test, the file with the later time
		// is the one shown first.
		file.setLastModified(modified);
		return file;
	}

	private static File inLibrary(String name) {
		// Only builds the path, so length() is 0 while the file does not exist yet.
		return new File(WallpaperCacheUtil.getBaseDir(), name);
	}

	/** Lets the app run until the picture has come into the library (its download runs on the app's threads). */
	private void untilDownloaded(String name) {
		// File.length() is 0 both for a missing file and for an empty one, so the loop waits
		// through either case. It gives up silently after 600 steps, and each caller asserts the
		// file's size afterwards.
		for (int step = 0; step < 600 && inLibrary(name).length() == 0; step++) {
			host.step();
		}
		// One more second lets the screen pick up the finished file before the test reads its
		// views.
		host.run(1000);
	}

	/** Lets the app run until the condition holds (the app's threads do the work), or fails after 30 s of its clock. */
	private void until(BooleanSupplier condition) {
		// Checks the condition before each step, so a condition that already holds costs no time.
		for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
			host.step();
		}
		// Fails the test if the condition still does not hold when the steps run out.
		assertTrue(condition.getAsBoolean());
	}

	/** The pictures the library's database lists as imported, in path order. */
	private List<String> importedRows() {
		List<String> paths = new ArrayList<>();
		// Opens the app's database file directly and read-only, so the check does not depend on
		// the app's own helper or on its open connections.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("shake_wallpaper.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// _wurl holds the path of the imported photo. Sorting by it makes the order fixed: a.jpg
		// comes before b.jpg in the same folder.
		try (Cursor rows = db.rawQuery("SELECT _wurl FROM manage_import ORDER BY _wurl", null)) {
			while (rows.moveToNext()) {
				paths.add(rows.getString(0));
			}
		} finally {
			// Closed in finally, so a failed query does not leave the database handle open for
			// later tests.
			db.close();
		}
		return paths;
	}

	/** The side panel's "my wallpapers" row. */
	private ImageManageListActivity openLibrary(MainActivity1_4 main) {
		// After the click it waits up to 3 s for the library screen, then runs a further second so
		// its category list fills.
		host.click(main.findViewById(R.id.rl_view_scan_images));
		ImageManageListActivity library = host.runUntil(ImageManageListActivity.class, 3000);
		host.run(1000);
		return library;
	}

	private void confirmDialog() {
		// Confirms the most recent dialog, then runs 1.5 s so the deletion it starts can finish.
		host.click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		host.run(1500);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether a toast with this text was shown, plain or in the app's own toast layout. */
	private boolean toastShown(String text) {
		// Toasts with a custom view are matched on their tv_msg text.
		for (Toast toast : shadowOf((android.app.Application) app).getShownToasts()) {
			if (toast.getView() != null && text.equals(((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString())) {
				return true;
			}
		}
		// Toasts with no custom view are matched by ShadowToast's own record.
		return ShadowToast.showedToast(text);
	}

	/** A finger drags the list's first row to the left and lets go. */
	private void swipeFirstRowLeft(ListView list) {
		// The vertical middle of the first visible row.
		float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
		// The finger goes from 80% of the width down to 30%, half the row's width in all. The last
		// move and the lift stay at the same x.
		float[] xs = { list.getWidth() * 0.8f, list.getWidth() * 0.6f, list.getWidth() * 0.3f, list.getWidth() * 0.3f };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			// The four events are 20 ms apart, at 0, 20, 40 and 60 ms after the down time.
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, actions[i], xs[i], y, 0));
		}
		host.run(1000);
	}

	/** The app's own link scheme, as the manifest declares it for the PC link. */
	private String linkScheme() {
		// Reads the first data scheme of the first intent filter the manifest gives
		// ImageManageActivity, so the links built here follow whatever the manifest declares.
		return shadowOf(app.getPackageManager()).getIntentFiltersForActivity(
				new ComponentName(app, ImageManageActivity.class)).get(0).getDataScheme(0);
	}

	/** The PC's link opened in the browser. */
	private void openLink(String query) {
		// The link is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
		app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkScheme() + "://?" + query))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Whether the server has this phone bound to the PC. */
	private static boolean boundOnServer(String pid) {
		// A binding belongs to this phone when its pid matches and its c field equals the device's
		// serial hash. is_fasten "1" means bound, and the method returns false when no such
		// binding exists.
		for (Map<String, String> binding : AppHost.server().bindings()) {
			if (binding.get("pid").equals(pid) && binding.get("c").equals(AppUtil.getDeviceSerialHash())) {
				return "1".equals(binding.get("is_fasten"));
			}
		}
		return false;
	}

	/** What the PC's server pushes to the phone when the PC sends it this wallpaper. */
	private static Intent pushFromPc(String owpId) throws Exception {
		// Asks the server which files it holds for this wallpaper id. Its wp_fileadd_s and
		// wp_fileadd values are copied into the push.
		JSONObject files = StartTest.serverJson("http://download.wallpapers.example/get_pc_wallpapers.php?owp_id=" + owpId);
		// The payload is a JSON object. Its pid is push- followed by the id (push-1005 for id
		// 1005), and the file addresses are copied unchanged.
		JSONObject payload = new JSONObject().put("type", 4).put("sound", 0).put("pid", "push-" + owpId)
				.put("content", "电脑传来的壁纸").put("info", "").put("title", "收到number张壁纸").put("ticker", "")
				.put("owp_id", owpId).put("wp_fileadd_s", files.getString("wp_fileadd_s"))
				.put("wp_fileadd", files.getString("wp_fileadd"));
		// The whole payload travels as one JSON string in the payload extra of the app's push
		// action.
		return new Intent("com.evrovan.pushservice.action.message.RECEIVE").putExtra("payload", payload.toString());
	}

	@Test
	public void libraryOverviewCountsCategoriesAndDeletesAWholeCategory() throws Exception {
		// Three library files: the test expects the first two to count under the downloaded
		// category and the third under the shaken one.
		MainActivity1_4 main = host.openTools();
		File down = libraryFile("11_1001.jpg", 1000000L);
		File set = libraryFile("12_1002.jpg", 2000000L);
		File shaken = libraryFile("13_1004.jpg", 3000000L);
		ImageManageListActivity library = openLibrary(main);
		ListView rows = (ListView) library.findViewById(R.id.list);
		assertEquals(Arrays.asList("我下载的", "2", "摇一摇换过的", "1"), AppHost.texts(rows).subList(0, 4));

		// In edit mode, a tap on the second row (the shaken category) selects it, and the bottom
		// bar deletes the selection once the dialog is confirmed.
		host.click(library.findViewById(R.id.btn_edit));
		host.click(rows.getChildAt(1));
		host.click(library.findViewById(R.id.bottom_layout));
		confirmDialog();
		// Deleting a category removes only that category's files from disk.
		assertFalse(shaken.exists());
		assertTrue(down.exists() && set.exists());
		// The count row still reads 2, and the emptied category disappears from the list
		// altogether.
		assertEquals(Arrays.asList("我下载的", "2"), AppHost.texts(rows).subList(0, 2));
		assertFalse(AppHost.texts(rows).contains("摇一摇换过的"));
	}

	/** Decoded as a device does, so that files which hold no picture fail as they do there. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void categoryGridShowsThumbnailsOpensThePreviewAndDeletesAnItem() throws Exception {
		MainActivity1_4 main = host.openTools();
		File older = libraryFile("21_1001.jpg", 1000000L);
		File newer = libraryFile("22_1002.jpg", 2000000L);
		ImageManageListActivity library = openLibrary(main);
		// Opens the first category, which holds both files.
		host.click(((ListView) library.findViewById(R.id.list)).getChildAt(0));
		ImageManageActivity grid = host.runUntil(ImageManageActivity.class, 3000);
		host.run(1000);
		ListView rows = (ListView) grid.findViewById(R.id.list_view);
		// Both files become items of the grid's adapter.
		assertEquals(2, ((ThumbnailGridAdapter) rows.getAdapter()).getItems().size());

		// Tapping the right-hand image of the first row opens the preview at index 1, the older
		// file, because the newer one comes first.
		host.click(rows.getChildAt(0).findViewById(R.id.iv_image1));
		ImagePreviewActivity preview = host.runUntil(ImagePreviewActivity.class, 3000);
		assertEquals(1, preview.getIntent().getIntExtra("index", -1));
		assertEquals(PreviewType.MY_DOWNLOAD, preview.getIntent().getSerializableExtra("type"));
		// The file holds no picture, so its page says that it failed to load.
		host.run(1000);
		// The page tagged 1 is the one for index 1. Its failure text is visible because the file
		// is only zero bytes.
		ImageViewGroup page = (ImageViewGroup) preview.findViewById(R.id.vp_big_image).findViewWithTag(1);
		assertEquals(View.VISIBLE, page.getIv().getTvFailure().getVisibility());
		host.back();

		// Back from the preview, the grid is looked up again, since its rows may have been
		// rebuilt.
		grid = host.runUntil(ImageManageActivity.class, 1000);
		rows = (ListView) grid.findViewById(R.id.list_view);
		// A long press on the left-hand image, the newer file, selects it for deletion.
		rows.getChildAt(0).findViewById(R.id.iv_image0).performLongClick();
		host.run(1000);
		host.click(grid.findViewById(R.id.bottom_layout));
		confirmDialog();
		// Only the selected, newer file is deleted, and the adapter shrinks to one item.
		assertFalse(newer.exists());
		assertTrue(older.exists());
		assertEquals(1, ((ThumbnailGridAdapter) rows.getAdapter()).getItems().size());
	}

	@Test
	public void importsPicturesChosenInAnAlbumAndItsPreviewAndRemovingThemKeepsThePhotos() throws Exception {
		// Two photos go into Camera and one into Screenshots, so the album list should show two
		// albums with counts 2 and 1.
		File first = photo("DCIM/Camera", "a.jpg");
		File second = photo("DCIM/Camera", "b.jpg");
		photo("Pictures/Screenshots", "c.jpg");
		ImageManageListActivity library = openLibrary(host.openTools());
		host.click(library.findViewById(R.id.btn_add));
		SystemAlbumListActivity albums = host.runUntil(SystemAlbumListActivity.class, 3000);
		host.run(1000);
		ListView albumRows = (ListView) albums.findViewById(R.id.list_view);
		assertEquals(Arrays.asList("Camera(推荐)", "2", "Screenshots(推荐)", "1"), AppHost.texts(albumRows));

		// Opens the Camera album, the first row.
		albumRows.performItemClick(albumRows.getChildAt(0), 0, 0);
		SystemAlbumThumbListActivity thumbs = host.runUntil(SystemAlbumThumbListActivity.class, 3000);
		host.run(500);
		GridView grid = (GridView) thumbs.findViewById(R.id.grid_view);
		// The newer photo b comes first: it is tapped, and a is checked in its preview.
		host.click(grid.getChildAt(0));
		grid.getChildAt(1).performLongClick();
		SystemAlbumPreviewActivity preview = host.runUntil(SystemAlbumPreviewActivity.class, 3000);
		host.click(preview.findViewById(R.id.btn_checked));
		host.run(500);
		assertEquals("导入(2)", text(preview, R.id.tv_import));
		// The bottom bar imports the two chosen pictures and moves on to the imported category.
		host.click(preview.findViewById(R.id.bottom_layout));

		ImageManageActivity imported = host.runUntil(ImageManageActivity.class, 3000);
		host.run(2000);
		assertEquals("成功导入2张壁纸", ShadowToast.getTextOfLatestToast());
		assertEquals("我导入的", text(imported, R.id.title_tv));
		ListView rows = (ListView) imported.findViewById(R.id.list_view);
		assertEquals(2, ((ThumbnailGridAdapter) rows.getAdapter()).getItems().size());
		// The table keeps each photo's original path; nothing is copied into the library folder.
		assertEquals(Arrays.asList(first.getPath(), second.getPath()), importedRows());

		// The last imported, a, comes first.
		rows.getChildAt(0).findViewById(R.id.iv_image0).performLongClick();
		host.run(1000);
		host.click(imported.findViewById(R.id.bottom_layout));
		confirmDialog();
		// Removing a from the library deletes only its row. The photo itself stays on the phone,
		// as the next check shows.
		assertEquals(Arrays.asList(second.getPath()), importedRows());
		assertTrue(first.exists());
	}

	@Test
	public void swipingAnAlbumSelectsItAllAndPicturesImportedBeforeAreReportedSo() throws Exception {
		File first = photo("DCIM/Camera", "a.jpg");
		File second = photo("DCIM/Camera", "b.jpg");
		ImageManageListActivity library = openLibrary(host.openTools());
		host.click(library.findViewById(R.id.btn_add));
		SystemAlbumListActivity albums = host.runUntil(SystemAlbumListActivity.class, 3000);
		host.run(1000);
		// The import bar stays hidden until something is chosen.
		assertEquals(View.GONE, albums.findViewById(R.id.bottom_layout).getVisibility());
		// A left swipe on an album row chooses every photo in it, two here.
		swipeFirstRowLeft((ListView) albums.findViewById(R.id.list_view));
		assertEquals("导入(2)", text(albums, R.id.tv_import));
		host.click(albums.findViewById(R.id.bottom_layout));
		host.runUntil(ImageManageActivity.class, 3000);
		host.run(1000);
		assertEquals("成功导入2张壁纸", ShadowToast.getTextOfLatestToast());

		host.back();
		library = host.runUntil(ImageManageListActivity.class, 3000);
		host.run(1000);
		ListView rows = (ListView) library.findViewById(R.id.list);
		// The last row of the library list leads to the album chooser again.
		host.click(rows.getChildAt(rows.getChildCount() - 1));
		albums = host.runUntil(SystemAlbumListActivity.class, 3000);
		host.run(1000);
		swipeFirstRowLeft((ListView) albums.findViewById(R.id.list_view));
		host.click(albums.findViewById(R.id.bottom_layout));
		host.runUntil(ImageManageActivity.class, 3000);
		host.run(1000);
		// A second import of the same album adds nothing and reports both pictures as already
		// imported.
		assertEquals("这2张壁纸之前都已导入", ShadowToast.getTextOfLatestToast());
		// The table still holds exactly one row per photo, with no duplicates.
		assertEquals(Arrays.asList(first.getPath(), second.getPath()), importedRows());
	}

	@Test
	public void qrCodeOfThePcBindsThePhoneAndFetchesThePcsWallpaper() throws Exception {
		// Every sound the app plays reports a 200 ms length and no preparation delay, so the
		// player does not stall the scan.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.ib_scan));
		CaptureActivity capture = host.runUntil(CaptureActivity.class, 3000);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// The callbacks are copied first, so callbacks that add or remove themselves while being
		// run cannot break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// The camera shows the PC's QR code in its next preview frame (NV21, 640x480).
		BitMatrix code = new QRCodeWriter().encode(linkScheme() + "://bind?pid=PC-QR&pn=Office&owp_id=1003",
				BarcodeFormat.QR_CODE, 200, 200);
		// An NV21 frame holds a full-size Y plane and half as much again for colour: 640*480*3/2 =
		// 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// A white frame; only the Y plane is drawn into below.
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Dark modules become 0 and light ones 255. The 200×200 code is centred:
				// (640-200)/2 = 220 across and (480-200)/2 = 140 down.
				frame[(140 + y) * 640 + 220 + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		// The camera is reached by reflection through the activity's camera manager, so that its
		// preview callback can be handed this frame.
		Field manager = CaptureActivity.class.getDeclaredField("cameraManager");
		manager.setAccessible(true);
		Field camera = manager.getType().getDeclaredField("camera");
		camera.setAccessible(true);
		shadowOf((Camera) camera.get(manager.get(capture))).invokePreviewCallback(frame);

		// A decoded bind link opens the PC category screen.
		ImageManageActivity scan = host.runUntil(ImageManageActivity.class, 3000);
		untilDownloaded("1003_1006.jpg");
		// After binding, the app toasts the PC's name from the link's pn field.
		until(() -> ShadowToast.showedToast("已成功绑定电脑\"Office\""));
		assertTrue(boundOnServer("PC-QR"));
		assertEquals("电脑传来的", text(scan, R.id.title_tv));
		// More than 1024 bytes means a real downloaded picture, not an empty or placeholder file.
		assertTrue(inLibrary("1003_1006.jpg").length() > 1024);
		assertEquals(1, ((ThumbnailGridAdapter) ((ListView) scan.findViewById(R.id.list_view)).getAdapter()).getItems().size());
	}

	@Test
	public void pcLinkWithoutItsQueryOpensTheLibrary() {
		host.openMain();
		app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkScheme() + "://bind"))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// A bind link without its query still opens the library screen, and that screen stays
		// open.
		assertFalse(host.runUntil(ImageManageActivity.class, 3000).isFinishing());
	}

	@Test
	public void pcLinkFromTheBrowserBindsThePhoneAndPicturesThePcSendsArriveWithTheList() throws Exception {
		host.openMain();
		AppHost.onWifi();
		// A link with owp_id binds the phone and also fetches that wallpaper.
		openLink("pid=PC-LINK&pn=Desk&owp_id=1004");
		host.runUntil(ImageManageActivity.class, 3000);
		untilDownloaded("1004_1006.jpg");
		until(() -> ShadowToast.showedToast("已成功绑定电脑\"Desk\""));
		assertTrue(boundOnServer("PC-LINK"));
		assertTrue(inLibrary("1004_1006.jpg").length() > 1024);

		// The server is expected to report 1 for sending wallpaper 1006 to PC-LINK.
		assertEquals(1, AppHost.server().sendFromPc("PC-LINK", "1006"));
		host.back();
		ImageManageListActivity library = host.runUntil(ImageManageListActivity.class, 3000);
		host.run(1000);
		// The first row of the library list is the PC category. Opening it fetches what the PC
		// sent.
		host.click(((ListView) library.findViewById(R.id.list)).getChildAt(0));
		ImageManageActivity scan = host.runUntil(ImageManageActivity.class, 3000);
		untilDownloaded("1006_1007.jpg");
		assertTrue(inLibrary("1006_1007.jpg").length() > 1024);
		// The grid lists the first picture together with the one just sent.
		assertEquals(2, ((ThumbnailGridAdapter) ((ListView) scan.findViewById(R.id.list_view)).getAdapter()).getItems().size());
	}

	@Test
	public void pictureThePcPushesDownloadsIntoTheLibrary() throws Exception {
		host.openTools();
		AppHost.onWifi();
		// The push alone starts the download; no screen has to be open.
		app.sendBroadcast(pushFromPc("1005"));
		untilDownloaded("1005_1007.jpg");
		assertTrue(inLibrary("1005_1007.jpg").length() > 1024);
		ImageManageListActivity library = openLibrary(host.runUntil(MainActivity1_4.class, 1000));
		// The pushed picture is counted under the PC category, which lists first.
		assertEquals(Arrays.asList("电脑传来的", "1"), AppHost.texts(library.findViewById(R.id.list)).subList(0, 2));
	}

	/** The bound-devices row showing this PC name, or -1. */
	private static int rowOf(ListView rows, String name) {
		// Returns -1 when the list is hidden. PC names appear in quotes, for example "\"Laptop\"".
		for (int i = 0; rows.getVisibility() == View.VISIBLE && i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_pc_name)).getText().toString().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static String state(ListView rows, int row) {
		return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_bind_state)).getText().toString();
	}

	@Test
	public void boundDevicesListThePcsAndUnbindBindAndDeleteThem() throws Exception {
		host.openTools();
		// A link with no owp_id only binds the PC, without fetching a picture.
		openLink("pid=PC-DEV&pn=Laptop");
		host.runUntil(ImageManageActivity.class, 3000);
		host.run(2000);
		// Two back presses return to the main screen, where the settings row opens the device
		// manager.
		host.back();
		host.runUntil(ImageManageListActivity.class, 3000);
		host.back();
		host.click(host.runUntil(MainActivity1_4.class, 3000).findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 3000);
		host.click(settings.findViewById(R.id.i_device_manage));
		FlyDevicesManageActivity devices = host.runUntil(FlyDevicesManageActivity.class, 3000);
		host.run(2000);
		ListView rows = (ListView) devices.findViewById(R.id.list_view);
		int laptop = rowOf(rows, "\"Laptop\"");
		assertEquals("已绑定", state(rows, laptop));

		// A tap on a bound row unbinds it on the server; a second tap binds it again.
		rows.performItemClick(rows.getChildAt(laptop), laptop, laptop);
		host.run(2000);
		assertEquals("未绑定", state(rows, laptop));
		assertFalse(boundOnServer("PC-DEV"));
		rows.performItemClick(rows.getChildAt(laptop), laptop, laptop);
		host.run(2000);
		assertEquals("已绑定", state(rows, laptop));
		assertTrue(boundOnServer("PC-DEV"));

		// A long press reveals the row's delete control.
		rows.getChildAt(laptop).performLongClick();
		host.run(500);
		host.click(rows.getChildAt(laptop).findViewById(R.id.back_delete_text));
		host.run(2000);
		assertEquals(-1, rowOf(rows, "\"Laptop\""));
		// Deleting removes the binding from the server altogether, not just its bound flag.
		assertFalse(AppHost.server().bindings().toString().contains("PC-DEV"));
		host.back();
		// Reopening the screen shows that the deletion holds after a fresh load.
		host.click(settings.findViewById(R.id.i_device_manage));
		devices = host.runUntil(FlyDevicesManageActivity.class, 3000);
		host.run(2000);
		assertEquals(-1, rowOf((ListView) devices.findViewById(R.id.list_view), "\"Laptop\""));
	}

	@Test
	public void storageChoiceMovesTheLibraryToTheSdCard() throws Exception {
		MainActivity1_4 main = host.openTools();
		// The canonical path turns storage/emulated/0/../../sdcard1 into storage/sdcard1.
		File card = new File(Environment.getExternalStorageDirectory(), "../../sdcard1").getCanonicalFile();
		card.mkdirs();
		// A removable, mounted volume labelled SD, which the storage choice offers as its second
		// entry.
		shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
				"sdcard1", card, "SD", UserHandle.CURRENT, Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		// The card gets the same room as primary storage.
		ShadowStatFs.registerStats(card, 1 << 20, 1 << 19, 1 << 19);
		File picture = libraryFile("31_1001.jpg", 1000000L);
		host.click(main.findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 3000);
		// Until a choice is made, the setting shows phone storage.
		assertEquals(Arrays.asList("壁纸存储位置", "手机存储"), AppHost.texts(settings.findViewById(R.id.i_image_path)));

		host.click(settings.findViewById(R.id.i_image_path));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.list_view);
		assertEquals("SD卡", AppHost.texts(choices.getChildAt(1)).get(0));
		host.click(choices.getChildAt(1));
		// Choosing the card and confirming moves the library's files.
		host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		host.run(2000);
		assertEquals(Arrays.asList("壁纸存储位置", "SD卡"), AppHost.texts(settings.findViewById(R.id.i_image_path)));
		// The old file is gone. inLibrary now resolves through the new base folder.
		assertFalse(picture.exists());
		File moved = inLibrary(picture.getName());
		// The trailing slash in the prefix keeps a sibling folder such as sdcard10 from passing
		// the check.
		assertTrue(moved.getPath(), moved.exists() && moved.getCanonicalPath().startsWith(card.getPath() + "/"));
	}

	@Test
	public void sdCardSharedOverUsbOrUnmountedIsReportedAndNothingIsSaved() throws Exception {
		host.openMain();
		AppHost.onWifi();
		// With storage shared over USB, the link's download should toast that state and save
		// nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		openLink("pid=PC-SD&owp_id=1007");
		host.runUntil(ImageManageActivity.class, 3000);
		host.run(2000);
		until(() -> toastShown("SD卡正在USB共享中"));

		// With storage unmounted, a pushed picture hits the other storage toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		app.sendBroadcast(pushFromPc("1008"));
		host.run(2000);
		until(() -> toastShown("SD卡未挂载或空间不足"));
		// Neither picture reached the library.
		assertFalse(inLibrary("1007_1006.jpg").exists());
		assertFalse(inLibrary("1008_1007.jpg").exists());
	}
}
