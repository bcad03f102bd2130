/*
 * Extends NfcInfo with a configuration byte and the Android Tag it came from, both unset (0 and
 * null) until their setters run; the byte-array constructor hands the raw bytes to NfcInfo, which
 * may throw NfcException.
 */
package com.fenrorel.nfc.model;

import android.nfc.Tag;

import com.fenrorel.nfc.NfcException;

public class NfcTag extends NfcInfo{
	
	private static final long serialVersionUID = -6169310213355138971L;
	
	private byte configuration;
	private Tag currentTag;
	
	public void setCurrentTag(Tag currentTag) {
		this.currentTag = currentTag;
	}
	
	public Tag getCurrentTag() {
		return currentTag;
	}

	public byte getConfiguration() {
		return configuration;
	}

	public void setConfiguration(byte configuration) {
		this.configuration = configuration;
	}

	public NfcTag() {
		super();
	}
	
	public NfcTag(byte[] bytes) throws NfcException {
		super(bytes);
	}
	
	
	

}
