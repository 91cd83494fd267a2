/*
 * Holds one search type, an icon resource id and a description, shown by SearchTypeAdapter as a
 * row.
 */
package com.cyroza.ecmall.core.widget.searchbar;

/**
 * 包含搜索图标与对应类型
 */
public class SearchType {
	public int typeIcon;
	public String typeDes;
}
