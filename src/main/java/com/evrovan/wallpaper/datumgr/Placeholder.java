/*
 * An empty class with no fields or methods.
 */
package com.evrovan.wallpaper.datumgr;

public class Placeholder {

}
