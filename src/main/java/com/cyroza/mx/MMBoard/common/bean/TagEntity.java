/*
 * Plain tag record with public fields; the no-argument constructor leaves name null and every flag
 * false.
 */
package com.cyroza.mx.MMBoard.common.bean;

/**
 * 标签: 名称, 是否选中, 是否为"添加"按钮, 是否为最后一个
 */
public class TagEntity {
    public String name;
    public boolean isCheck;
    public boolean isAdd;
    public boolean isLast;

    public TagEntity() {
    }

    public TagEntity(String name, boolean isAdd, boolean isLast) {
        this.name = name;
        this.isAdd = isAdd;
        this.isLast = isLast;
    }
}
