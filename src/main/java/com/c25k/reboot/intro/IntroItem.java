package com.c25k.reboot.intro;

/**
 * One intro page. It travels to IntroPageFragment as Gson JSON, so it holds plain fields only;
 * background and textSize are resource ids (drawable and dimen).
 */
public class IntroItem {

    private String title;
    private String description;
    private int background;
    private boolean isLatestPage;
    private int textSize;
    private boolean isCommunityPage;

    public IntroItem(String title, String description, int background, boolean isLatestPage,
                     int textSize, boolean isCommunityPage) {
        this.title = title;
        this.description = description;
        this.background = background;
        this.isLatestPage = isLatestPage;
        this.textSize = textSize;
        this.isCommunityPage = isCommunityPage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getBackground() {
        return background;
    }

    public boolean isLatestPage() {
        return isLatestPage;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isCommunityPage() {
        return isCommunityPage;
    }
}
