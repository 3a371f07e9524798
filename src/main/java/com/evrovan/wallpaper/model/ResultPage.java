/*
 * Serializable result page with a total, a cursor string, and wallpaper and category lists that
 * start empty.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultPage implements Serializable {
    public long total;
    public String cursor;
    public List wallpapers = new ArrayList();
    public List categories = new ArrayList();
}
