/*
 * Serializable pair of two public strings, key and value, both null initially.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    
    public String key;
    public String value;
}
