/*
 * Mutable holder for one IR device key: ten String fields, each with a plain getter and setter
 * that do no checks. The key is identified by keyId, with the device's ids, region, brand and
 * codes beside it.
 */
package com.fenrorel.linklevel.entities;

public class IRInfo {
	
	private String devId;//序列号	
	private String devModel;
	private String region;//国家区域码		
	private String brandId;//品牌id		
	private String codeNum;//编码		
	private String name;//设备名		
	private String devResId;//资源编号  
	/**
	 * Held as a String like every other field here; nothing in this class converts it to a number.
	 */
	private String keyId;//按键编号  
	/**
	 * No accessor validates or trims values, so empty strings and null pass through unchanged.
	 */
	private String resId;
	private String templateId;


	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getDevId() {
		return devId;
	}

	public String getDevModel() {
		return devModel;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getCodeNum() {
		return codeNum;
	}

	public void setCodeNum(String codeNum) {
		this.codeNum = codeNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevResId() {
		return devResId;
	}

	public void setDevResId(String devResId) {
		this.devResId = devResId;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
}
