package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app recommend tabs (gamecenter_2.5.php) and each tab's page, read from data/games.json. A
 * page lists its apps and talks to the app's "webapp" script object: it reports its title, and
 * offers to open the apps the phone has.
 */
final class GameCenter {
	static final String ROOT = "http://download.app.example/gamecenter/";

	private final List<Map<String, Object>> tabs;

	@SuppressWarnings("unchecked")
	GameCenter(File dir) throws IOException {
		String text = new String(Files.readAllBytes(new File(dir, "games.json").toPath()), StandardCharsets.UTF_8);
		tabs = (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(text)).get("tabs");
	}

	/** {"list":[{"title", "url"}]}, one entry a tab. */
	Map<String, Object> list() {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < tabs.size(); i++) {
			list.add(Catalog.map("title", tabs.get(i).get("title"), "url", ROOT + i + ".html"));
		}
		return Catalog.map("list", list);
	}

	/** The page of tab "N.html"; null if there is no such tab. */
	@SuppressWarnings("unchecked")
	String page(String name) {
		int i = name.matches("\\d+\\.html") ? Integer.parseInt(name.substring(0, name.indexOf('.'))) : -1;
		if (i < 0 || i >= tabs.size()) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(tabs.get(i).get("title")).append("</title></head><body><ul>");
		for (Map<String, Object> app : (List<Map<String, Object>>) tabs.get(i).get("apps")) {
			Object pkg = app.get("package");
			html.append("<li>").append(app.get("name")).append(" <script>document.write(webapp.isInstalled('").append(pkg)
					.append("') ? '<a href=\"javascript:webapp.openApp(\\'").append(pkg).append("\\')\">打开</a>' : '未安装');</script></li>");
		}
		return html.append("</ul><script>webapp.setPageTitle(document.title);</script></body></html>").toString();
	}
}
