/*
 * Plain holder for the client version fields filled by GetClientVersionParser, with a getter and
 * setter per field except update, which has only a setter. Every field stays null until a setter
 * runs.
 */
package com.rentalor.appformwork.type;

public class ClientVersion implements BaseType {
	
	private String editionId;
	private String appId;
	/**
	 * The parser fills this from bef_client_build or from version, and version takes precedence
	 * when both are present.
	 */
	private String befClientBuild;
	private String befVersionBuild;
	private String interStyle;
	private String buttonNumber;
	/**
	 * The parser fills this from download_url or from url, and url overwrites download_url when
	 * both are present.
	 */
	private String downloadUrl;
	private String os;
	private String update;

	public String getEditionId() {
		return editionId;
	}

	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBefClientBuild() {
		return befClientBuild;
	}

	public void setBefClientBuild(String befClientBuild) {
		this.befClientBuild = befClientBuild;
	}

	public String getBefVersionBuild() {
		return befVersionBuild;
	}

	public void setBefVersionBuild(String befVersionBuild) {
		this.befVersionBuild = befVersionBuild;
	}

	public String getInterStyle() {
		return interStyle;
	}

	public void setInterStyle(String interStyle) {
		this.interStyle = interStyle;
	}

	public String getButtonNumber() {
		return buttonNumber;
	}

	public void setButtonNumber(String buttonNumber) {
		this.buttonNumber = buttonNumber;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setUpdate(String update) {
		this.update = update;
	}
}
