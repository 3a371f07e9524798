/*
 * Holds a name and a list; getItems returns the held list itself, so callers add entries to it
 * directly.
 */
package com.evrovan.wallpaper.model;

import java.util.ArrayList;

public class NameHolder {
    private String name;
    private ArrayList items = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getItems() {
        return items;
    }
}
