package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The wallpaper catalogue of the local server, read from its data folder, and the answers computed
 * from it (lists, pages, dates, searches, banners, menu, sources, version, welcome picture).
 */
final class Catalog {
	/** Prefix of the picture URLs handed out; the app's HTTP proxy setting brings them back here. */
	static final String ROOT = "http://download.wallpaper.example/";
	/** Host of pictures sent from a PC (the app tells them apart by it). */
	static final String PC_ROOT = "http://wallpaper.acme.example/";
	static final String APK_ROOT = "http://download.android.bizhi.evrovan.com/apk/";
	/** Category ids the app itself uses for the hot list and the daily list. */
	static final String HOT = "0";
	static final String DAILY = "100";
	static final int PAGE = 8;
	static final int DAYS_PAGE = 3;

	/** One wallpaper of wallpapers.json. */
	static final class Wallpaper {
		String id;
		String name;
		String author;
		long date;
		double offset;
		int color;
		List<String> cates;
		List<String> tags;
	}

	private final List<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
	private final List<Wallpaper> fileOrder = new ArrayList<Wallpaper>();
	private final Map<String, Wallpaper> byId = new HashMap<String, Wallpaper>();
	private final Map<String, Object> categories;
	private final Map<String, Object> sources;
	private final Map<String, Object> version;
	private final Map<String, Object> welcome;
	/** The editors' banners (web page, feedback, library, search), each with the wallpaper it shows. */
	private final List<Map<String, Object>> editorial;
	private final Map<String, Integer> downloads = new HashMap<String, Integer>();

	@SuppressWarnings("unchecked")
	Catalog(File dir) throws IOException {
		for (Object o : (List<Object>) read(dir, "wallpapers.json")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Wallpaper w = new Wallpaper();
			w.id = (String) m.get("id");
			w.name = (String) m.get("name");
			w.author = m.containsKey("author") ? (String) m.get("author") : "";
			w.date = seconds((String) m.get("date"));
			w.offset = ((Number) m.get("offset")).doubleValue();
			w.color = Integer.parseInt((String) m.get("color"), 16);
			w.cates = (List<String>) (List<?>) m.get("cates");
			w.tags = (List<String>) (List<?>) m.get("tags");
			fileOrder.add(w);
			byId.put(w.id, w);
		}
		wallpapers.addAll(fileOrder);
		Collections.sort(wallpapers, new Comparator<Wallpaper>() {
			@Override
			public int compare(Wallpaper a, Wallpaper b) {
				return a.date != b.date ? Long.compare(b.date, a.date) : a.id.compareTo(b.id);
			}
		});
		categories = (Map<String, Object>) read(dir, "categories.json");
		sources = (Map<String, Object>) read(dir, "sources.json");
		version = (Map<String, Object>) read(dir, "version.json");
		welcome = (Map<String, Object>) read(dir, "welcome.json");
		editorial = (List<Map<String, Object>>) read(dir, "banners.json");
	}

