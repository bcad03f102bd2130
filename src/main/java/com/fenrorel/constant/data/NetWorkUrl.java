package com.fenrorel.constant.data;

/**
 * BASE_URL is public and non-final, so any code can reassign it.
 */
public class NetWorkUrl {
	/** 
	 * Server base address.
	 */
	public static String BASE_URL = "http://ota.gateway.example" ;
}
