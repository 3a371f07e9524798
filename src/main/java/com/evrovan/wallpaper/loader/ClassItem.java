/*
 * One navigation entry, an id and a display name, serialized as part of SelectList.
 */
package com.evrovan.wallpaper.loader;

import java.io.Serializable;

/**
* 导航栏显示项对象
*/
public class ClassItem implements Serializable{

	public String classId;
	public String className;
	
}
