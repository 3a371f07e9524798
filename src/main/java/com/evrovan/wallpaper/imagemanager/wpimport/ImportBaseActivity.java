/*
 * An empty Activity subclass that adds no fields or behavior of its own.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.app.Activity;

public class ImportBaseActivity extends Activity {
}
