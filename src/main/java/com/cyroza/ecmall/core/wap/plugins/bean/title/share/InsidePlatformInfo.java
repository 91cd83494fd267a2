package com.cyroza.ecmall.core.wap.plugins.bean.title.share;

public class InsidePlatformInfo {
    public String sourceIcon;
    public String sourceContent;
    public String imgTag;
    public String imgTagBgColor; //图片标签背景  #ffffff  #000000（带# 默认白色）
    public String  imgTagColor; //图片标签颜色  #000000  #ffffff（带# 默认0000000）
}
