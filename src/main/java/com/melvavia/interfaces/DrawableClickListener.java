/*
 * Click callback given a DrawablePosition: TOP, BOTTOM, LEFT or RIGHT.
 */
package com.melvavia.interfaces;

public interface DrawableClickListener {
    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onClick(DrawablePosition target);
}
