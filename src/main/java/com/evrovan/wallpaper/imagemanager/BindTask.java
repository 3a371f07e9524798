/*
 * Runs one device bind, unbind or delete request as a Runnable and reports the outcome as a
 * message to the handler inherited from NetworkTask, which callers set with setHandler before
 * executing the task, as DeleteClickListener does. run builds the URL for the chosen BindAction
 * and sends a Pingback event. handleResponse then checks context and network, fetches and parses
 * the reply, and updates the local device table through DeviceBindDao on success. For every
 * action, status "0" maps to 1048576, "2" to 1048582 and anything else to 1048583. Status "1" maps
 * to 1048577 for both binds, 1048580 for unbind and 1048581 for delete.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.wallpaper.loader.NetworkTask;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

public class BindTask extends NetworkTask implements Runnable {
	private static final String TAG = BindTask.class.getSimpleName();

	private Context context;

	private BindInfo bindInfo;

	private BindAction action;

	/**
	 * Set only by the four-argument constructor and otherwise 0; it is returned as the obj of the
	 * DELETE success message.
	 */
	private int position;

	public BindTask(Context context, BindInfo bindInfo, BindAction action) {
		this.context = context;
		this.bindInfo = bindInfo;
		this.action = action;
	}

	public BindTask(Context context, BindInfo bindInfo, BindAction action, int position) {
		this.context = context;
		this.bindInfo = bindInfo;
		this.action = action;
		this.position = position;
	}

	/**
	 * Reads the status from "fasten" for SCAN_BIND and from "success" for the other actions, and
	 * stores it under "value". Invalid JSON or a missing status key leaves the map without
	 * "value", which handleResponse treats as an unknown status.
	 */
	private Map parseResponse(String response) {
		Map result = new HashMap();
		try {
			JSONObject object = new JSONObject(response);
			switch (action) {
			case SCAN_BIND:
				String resultValueString_SCAN_BIND = object.getString("fasten");
				result.put("value", resultValueString_SCAN_BIND);
				// A missing "pn" is ignored, so the SCAN_BIND success message then carries a null
				// name.
				try {
					String pname = object.getString("pn");
					result.put("pname", pname);
				} catch (Exception e) {
				}
				break;
			case BIND:
			case UNBIND:
			case DELETE:
				String resultValueString_Other = object.getString("success");
				result.put("value", resultValueString_Other);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Marks the device bound (state 1): a device not yet stored is inserted from bindInfo, and an
	 * existing row is updated in place.
	 */
	private void updateBindState() {
		// 保存到数据库，更新状态
		BindInfo deviceInfo = DeviceBindDao.queryDevice(context, bindInfo);
		if (deviceInfo == null) {
			bindInfo.state = 1;
			DeviceBindDao.insertDevice(context, bindInfo);
		} else {
			deviceInfo.state = 1;
			DeviceBindDao.updateDevice(context, deviceInfo);
		}
	}

	private void handleResponse(String url) {
		// Missing context or bindInfo is reported like a "0" status, and no request is made.
		if (context == null || bindInfo == null) {
			handler.sendMessage(handler.obtainMessage(1048576, 0, 0, ""));
		} else {
			// Offline failures carry obj "delete" for DELETE and an empty string otherwise.
			if (!AppUtil.hasActiveNetwork(context)) {
				if (action == BindAction.DELETE) {
					handler.sendMessage(handler.obtainMessage(1048578, 0, 0, "delete"));
				} else {
					handler.sendMessage(handler.obtainMessage(1048578, 0, 0, ""));
				}
			} else {
				String responseString = requestString(url);
				Logger.debug(TAG, "The result of bind request is:" + responseString);

				Map result = parseResponse(responseString);
				// For example, the body {"success":"1"} on UNBIND gives value "1". A non-JSON body
				// gives null, which matches no case and ends in 1048583.
				String resultValueString = (String) result.get("value");
				String pname = (String) result.get("pname");
				switch (action) {
				case SCAN_BIND:
				case BIND:
					if ("0".equals(resultValueString)) {
						handler.sendMessage(handler.obtainMessage(1048576, 0, 0, ""));
					} else if ("1".equals(resultValueString)) { // 绑定成功,更新状态并且返回结果
						updateBindState();
						// Only SCAN_BIND passes the server-supplied name on; BIND sends an empty
						// string.
						if (action == BindAction.SCAN_BIND) {
							handler.sendMessage(handler.obtainMessage(1048577, 0, 0, pname));
						} else {
							handler.sendMessage(handler.obtainMessage(1048577, 0, 0, ""));
						}
					} else if ("2".equals(resultValueString)) {
						handler.sendMessage(handler.obtainMessage(1048582, 0, 0, ""));
					} else { // 其他,返回错误
						handler.sendMessage(handler.obtainMessage(1048583, 0, 0, ""));
					}
					break;
				case UNBIND:
					if ("0".equals(resultValueString)) {
						handler.sendMessage(handler.obtainMessage(1048576, 0, 0, ""));
					} else if ("1".equals(resultValueString)) { // 解绑成功,更新状态并且返回结果
						// The stored row is set to state 0 only if it exists; a missing row still
						// reports success.
						BindInfo deviceInfo = DeviceBindDao.queryDevice(context, bindInfo);
						if (deviceInfo != null) {
							deviceInfo.state = 0;
							DeviceBindDao.updateDevice(context, deviceInfo);
						}

						handler.sendMessage(handler.obtainMessage(1048580, 0, 0, ""));
					} else if ("2".equals(resultValueString)) {
						handler.sendMessage(handler.obtainMessage(1048582, 0, 0, ""));
					} else { // 其他,返回错误
						handler.sendMessage(handler.obtainMessage(1048583, 0, 0, ""));
					}
					break;
				case DELETE:
					if ("0".equals(resultValueString)) {
						handler.sendMessage(handler.obtainMessage(1048576, 0, 0, ""));
					} else if ("1".equals(resultValueString)) { // 删除成功,
						// The local row is removed by pid, and position is boxed as the message
						// obj.
						DeviceBindDao.deleteDevice(context, bindInfo.pid);

						handler.sendMessage(handler.obtainMessage(1048581, 0, 0,
								Integer.valueOf(position)));
					} else if ("2".equals(resultValueString)) {
						handler.sendMessage(handler.obtainMessage(1048582, 0, 0, ""));
					} else { // 其他,返回错误
						handler.sendMessage(handler.obtainMessage(1048583, 0, 0, ""));
					}
					break;
				}
			}
		}
	}

	/**
	 * Null becomes the text "null" before encoding. The raw-text fallback applies only without
	 * UTF-8 support, which every Java platform must provide.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void run() {
		// Each case appends AppUtil's shared parameters and sends Pingback event 99, labelled
		// fasten, unbound or delete, before the request is made.
		String url = "";
		switch (action) {
		case SCAN_BIND:
			// SCAN_BIND uses a different endpoint and additionally sends owpId.
			url = String.format(Locale.CHINA,
					"http://download.wallpaper.example/get_pc_wallpapers.php?owp_id=%s&pid=%s&cid=%s&pn=%s&c=%s",
					bindInfo.owpId, bindInfo.pid, bindInfo.cid, bindInfo.pname, bindInfo.serialHash);
			url += "&" + AppUtil.getRequestParams();
			Pingback.getInstance().send(99, "fasten");
			break;
		case BIND:
			url = String.format(Locale.CHINA,
					"http://download.wallpaper.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s", "fasten",
					encodeParam(bindInfo.pid), encodeParam(bindInfo.cid), encodeParam(bindInfo.pname),
					encodeParam(bindInfo.serialHash));
			url += "&" + AppUtil.getRequestParams();
			Pingback.getInstance().send(99, "fasten");
			break;
		case UNBIND:
			url = String.format(Locale.CHINA,
					"http://download.wallpaper.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s", "unbound",
					encodeParam(bindInfo.pid), encodeParam(bindInfo.cid), encodeParam(bindInfo.pname),
					encodeParam(bindInfo.serialHash));
			url += "&" + AppUtil.getRequestParams();
			Pingback.getInstance().send(99, "unbound");
			break;
		case DELETE:
			url = String.format(Locale.CHINA,
					"http://download.wallpaper.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s", "delete",
					encodeParam(bindInfo.pid), encodeParam(bindInfo.cid), encodeParam(bindInfo.pname),
					encodeParam(bindInfo.serialHash));
			url += "&" + AppUtil.getRequestParams();
			Pingback.getInstance().send(99, "delete");
			break;
		}

		Logger.info(TAG, url);
		handleResponse(url);
	}
}
