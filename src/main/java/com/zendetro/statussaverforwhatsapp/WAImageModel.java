package com.zendetro.statussaverforwhatsapp;

/**
 * One status file: its path and whether it is an image or a video.
 */

public class WAImageModel {
    private String path;
    private boolean image;

    /**
     * image is false for videos. ThumbnailFragment always passes an absolute path.
     */
    public WAImageModel(String path, boolean image) {
        this.path = path;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }
}
