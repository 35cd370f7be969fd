/*
 * Holds the file path of one chosen image's thumbnail, which GridImgAdapter loads from disk.
 */
package com.lx.jishixian.tu;

/**
 * 选中的一张图片
 */
public class ImageItem {
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
