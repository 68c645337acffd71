// Stand-in for AppIntro's SliderPage model (com.github.paolorotolo:appintro newer than 4.1.0, not on Maven Central): one slide's texts, image and colour.
package com.github.paolorotolo.appintro.model;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Unlike AppIntro's SliderPage, keeps no title or text colours: only description, image and
 * background colour.
 */
public class SliderPage {

    private CharSequence description;
    @DrawableRes
    private int imageDrawable;
    @ColorInt
    private int bgColor;

    public CharSequence getDescription() {
        return description;
    }

    public String getDescriptionString() {
        return description != null ? description.toString() : null;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    @DrawableRes
    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(@DrawableRes int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    @ColorInt
    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
    }
}
