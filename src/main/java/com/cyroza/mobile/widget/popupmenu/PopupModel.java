package com.cyroza.mobile.widget.popupmenu;

public class PopupModel {
    
    public PopupModel(){}

    /**
     * @param id
     * @param leftDrawableId
     *            图标drawableId
     * @param middleTitle
     *            标题
     * @param rightNumber
     *            角标
     */
    public PopupModel(int id, int leftDrawableId, String middleTitle, String rightNumber) {
        this.id = id;
        this.drawableId = leftDrawableId;
        this.title = middleTitle;
        this.unReadNumber = rightNumber;
    }

    /**
     * @param leftDrawableId
     *            图标drawableId
     * @param middleTitle
     *            标题
     * @param rightNumber
     *            角标
     */
    public PopupModel(int leftDrawableId, String middleTitle, String rightNumber) {
        this(0, leftDrawableId, middleTitle, rightNumber);
    }

    /**
     * @param leftDrawableId
     *            图标drawableId
     * @param middleTitle
     *            标题
     */
    public PopupModel(int leftDrawableId, String middleTitle) {
        this(0, leftDrawableId, middleTitle, "");
    }

    /**
     * @param middleTitle
     *            标题
     */
    public PopupModel(String middleTitle) {
        this(0, 0, middleTitle, "");
    }

    public int id;
    public int drawableId;
    public String title;
    public String unReadNumber;
}
