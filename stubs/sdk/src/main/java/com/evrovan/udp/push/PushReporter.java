package com.evrovan.udp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the push SDK's client (com.evrovan.udp.push.PushReporter); there is no push server.
 * register answers with the bind broadcast (action com.evrovan.pushservice.action.bind.RECEIVE,
 * extra clientid) that the app's MessageReceiver expects; messages reach the app as the broadcast
 * com.evrovan.pushservice.action.message.RECEIVE with extra payload, sent by a run or a test.
 */
public class PushReporter {

	static final String ACTION_BIND = "com.evrovan.pushservice.action.bind.RECEIVE";
	static final String ACTION_CONNECTED = "com.evrovan.pushservice.action.pushstate.conn";
	static final String ACTION_DISCONNECTED = "com.evrovan.pushservice.action.pushstate.unconn";

	/** Every report(code, pid) received, in order, as {code, pid}. */
	public static final List<String[]> reports = new ArrayList<String[]>();

	private static boolean running = false;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("udp_push", Context.MODE_PRIVATE);
	}

	private static void send(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** Nothing to prepare: the state lives in the SDK's own preferences. */
	public static void init(Context context) {
	}

	public static void setEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("enabled", enabled).commit();
	}

	/** Connects when push is enabled and tells the app with the connection broadcast. */
	public static void start(Context context) {
		if (!running && prefs(context).getBoolean("enabled", true)) {
			running = true;
			send(context, new Intent(ACTION_CONNECTED));
		}
	}

	public static void stop(Context context) {
		if (running) {
			running = false;
			send(context, new Intent(ACTION_DISCONNECTED));
		}
	}

	/** Binds this device: the client id is made once and kept, then handed to the app. */
	public static void register(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.getBoolean("enabled", true)) {
			return;
		}
		String clientId = prefs.getString("client_id", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("client_id", clientId).commit();
		}
		send(context, new Intent(ACTION_BIND).putExtra("clientid", clientId));
	}

	/** Records a statistic (e.g. code 2002 = notification opened) for the message pid. */
	public static void report(Context context, String code, String pid) {
		synchronized (reports) {
			reports.add(new String[] { code, pid });
		}
	}
}
