/*
 * Both fields start as empty strings, so a failed check leaves "" rather than null.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * 检查新版本：服务器上最新的版本号和安装包地址
 */
public class CheckNewVersionResponse extends Response {
	private String versionCode = "";
	private String downloadUrl = "";

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
