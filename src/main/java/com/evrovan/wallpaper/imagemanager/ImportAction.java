/*
 * Chooses the work done by ImportedWallpapersTask.run: insert new imports or load the list.
 */
package com.evrovan.wallpaper.imagemanager;

enum ImportAction {
	
	IMPORT,
	GET
}
