package com.c25k.reboot.moreApps;

/**
 * A link button placed on a bundle page. Position and size are in the page's design units
 * (800 x 1280), scaled to the screen by {@link BundlePageCreator}.
 */
public class BundleButton {

    private String name;
    private String imageUrl;
    private String linkUrl;
    private int posX;
    private int posY;
    private int width;
    private int height;

    public BundleButton(String name, String imageUrl, String linkUrl, int posX, int posY, int width, int height) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
