/*
 * Serializable category with a name, description, icon URL and a child list that starts empty.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryInfo2 implements Serializable {
    public String name;
    public List children = new ArrayList();
    public String description;
    public String iconUrl;
}
