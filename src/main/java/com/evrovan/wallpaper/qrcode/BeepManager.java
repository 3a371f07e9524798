/*
 * Gives feedback after a scan: a short beep, a 200 ms vibration, both or neither, chosen from the
 * default shared preferences. updatePrefs, run by the constructor and callable again, sets the two
 * flags and creates the player when it is first needed; playBeepAndVibrate then acts on them. The
 * beep plays only when it is enabled and a player exists.
 */
package com.evrovan.wallpaper.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evrovan.wallpaper.R;

import java.io.IOException;

final class BeepManager {

	private static final String logTag = BeepManager.class.getSimpleName();

	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	BeepManager(Activity activity) {
		this.activity = activity;
		this.mediaPlayer = null;
		updatePrefs();
	}

	/**
	 * Builds a prepared player for the raw beep resource at one tenth volume; on an IOException it
	 * logs and returns null, so no beep plays.
	 */
	private static MediaPlayer createPlayer(Context context) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new BeepCompletionListener());

		AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
		try {
			mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			mediaPlayer.setVolume(0.1f, 0.1f);
			mediaPlayer.prepare();
			return mediaPlayer;
		} catch (IOException ioe) {
			Log.w(logTag, ioe);
			mediaPlayer = null;
			return null;
		}
	}

	private static boolean shouldPlayBeep(SharedPreferences prefs, Context activity) {
		// The beep defaults to on, but silent or vibrate ringer modes turn it off.
		boolean shouldPlayBeep = prefs.getBoolean("preferences_play_beep", true);
		if (shouldPlayBeep) {
			AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				shouldPlayBeep = false;
			}
		}
		return shouldPlayBeep;
	}

	public void updatePrefs() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		playBeep = shouldPlayBeep(sharedPrefs, activity);
		vibrate = sharedPrefs.getBoolean("preferences_vibrate", false);
		// The player is made once and kept even if beeping is later disabled; if creation failed
		// it stays null and the next call retries.
		if (playBeep && mediaPlayer == null) {
			// The beep is played on the music stream.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = createPlayer(activity);
		}
	}

	void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}
}
