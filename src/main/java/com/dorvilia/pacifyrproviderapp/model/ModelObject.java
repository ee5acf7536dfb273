package com.dorvilia.pacifyrproviderapp.model;

/**
 * The pages of CustomPagerAdapter, each a title string and a layout. The sources name no page
 * (nothing creates that adapter), so the enum has no constants.
 */
public enum ModelObject {
    ;

    private final int titleResId;
    private final int layoutResId;

    ModelObject(int titleResId, int layoutResId) {
        this.titleResId = titleResId;
        this.layoutResId = layoutResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
