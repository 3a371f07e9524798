/*
 * Applies a wallpaper file as a theme through a MIUI theme service reached by raw Binder
 * transactions. isMiuiThemeAvailable probes availability once per process. Each instance probes
 * again in its constructor to learn which service action to use. apply binds this object, waits
 * for onServiceConnected to fill binder, sends the path in transaction code 1, then unbinds and
 * reports what 1 or 0 to the handler.
 */
package com.evrovan.wallpaper.datumgr.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.cache.CacheTarget;

import java.io.File;

/**
 * A way to set wallpaper through MIUI's theme service.
 * 
 */
public class ThemeServiceSetter implements ServiceConnection, WallpaperSetter {
	/**
	 * A flag whether MIUI theme service is available. {@code null} means not
	 * probed.
	 */
	private static volatile Boolean miuiAvailable = null;

	/**
	 * Double-checked lock on the volatile field: the first caller runs probeThemeService, and
	 * later callers read the cached answer without locking.
	 */
	public static boolean isMiuiThemeAvailable(){
		if(miuiAvailable==null) {
			synchronized (ThemeServiceSetter.class) {
				if(miuiAvailable==null){
					miuiAvailable = new Boolean(probeThemeService());
				}
			}
		}
		return miuiAvailable;
	}

	/**
	 * A binder of the service.
	 */
	private volatile IBinder binder = null;
	/**
	 * Action of this service. An empty string means this MIUI device does not
	 * provide a theme service.
	 */
	private String serviceAction;

	/**
	 * Constructor.
	 */
	public ThemeServiceSetter() {
        Context context = WallpaperApplication.getAppContext();
		ServiceConnection noop = new NoOpServiceConnection();
		try {
			// Three actions are tried in order, and a failed bind throws into the catch that tries
			// the next one. The first action that binds is kept and unbound right away. If none
			// binds, serviceAction is the empty string.
			if (context.bindService(new Intent("com.miui.service.THEME"), noop, Context.BIND_AUTO_CREATE)) {
				serviceAction = "com.miui.service.THEME";
				context.unbindService(noop);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			try {
				if (context.bindService(new Intent("miui.content.res.IThemeService"), noop,
						Context.BIND_AUTO_CREATE)) {
					serviceAction = "miui.content.res.IThemeService";
					context.unbindService(noop);
				} else {
					throw new Exception();
				}
			} catch (Exception ex) {
				try {
					if (context.bindService(new Intent(
							"miui.app.resourcebrowser.service.IThemeManagerService"), noop,
							Context.BIND_AUTO_CREATE)) {
						serviceAction = "miui.app.resourcebrowser.service.IThemeManagerService";
						context.unbindService(noop);
					} else {
						throw new Exception();
					}
				} catch (Exception exe) {
					serviceAction = "";
				}
			}
		}
	}
	
	/**
	 * Runs the same three-step probe as the constructor but only reports whether any action could
	 * be bound.
	 */
	private static boolean probeThemeService(){
		String serviceAction;
		Context context = WallpaperApplication.getAppContext();
		ServiceConnection noop = new NoOpServiceConnection();
		try {
			if (context.bindService(new Intent("com.miui.service.THEME"), noop, Context.BIND_AUTO_CREATE)) {
				serviceAction = "com.miui.service.THEME";
				context.unbindService(noop);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			try {
				if (context.bindService(new Intent("miui.content.res.IThemeService"), noop,
						Context.BIND_AUTO_CREATE)) {
					serviceAction = "miui.content.res.IThemeService";
					context.unbindService(noop);
				} else {
					throw new Exception();
				}
			} catch (Exception ex) {
				try {
					if (context.bindService(new Intent(
							"miui.app.resourcebrowser.service.IThemeManagerService"), noop,
							Context.BIND_AUTO_CREATE)) {
						serviceAction = "miui.app.resourcebrowser.service.IThemeManagerService";
						context.unbindService(noop);
					} else {
						throw new Exception();
					}
				} catch (Exception exe) {
					serviceAction = "";
				}
			}
		}
		return !TextUtils.isEmpty(serviceAction);
	}

	/**
	 * Set wallpaper as theme through the bound theme service.
	 */
	@Override
	public void apply(Handler handler, ApplyParams params) {
		Intent intent = new Intent(serviceAction);
        Context context = WallpaperApplication.getAppContext();
		// Cleared first so that a binder left over from an earlier apply on this instance is not
		// taken for a fresh connection.
		binder = null;
		if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			// try to retrieve the binder
			int tries = 0;
			try {
				// Polls up to 20 times at 50 ms, about one second in all. onServiceConnected
				// arrives on the main thread, so this wait can only see the binder when apply runs
				// on another thread.
				while (binder == null && tries < 20) {
					++tries;
					Thread.sleep(50);
				}

				// Success is judged by the counter: tries stays below 20 only when the binder
				// appeared before the twentieth sleep.
				if (tries < 20) {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					// The com.miui.service.THEME action is written with the
					// miui.content.res.IThemeService descriptor; the other actions use their own
					// name as the descriptor.
					if (serviceAction.equals("com.miui.service.THEME")) {
						data.writeInterfaceToken("miui.content.res.IThemeService");
					} else {
						data.writeInterfaceToken(serviceAction);
					}
					data.writeString(params.path);
					try {
						binder.transact(1, data, reply, 0);
						// readException rethrows a failure reported by the service, which the
						// catches below turn into what 0; the reply int is read and discarded.
						reply.readException();
						reply.readInt();
					} finally {
						reply.recycle();
						data.recycle();
					}
				} else {
					// binder acquisition fails
					throw new Exception();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				context.unbindService(this);
				handler.sendMessage(handler.obtainMessage(0, new CacheTarget(new File(params.path),
						params.name)));
				return;
			} catch (RemoteException e) {
				e.printStackTrace();
				context.unbindService(this);
				handler.sendMessage(handler.obtainMessage(0, new CacheTarget(new File(params.path),
						params.name)));				
				return;
			} catch (Error e) {
				e.printStackTrace();
				context.unbindService(this);
				handler.sendMessage(handler.obtainMessage(0, new CacheTarget(new File(params.path),
						params.name)));				
				return;
			} catch (Exception e) {
				e.printStackTrace();
				context.unbindService(this);
				handler.sendMessage(handler.obtainMessage(0, new CacheTarget(new File(params.path),
						params.name)));				
				return;
			}
			context.unbindService(this);
			handler.
				sendMessage(handler.
						obtainMessage(1, new CacheTarget(new File(params.path),
								params.name)));				
		} else {
			// When the bind is refused, the handler gets an empty what 0 with no CacheTarget, and
			// there is nothing to unbind.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Called on the main thread; the volatile field makes the binder visible to the polling
		// loop in apply.
		this.binder = service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.binder = null;
    }
}
