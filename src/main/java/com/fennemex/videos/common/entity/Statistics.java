package com.fennemex.videos.common.entity;

import java.io.Serializable;

/**
 * The "statistics" part: a video fills viewCount, a channel subscriberCount (the API sends both
 * as text).
 */
public class Statistics implements Serializable {
    private long viewCount;
    private String subscriberCount;

    public long getViewCount() {
        return viewCount;
    }

    public String getSubscriberCount() {
        return subscriberCount;
    }
}
