/*
 * Plain data for one label chip: its title, colors and background resource id.
 */
package com.cyroza.mobile.widget.textview;

public class TextLabelBean {
    public String labelTitle;
    public int labelBackgroudResource;
    public String labelBackgroundColor;
    public String txColor;
}
