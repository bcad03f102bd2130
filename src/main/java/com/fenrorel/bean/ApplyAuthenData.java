/*
 * Holds an authentication payload string plus numeric algorithm and key identifiers, with a
 * toString that prints all three fields.
 */
package com.fenrorel.bean;

public class ApplyAuthenData {
	/**
	 * Starts as an empty string, so getData returns non-null unless null is set explicitly.
	 */
	private String data="";
	private int algorithmId;
	private int secretKeyId;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getAlgorithmId() {
		return algorithmId;
	}
	public void setAlgorithmId(int algorithmId) {
		this.algorithmId = algorithmId;
		
	}
	public int getSecretKeyId() {
		return secretKeyId;
	}
	public void setSecretKeyId(int secretKeyId) {
		this.secretKeyId = secretKeyId;
	}
	@Override
	public String toString() {
		return "ApplyAuthenData [data=" + data + ", algorithmId="
				+ algorithmId + ", secretKeyId=" + secretKeyId + "]";
	}
	
}
