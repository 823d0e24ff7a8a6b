/*
 * Holds two thumbnail sizes; default is a Java keyword, so @SerializedName maps that JSON key onto
 * mDefault.
 */
package com.fennemex.videos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnails implements Serializable {
    @SerializedName("default")
    private Thumbnail mDefault;
    private Thumbnail medium;

    public Thumbnail getmDefault() {
        return mDefault;
    }

    public Thumbnail getMedium() {
        return medium;
    }
}
