package com.obtedor.bean;

/**
 * One material (border, voice, text or accessory) listed in a plist_*_material xml: its id, the
 * res/raw resource name and the file format. Id "0" means "none".
 */
public class MaterialParam {
	private String id;
	private String resourceName;
	private String format;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