	private static Object read(File dir, String name) throws IOException {
		return Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	/** A "yyyy-MM-dd" day as seconds at its start in China's time zone. */
	static long seconds(String day) {
		return LocalDate.parse(day).atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond();
	}

	Wallpaper wallpaper(String id) {
		return id == null ? null : byId.get(id);
	}

	synchronized void countDownload(String id) {
		Integer n = downloads.get(id);
		downloads.put(id, n == null ? 1 : n + 1);
	}

	static String picPath(Wallpaper w, int width, int height) {
		return "pic/" + w.id + "_" + width + "x" + height + ".jpg";
	}

	static String pic(Wallpaper w, int width, int height) {
		return ROOT + picPath(w, width, height);
	}

	static String hex(int rgb) {
		return String.format("%06X", rgb);
	}

	/** An ordered JSON object of the given keys and values. */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> categoryList() {
		return (List<Map<String, Object>>) (List<?>) categories.get("categories");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> tabs(Map<String, Object> category) {
		Object tabs = category.get("tabs");
		return tabs == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) tabs;
	}

	@SuppressWarnings("unchecked")
	private String mainId() {
		return (String) ((Map<String, Object>) categories.get("main")).get("cate_id");
	}

	/** The first-level category that is, or holds as a sub-tab, the given id; null if none. */
	private Map<String, Object> categoryOf(String cateId) {
		for (Map<String, Object> c : categoryList()) {
			if (cateId.equals(c.get("cate_id"))) {
				return c;
			}
			for (Map<String, Object> tab : tabs(c)) {
				if (cateId.equals(tab.get("cate_id"))) {
					return c;
				}
			}
		}
		return null;
	}

	/** The wallpapers of a category, newest first (hot: most downloaded first); null if unknown. */
	synchronized List<Wallpaper> inCategory(String cateId) {
		List<Wallpaper> result = new ArrayList<Wallpaper>();
		if (HOT.equals(cateId) || mainId().equals(cateId)) {
			result.addAll(wallpapers);
			if (HOT.equals(cateId)) {
				Collections.sort(result, new Comparator<Wallpaper>() {
					@Override
					public int compare(Wallpaper a, Wallpaper b) {
						return Integer.compare(hits(b), hits(a));
					}
				});
			}
			return result;
		}
		Set<String> ids = new LinkedHashSet<String>();
		ids.add(cateId);
		Map<String, Object> category = categoryOf(cateId);
		if (category != null && cateId.equals(category.get("cate_id"))) {
			for (Map<String, Object> tab : tabs(category)) {
				ids.add((String) tab.get("cate_id"));
			}
		}
		for (Wallpaper w : wallpapers) {
			for (String c : w.cates) {
				if (ids.contains(c)) {
					result.add(w);
					break;
				}
			}
		}
		return result.isEmpty() && category == null && !DAILY.equals(cateId) ? null : result;
	}

	private int hits(Wallpaper w) {
		Integer n = downloads.get(w.id);
		return n == null ? 0 : n;
	}

	private static long newest(List<Wallpaper> list) {
		long t = 0;
		for (Wallpaper w : list) {
			t = Math.max(t, w.date);
		}
		return t;
	}

	private static Map<String, Object> item(Wallpaper w) {
		return map("aa", w.id, "ae", picPath(w, 240, 320), "af", String.valueOf(w.offset));
	}

	/** Tags with their wallpapers (newest first), most used first. */
	private List<Map.Entry<String, List<Wallpaper>>> tagStats() {
		Map<String, List<Wallpaper>> tags = new LinkedHashMap<String, List<Wallpaper>>();
		for (String tag : tagIds()) {
			tags.put(tag, new ArrayList<Wallpaper>());
		}
		for (Wallpaper w : wallpapers) {
			for (String tag : w.tags) {
				tags.get(tag).add(w);
			}
		}
		List<Map.Entry<String, List<Wallpaper>>> stats = new ArrayList<Map.Entry<String, List<Wallpaper>>>(tags.entrySet());
		Collections.sort(stats, new Comparator<Map.Entry<String, List<Wallpaper>>>() {
			@Override
			public int compare(Map.Entry<String, List<Wallpaper>> a, Map.Entry<String, List<Wallpaper>> b) {
				return Integer.compare(b.getValue().size(), a.getValue().size());
			}
		});
		return stats;
	}

	/** The tags in order of first use in wallpapers.json. */
	private List<String> tagIds() {
		Set<String> tags = new LinkedHashSet<String>();
		for (Wallpaper w : fileOrder) {
			tags.addAll(w.tags);
		}
		return new ArrayList<String>(tags);
	}

	/** A tag's id: its place of first use, from 1. */
	private String tagId(String tag) {
		return String.valueOf(tagIds().indexOf(tag) + 1);
	}

	Map<String, Object> indexDate() {
		return map("date", String.valueOf(newest(wallpapers)));
	}

	/** Home page: banners, daily and hot blocks, recommended and more tags. */
	Map<String, Object> index() {
		List<Object> banners = new ArrayList<Object>();
		List<Wallpaper> daily = inCategory(DAILY);
		List<Wallpaper> hot = inCategory(HOT);
		Set<Wallpaper> used = new LinkedHashSet<Wallpaper>();
		addBanner(banners, used, daily, DAILY);
		addBanner(banners, used, hot, HOT);
		for (Map<String, Object> c : categoryList()) {
			addBanner(banners, used, inCategory((String) c.get("cate_id")), (String) c.get("cate_id"));
		}
		List<Map.Entry<String, List<Wallpaper>>> tags = tagStats();
		for (int i = 0; i < tags.size() && i < 2; i++) {
			Wallpaper w = tags.get(i).getValue().get(0);
			banners.add(map("id", String.valueOf(banners.size() + 1), "banner_url", pic(w, 480, 200),
					"index_banner_id", String.valueOf(banners.size() + 1), "type", "2",
					"searchkey", tags.get(i).getKey(), "banner_id", pic(w, 960, 800),
					"pic_rect", pic(w, 480, 240), "label_tip", tags.get(i).getKey(),
					"wp_offset", String.valueOf(w.offset)));
		}
		for (Map<String, Object> e : editorial) {
			Map<String, Object> banner = map("id", String.valueOf(banners.size() + 1),
					"banner_url", pic(wallpaper((String) e.get("wallpaper")), 480, 200),
					"index_banner_id", String.valueOf(banners.size() + 1));
			banner.putAll(e);
			banner.remove("wallpaper");
			banners.add(banner);
		}
		List<Object> recommend = new ArrayList<Object>();
		List<Object> more = new ArrayList<Object>();
		for (Map.Entry<String, List<Wallpaper>> tag : tags) {
			Wallpaper w = tag.getValue().get(0);
			if (more.size() == 8) {
				break;
			}
			(recommend.size() < 4 ? recommend : more).add(map("count", String.valueOf(tag.getValue().size()),
					"id", tagId(tag.getKey()), "banner_id", pic(w, 960, 800), "name", tag.getKey(),
					"pic_rect", pic(w, 480, 240), "pic_square", picPath(w, 200, 200),
					"label_tip", tag.getKey(), "wp_offset", String.valueOf(w.offset)));
		}
		return map("root_site", ROOT, "banner", map("item", banners), "daily", block(daily), "hot", block(hot),
				"recommend", recommend, "recommend_more", more);
	}

	/** A banner opening a category, showing its first wallpaper not shown by an earlier banner. */
	private static void addBanner(List<Object> banners, Set<Wallpaper> used, List<Wallpaper> list, String cateId) {
		for (Wallpaper w : list) {
			if (used.add(w)) {
				String n = String.valueOf(banners.size() + 1);
				banners.add(map("id", n, "banner_url", pic(w, 480, 200), "index_banner_id", n, "type", "0",
						"cate_id", cateId, "cate_id_first", cateId));
				return;
			}
		}
	}

	private static Map<String, Object> block(List<Wallpaper> list) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.size() && i < 4; i++) {
			items.add(item(list.get(i)));
		}
		Wallpaper first = list.isEmpty() ? null : list.get(0);
		return map("color", first == null ? "FFFFFF" : hex(first.color),
				"point_url", first == null ? "" : pic(first, 48, 48),
				"word_url", first == null ? "" : pic(first, 160, 48), "wallpapers", items);
	}

	Map<String, Object> menuDate() {
		return map("date", String.valueOf(seconds((String) categories.get("date"))));
	}

	/** Category menu: the main page, the first-level categories and the most used tags. */
	@SuppressWarnings("unchecked")
	Map<String, Object> menu() {
		Map<String, Object> main = (Map<String, Object>) categories.get("main");
		List<Object> info2 = new ArrayList<Object>();
		for (Map<String, Object> c : categoryList()) {
			List<Wallpaper> list = inCategory((String) c.get("cate_id"));
			info2.add(map("cate_id", c.get("cate_id"), "cate_name", c.get("cate_name"),
					"list_pic", list.isEmpty() ? "" : pic(list.get(0), 160, 160), "cate_id_first", c.get("cate_id")));
		}
		List<Object> hotsearch = new ArrayList<Object>();
		for (Map.Entry<String, List<Wallpaper>> tag : tagStats()) {
			if (hotsearch.size() < 8) {
				hotsearch.add(map("id", tagId(tag.getKey()), "name", tag.getKey()));
			}
		}
		List<Object> info1 = new ArrayList<Object>();
		info1.add(map("cate_id", main.get("cate_id"), "cate_name", main.get("cate_name"),
				"list_pic", wallpapers.isEmpty() ? "" : pic(wallpapers.get(0), 160, 160)));
		return map("cate_info1", info1, "cate_info2", info2, "hotsearch", map("hotsearch", hotsearch));
	}

	/**
	 * Control time of a category's list, or null for an unknown one. The lists are published anew each day, so it is
	 * the start of today (China time); the app pages a list only while its control time is less than a week old.
	 */
	Map<String, Object> listDate(String cateId) {
		List<Wallpaper> list = inCategory(cateId);
		return list == null ? null : map("t", String.valueOf(Math.max(newest(list), seconds(LocalDate.now(ZoneOffset.ofHours(8)).toString()))));
	}

	/**
	 * Page p of a category as it stood at time t (wallpapers dated t or earlier; t 0 = now); the
	 * daily category is paged by days. Null for an unknown category.
	 */
	Map<String, Object> list(String cateId, int p, long t) {
		List<Wallpaper> all = inCategory(cateId);
		if (all == null) {
			return null;
		}
		long at = t > 0 ? t : newest(all);
		List<Wallpaper> list = new ArrayList<Wallpaper>();
		for (Wallpaper w : all) {
			if (w.date <= at) {
				list.add(w);
			}
		}
		if (DAILY.equals(cateId)) {
			return dailyList(list, p, at);
		}
		List<Object> items = new ArrayList<Object>();
		for (int i = (p - 1) * PAGE; i < list.size() && i < p * PAGE; i++) {
			Wallpaper w = list.get(i);
			Map<String, Object> item = item(w);
			item.put("ab", w.name);
			item.put("ac", "download_1.1.php?id=" + w.id);
			items.add(item);
		}
		Map<String, Object> result = map("root_site", ROOT, "count", String.valueOf(list.size()),
				"t", String.valueOf(at), "p", String.valueOf(p), "end", p * PAGE >= list.size() ? "1" : "0");
		Map<String, Object> category = categoryOf(cateId);
		if (category != null) {
			List<Object> tabs = new ArrayList<Object>();
			for (Map<String, Object> tab : tabs(category)) {
				tabs.add(map("cate_id", tab.get("cate_id"), "cate_name", tab.get("cate_name"),
						"cate_id_first", category.get("cate_id"), "first_name", category.get("cate_name")));
			}
			String font = category.containsKey("font_color") ? (String) category.get("font_color") : "FFFFFF";
			result.put("tab", map("font_color", font, "tabs", tabs));
		}
		result.put("wallpaper", items);
		return result;
	}

	private static Map<String, Object> dailyList(List<Wallpaper> list, int p, long at) {
		Map<Long, List<Wallpaper>> days = new LinkedHashMap<Long, List<Wallpaper>>();
		for (Wallpaper w : list) {
			if (!days.containsKey(w.date)) {
				days.put(w.date, new ArrayList<Wallpaper>());
			}
			days.get(w.date).add(w);
		}
		List<Object> items = new ArrayList<Object>();
		int i = 0;
		for (Map.Entry<Long, List<Wallpaper>> day : days.entrySet()) {
			if (i >= (p - 1) * DAYS_PAGE && i < p * DAYS_PAGE) {
				List<String> names = new ArrayList<String>();
				Set<String> tags = new LinkedHashSet<String>();
				List<Object> details = new ArrayList<Object>();
				for (Wallpaper w : day.getValue()) {
					names.add(w.name);
					tags.addAll(w.tags);
					details.add(item(w));
				}
				Wallpaper first = day.getValue().get(0);
				items.add(map("d", String.valueOf(day.getKey()), "count", String.valueOf(details.size()),
						"subject", String.join("、", names),
						"id", first.id,
						"pic_url", pic(first, 480, 200), "pic_offset", String.valueOf(first.offset),
						"daily_info", String.join(" ", tags), "author_info", first.author, "author_url", "",
						"d_wallpaper", details));
			}
			i++;
		}
		return map("root_site", ROOT, "count", String.valueOf(days.size()), "p", String.valueOf(p),
				"end", p * DAYS_PAGE >= days.size() ? "1" : "0", "t", String.valueOf(at), "list_type", "1",
				"wallpaper", items);
	}

	/** The category banner: its first wallpaper; null for an unknown category. */
	List<Object> banner(String cateId) {
		List<Wallpaper> list = inCategory(cateId);
		if (list == null) {
			return null;
		}
		List<Object> result = new ArrayList<Object>();
		if (!list.isEmpty()) {
			Wallpaper w = list.get(0);
			result.add(map("pic_url", pic(w, 480, 200), "txt_url", pic(w, 240, 60), "wp_id", w.id));
		}
		return result;
	}

	Map<String, Object> selectDate() {
		return map("date", seconds((String) sources.get("date")));
	}

	Map<String, Object> select() {
		return map("select", sources.get("select"));
	}

	/** Wallpapers whose name or a tag holds the key, newest first. */
	Map<String, Object> search(String key) {
		String k = key.toLowerCase(Locale.ROOT);
		List<Object> items = new ArrayList<Object>();
		for (Wallpaper w : wallpapers) {
			boolean match = w.name.toLowerCase(Locale.ROOT).contains(k);
			for (String tag : w.tags) {
				match |= tag.toLowerCase(Locale.ROOT).contains(k);
			}
			if (match) {
				items.add(item(w));
			}
		}
		return map("root_site", ROOT, "wallpaper", items);
	}

	/**
	 * A random wallpaper of the given classes whose offset the shake accepts; null if none. Class 99, which the app
	 * asks for when the user has chosen no source, draws from all wallpapers.
	 */
	Map<String, Object> shake(String classIds) {
		Set<Wallpaper> pool = new LinkedHashSet<Wallpaper>();
		for (String id : classIds.split(",")) {
			List<Wallpaper> list = "99".equals(id.trim()) ? inCategory(mainId()) : inCategory(id.trim());
			if (list != null) {
				for (Wallpaper w : list) {
					if (w.offset > 0.25 && w.offset < 0.75) {
						pool.add(w);
					}
				}
			}
		}
		if (pool.isEmpty()) {
			return null;
		}
		Wallpaper w = new ArrayList<Wallpaper>(pool).get(ThreadLocalRandom.current().nextInt(pool.size()));
		return map("id", w.id, "wp_offset", w.offset);
	}

	/** Share texts and colours of a wallpaper; the daily ones get the dated template 1. */
	Map<String, Object> share(String id) {
		Wallpaper w = wallpaper(id);
		if (w == null) {
			return null;
		}
		int r = w.color >> 16 & 0xFF, g = w.color >> 8 & 0xFF, b = w.color & 0xFF;
		return map("subject", w.name, "txt", String.join(" ", w.tags), "share_temple", w.cates.contains(DAILY) ? "1" : "2",
				"color", hex(w.color), "font_color", r * 299 + g * 587 + b * 114 > 140000 ? "000000" : "FFFFFF");
	}

	/** The latest version; its package is offered only to older clients. */
	synchronized Map<String, Object> version(String clientVersion) throws IOException {
		String latest = (String) version.get("version");
		boolean newer = compareVersions(latest, clientVersion) > 0;
		byte[] apk = newer ? apk() : new byte[0];
		return map("url", newer ? APK_ROOT + latest + ".apk" : "", "filesize", String.valueOf(apk.length),
				"md5", newer ? md5(apk) : "", "notification", version.get("notification"), "version", latest,
				"title", version.get("title"), "button1", version.get("button1"), "button2", version.get("button2"));
	}

	byte[] apk() throws IOException {
		String latest = (String) version.get("version");
		return Pictures.apk(latest, latest.hashCode() & 0xFFFFFF);
	}

	String latestVersion() {
		return (String) version.get("version");
	}

	/** Puts a new wallpaper of a category online now; returns its id. */
	synchronized String add(String cateId) {
		Wallpaper w = new Wallpaper();
		w.id = "9" + byId.size();
		w.name = "新壁纸" + w.id;
		w.author = "";
		w.date = System.currentTimeMillis() / 1000;
		w.offset = 0.5;
		w.color = 0x5A9E6F;
		w.cates = Collections.singletonList(cateId);
		w.tags = Collections.emptyList();
		byId.put(w.id, w);
		fileOrder.add(w);
		wallpapers.add(0, w);
		return w.id;
	}

	/** Sets the colour of a category's tabs; returns the one it replaces. */
	synchronized String tabColor(String cateId, String color) {
		return (String) categoryOf(cateId).put("font_color", color);
	}

	/** Takes a wallpaper offline. */
	synchronized void remove(String id) {
		Wallpaper w = byId.remove(id);
		fileOrder.remove(w);
		wallpapers.remove(w);
	}

	/** Makes a version the latest; returns the one it replaces. */
	synchronized String publish(String latest) {
		return (String) version.put("version", latest);
	}

	/** Starts the campaign page shown at the app's start (is_activity 2), or ends it (null). */
	synchronized void campaign(String url) {
		welcome.put("is_activity", url == null ? 1 : 2);
		welcome.put("activity_url", url == null ? "" : url);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long u = i < x.length ? number(x[i]) : 0;
			long v = i < y.length ? number(y[i]) : 0;
			if (u != v) {
				return Long.compare(u, v);
			}
		}
		return 0;
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The welcome picture for a screen of w x h (twice as wide, cropped by the app at the offset). */
	synchronized Map<String, Object> welcome(int w, int h) {
		Wallpaper wp = wallpaper((String) welcome.get("wallpaper"));
		return map("pic_url", pic(wp, 2 * w, h), "time", seconds((String) welcome.get("date")),
				"wp_offset", String.valueOf(wp.offset), "is_activity", welcome.get("is_activity"),
				"activity_url", welcome.get("activity_url"));
	}

	/** The full and small picture addresses of a wallpaper shown on a PC; null if unknown. */
	Map<String, Object> pcFile(String owpId) {
		Wallpaper w = wallpaper(owpId);
		return w == null ? null : map("wp_fileadd", PC_ROOT + picPath(w, 960, 800), "wp_fileadd_s", PC_ROOT + picPath(w, 240, 320));
	}

	/** The small and large notification pictures of a pushed wallpaper for a screen density. */
	Map<String, Object> pushPictures(String id, double dpi) {
		Wallpaper w = wallpaper(id);
		return w == null ? null : map("pic1", pic(w, (int) (64 * dpi), (int) (64 * dpi)),
				"pic2", pic(w, (int) (256 * dpi), (int) (128 * dpi)));
	}
}
