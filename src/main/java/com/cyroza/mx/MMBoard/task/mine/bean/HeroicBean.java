/*
 * Holds one wealth-ranking entry, a name and an amount, built either empty or from a JSON object.
 */
package com.cyroza.mx.MMBoard.task.mine.bean;

import org.json.JSONObject;

/**
 * 财富英雄榜
 */
public class HeroicBean {
	private String name;
	private double amount;

	public HeroicBean() {
	}

	public HeroicBean(JSONObject jsonObject) {
		this.name = jsonObject.optString("name");
		// A missing or non-numeric "amount" becomes 0, and a missing "name" becomes an empty
		// string.
		this.amount = jsonObject.optDouble("amount", 0);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
