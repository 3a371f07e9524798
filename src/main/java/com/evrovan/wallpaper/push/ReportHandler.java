/*
 * Handles report replies. For what 100, a non-null, non-empty String in obj is logged and parsed
 * as JSON, and success is logged only when its "success" field is 1. Other what values are
 * ignored, and malformed JSON or a missing "success" key is caught and logged, with no retry.
 */
package com.evrovan.wallpaper.push;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHandler extends Handler{
	private static String logTag = ReportHandler.class.getSimpleName();

	private void parseReportResult(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int success = json.getInt("success");
			if(success == 1){
				Logger.debug(logTag, "report client id success!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.info(logTag, "Report result json parse error:"+e.getMessage());
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			String result = (String) msg.obj;
			if(result != null && !result.equals("")){
				Logger.debug(logTag, "report client id result:"+result);
				parseReportResult(result);
			}
			break;
		default:
			break;
		}
		
	}
	
}
