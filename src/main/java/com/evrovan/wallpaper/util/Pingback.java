/*
 * Sends fire-and-forget event pings, where each numeric event type maps to a relative URL
 * template. The constructor fills that table once, and the single instance comes from
 * PingbackHolder through getInstance. For each call, send looks up the template and fills its %s
 * placeholders from params for the listed types. It then appends AppUtil.getRequestParams() after
 * the template's trailing '?' or '&' and hands a UrlRequestTask carrying that URL to
 * ExecutorManager. A type with no template sends nothing.
 */
package com.evrovan.wallpaper.util;

import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.UrlRequestTask;

import java.util.HashMap;
import java.util.Locale;

public class Pingback {
	/**
	 * Raw HashMap from autoboxed Integer event type to template string, so get(type) in send finds
	 * entries by Integer equality. Every template ends in '?' or '&', which lets request
	 * parameters be appended directly.
	 */
	private HashMap urlTemplates = new HashMap();
	
	/**
	 * Package-private, so instances come from PingbackHolder. Keys are not contiguous: 9, 42–49,
	 * 57–60, 65–69, 82–89 and 95 have no template. A repeated put with the same key would replace
	 * the earlier template.
	 */
	Pingback() {
		// Templates with %s need matching params in send; those with two, such as 50, 56 or 128,
		// need two, filled in order.
		urlTemplates.put(14, "firston.gif?");
		urlTemplates.put(12, "cate.gif?cate_id=%s&");
		urlTemplates.put(11, "setconfig.gif?");
		urlTemplates.put(10, "clearcache.gif?");
		urlTemplates.put(7, "share.gif?wp_id=%s&");
		urlTemplates.put(1, "shake.gif?");
		urlTemplates.put(6, "petal.gif?t=dl&wp_id=%s&");
		urlTemplates.put(4, "petal.gif?t=setwp&wp_id=%s&");
		urlTemplates.put(5, "wppreview.gif?t=setwp&wp_id=%s&");
		urlTemplates.put(15, "tosearch.gif?");
		urlTemplates.put(16, "tolist.gif?");
		urlTemplates.put(8, "mainpreview.gif?wp_id=%s&");
		urlTemplates.put(13, "preview_slidetolock.gif?wp_id=%s&");
		urlTemplates.put(3, "large_sysreturn.gif?wp_id=%s&");
		urlTemplates.put(2, "large_slidereturn.gif?wp_id=%s&");
		urlTemplates.put(17, "preview_slidetomain.gif?wp_id=%s&");
		urlTemplates.put(18, "main_slidetocates.gif?");
		urlTemplates.put(19, "main_slidetosearch.gif?");
		urlTemplates.put(20, "large_doubleshrink.gif?wp_id=%s&");
		urlTemplates.put(21, "large_doublezoom.gif?wp_id=%s&");
		urlTemplates.put(22, "large_gestureshrink.gif?wp_id=%s&");
		urlTemplates.put(23, "large_gesturezoom.gif?wp_id=%s&");
		urlTemplates.put(24, "large_longpress.gif?wp_id=%s&");
		urlTemplates.put(25, "set_shake.gif?t=open&");
		urlTemplates.put(26, "set_shake.gif?t=close&");
		urlTemplates.put(27, "cate_tobottom.gif?cate_id=%s&");
		urlTemplates.put(28, "large_showpetal.gif?");
		urlTemplates.put(29, "large_closepetal.gif?");
		urlTemplates.put(30, "shortcut.gif?");
		
		urlTemplates.put(31, "share.gif?t=weixin&wp_id=%s&");
		urlTemplates.put(32, "share.gif?t=pengyou&wp_id=%s&");
		urlTemplates.put(33, "cancelfocus.gif?");
		urlTemplates.put(34, "share.gif?t=sina&wp_id=%s&");
		urlTemplates.put(35, "sinabind.gif?");
		urlTemplates.put(36, "setabout.gif?");
		urlTemplates.put(37, "cate_slide.gif?cate_id=%s&");
		urlTemplates.put(38, "cate_banner.gif?cate_id=%s&");
		
		urlTemplates.put(41, "setshortcut.gif?");
		urlTemplates.put(39, "searchlabel.gif?type=1&label_id=%s&");
		urlTemplates.put(40, "searchlabel.gif?type=2&label_id=%s&");
		urlTemplates.put(50, "dailyquality.gif?date=%s&wp_id=%s&");
		urlTemplates.put(51, "firston_update.gif?");
		urlTemplates.put(52, "leshare.gif?wp_id=%s&");
		urlTemplates.put(53, "leshare_next.gif?wp_id=%s&");
		urlTemplates.put(54, "leshare_edit_subject.gif?wp_id=%s&");
		urlTemplates.put(55, "leshare_edit_txt.gif?wp_id=%s&");
		urlTemplates.put(56, "leshare_submit.gif?type=%s&wp_id=%s&");
		urlTemplates.put(61, "setcallback.gif?");
		urlTemplates.put(62, "setpush.gif?type=%s&");
		urlTemplates.put(63, "push_reaction.gif?pid=%s&");
		urlTemplates.put(64, "push_reception.gif?pid=%s&");
		
		urlTemplates.put(70, "scanlist.gif?");
		urlTemplates.put(71, "shakesetup.gif?");
		urlTemplates.put(72, "qrcode.gif?");
		urlTemplates.put(73, "qrcode_success.gif?");
		urlTemplates.put(74, "main_tomenu.gif?");
		urlTemplates.put(75, "main_toretrieval.gif?");
		urlTemplates.put(76, "main_slidetomenu.gif?");
		urlTemplates.put(77, "main_slidetoretrieval.gif?");
		urlTemplates.put(78, "select.gif?");
		urlTemplates.put(79, "select_class.gif?class_id=%s&");
		urlTemplates.put(80, "select_close.gif?");
		urlTemplates.put(81,"select_open.gif?");
		
		urlTemplates.put(90, "manage.gif?");
		urlTemplates.put(91, "manage_edit.gif?type=%s&");
		urlTemplates.put(92, "manage_longpress.gif?type=%s&");
		urlTemplates.put(93, "manage_delete.gif?id=%s&");
		urlTemplates.put(94, "recommend_more.gif?");
		urlTemplates.put(96, "qrcode_album.gif?");
		
		urlTemplates.put(97, "mainlockscreen.gif?wp_id=%s&");
		urlTemplates.put(98, "main_todevice.gif?");
		urlTemplates.put(99, "device_action.gif?type=%s&");
		urlTemplates.put(100, "push_reaction_transfer.gif?");
		urlTemplates.put(101, "push_reaction_delete.gif?");
		urlTemplates.put(102, "manage_enter.gif?type=%s&");
		urlTemplates.put(103, "manage_dir_delete.gif?type=%s&");
		urlTemplates.put(105, "leshare_download.gif?wp_id=%s&");
		urlTemplates.put(107, "leshare_lockscreen.gif?wp_id=%s&");
		urlTemplates.put(106, "leshare_preview.gif?wp_id=%s&");
		urlTemplates.put(104, "leshare_setwp.gif?wp_id=%s&");
		urlTemplates.put(108, "leshare_leshare.gif?wp_id=%s&");
		
		urlTemplates.put(109, "menu_activity.gif?cate_url=%s&");
		urlTemplates.put(110, "activity_close.gif?cate_url=%s&");
		urlTemplates.put(111, "config_address.gif?");
		urlTemplates.put(112, "config_address_bulidin.gif?");
		urlTemplates.put(113, "config_address_bulidout.gif?");
		urlTemplates.put(114, "cate_secondary.gif?type=slidedown&cate_id=%s&");
		urlTemplates.put(115, "cate_secondary.gif?type=slideleft&cate_id=%s&");
		urlTemplates.put(116, "cate_secondary.gif?type=slideright&cate_id=%s&");
		urlTemplates.put(117, "cate_secondary.gif?type=click&cate_id=%s&");
		urlTemplates.put(118, "cate_secondary.gif?type=slidetomenu&cate_id=%s&");
		urlTemplates.put(119, "cate_secondary.gif?type=slidetoretrieval&cate_id=%s&");
		urlTemplates.put(120, "cate_secondary.gif?type=slideup&cate_id=%s&");
		urlTemplates.put(121, "cate_secondary.gif?type=show&cate_id=%s&");
		urlTemplates.put(122, "cate_first.gif?type=click&cate_id_first=%s&");
		urlTemplates.put(123, "manage_leadin.gif?");
		urlTemplates.put(124, "leadin_selectall.gif?");
		urlTemplates.put(125, "leadin_action.gif?type=%s&num=%s&");
		urlTemplates.put(126, "leadin_preview.gif?");
		urlTemplates.put(127, "leadin_accept.gif?");
		urlTemplates.put(128, "index_banner.gif?id=%s&index_banner_id=%s&");
		urlTemplates.put(129, "index_banner_next.gif?");
		urlTemplates.put(130, "index_banner_prev.gif?");
		urlTemplates.put(131, "index_daily.gif?type=%s&id=%s&");
		urlTemplates.put(132, "index_recommend.gif?id=%s&index_banner_id=%s&");
		urlTemplates.put(133, "search_cancel.gif?");
		urlTemplates.put(134, "lockscreen_active.gif?");
		urlTemplates.put(135, "lockscreen_scut.gif?");
		urlTemplates.put(136, "lockscreen_camera.gif?");
		urlTemplates.put(137, "config_lockscreen.gif?");
		urlTemplates.put(138, "config_lockscreen_switch.gif?action=%s&type=%s&");
		urlTemplates.put(139, "nbar_button.gif?action=%s&type=%s&");
	}
	
