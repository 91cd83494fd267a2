/*
 * Pairs a result code string with a list of ContactsBean entries, both stored as passed in.
 */
package com.cyroza.ecmall.core.wap.plugins.bean;

import java.util.List;

public class ContactsResult {

	public String result;
	public List<ContactsBean> contacts;

	public ContactsResult(String result, List<ContactsBean> contacts) {
		this.result = result;
		this.contacts = contacts;
	}
}
