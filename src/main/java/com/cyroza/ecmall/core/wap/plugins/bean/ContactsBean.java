/*
 * Holds one contact's name and mobile number, set by the constructor.
 */
package com.cyroza.ecmall.core.wap.plugins.bean;

public class ContactsBean {

	public ContactsBean(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	public String name;
	public String mobile;
}
