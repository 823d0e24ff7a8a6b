/*
 * Gson target for one thumbnail entry; only its url is read.
 */
package com.fennemex.videos.common.entity;

import java.io.Serializable;

public class Thumbnail implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