	/**
	 * JVM class initialization builds the holder's instance once, even with concurrent first
	 * calls, so every call returns the same object.
	 */
	public static Pingback getInstance() {
		return PingbackHolder.instance;
	}
	
	/**
	 * The caller must pass at least as many params as the template has %s. For example, send(7)
	 * with no params makes String.format throw MissingFormatArgumentException. With one
	 * placeholder and two params, format ignores the extra one.
	 */
	public void send(int type, String... params) {
		// Stays null, and nothing is sent, when the type has no template.
		String url = null;
		// An unknown type such as 9 or 200 gives null here.
		String template = (String) urlTemplates.get(type);
		if (template != null) {
			// only these types get their placeholders filled from params
			if (type == 12
					|| type == 8
					|| type == 13
					|| type == 7
					|| type == 2
					|| type == 3
					|| type == 15
					|| type == 6
					|| type == 4
					|| type == 5
					|| type == 8
					|| type == 13
					|| type == 3
					|| type == 2
					|| type == 17
					|| type == 20
					|| type == 21
					|| type == 22
					|| type == 23
					|| type == 24
					|| type == 27
					|| type == 28
					|| type == 29
					|| type == 31
					|| type == 32
					|| type == 34
					|| type == 37
					|| type == 38
					|| type == 39
					|| type == 40
					|| type == 50
					|| type == 51
					|| type == 61
					|| type == 62
					|| type == 52
					|| type == 53
					|| type == 54
					|| type == 55
					|| type == 56
					|| type == 63
					|| type == 64
					|| type == 70
					|| type == 71
					|| type == 72
					|| type == 73
					|| type == 74
					|| type == 75
					|| type == 76
					|| type == 77
					|| type == 78
					|| type == 79
					|| type == 80
					|| type == 81
					|| type == 90
					|| type == 91
					|| type == 92
					|| type == 93
					|| type == 94
					|| type == 96
					|| type == 97
					|| type == 98
					|| type == 99
					|| type == 100
					|| type == 101
					|| type == 102
					|| type == 103
					|| type == 109
					|| type == 110
					|| type == 105
					|| type == 107
					|| type == 106
					|| type == 104
					|| type == 108
					|| type == 111
					|| type == 112
					|| type == 113
					|| type == 114
					|| type == 115
					|| type == 116
					|| type == 117
					|| type == 118
					|| type == 119
					|| type == 120
					|| type == 121
					|| type == 122
					|| type == 123
					|| type == 124
					|| type == 125
					|| type == 126
					|| type == 127
					|| type == 128
					|| type == 129
					|| type == 130
					|| type == 131
					|| type == 132
					|| type == 133
					|| type == 134
					|| type == 135
					|| type == 136
					|| type == 137
					|| type == 138
					|| type == 139) {
				// Only 0, 1 or 2 params are formatted. With three or more, no case matches, so the
				// template keeps its literal %s text.
				switch (params.length) {
				case 0:
					// A template without %s comes back unchanged, e.g. type 15 "tosearch.gif?"
					// with no params.
					template = String.format(Locale.ENGLISH, template);
					break;
				case 1:
					// Example: send(7, "123") turns "share.gif?wp_id=%s&" into
					// "share.gif?wp_id=123&".
					template = String.format(Locale.ENGLISH, template, params[0]);
					break;
				case 2:
					// Example: send(50, d, w) fills date with d, then wp_id with w.
					template = String.format(Locale.ENGLISH, template, params[0], params[1]);
					break;
				}
			}
			
			// Types outside the formatting list, such as 1 or 30, have templates with no %s, so
			// they are used as stored. The request parameters land after the trailing '?' or '&',
			// e.g. "share.gif?wp_id=123&" followed by the returned string.
			url = "http://telemetry.example/" + template + AppUtil.getRequestParams();
			Logger.debug("PingbackMgr", "pingback:" + url);
			
			// Each call builds a new task carrying only this URL; send returns nothing about the
			// request's outcome.
			UrlRequestTask utask = new UrlRequestTask();
			utask.setUrl(url);
			ExecutorManager.getInstance().execute(utask);
		}
	}
}
