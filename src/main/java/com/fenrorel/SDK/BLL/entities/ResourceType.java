/*
 * Pairs a resource type string with a uuid; both fields are public, so callers can read or write
 * them without the accessors.
 */
package com.fenrorel.SDK.BLL.entities;

public class ResourceType {
	public String getResource_type() {
		return resource_type;
	}
	public void setResource_type(String resource_type) {
		this.resource_type = resource_type;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String resource_type;
	public String uuid;
}
