/*
 * Builds a ClientVersion from a JSON object by copying each recognised key's string value into the
 * matching setter. Keys that are absent leave their field at its initial value, null on the fresh
 * ClientVersion, so callers must expect nulls. Any JSONException raised by getString is not caught
 * and reaches the caller, and no partly filled object is returned.
 */
package com.rentalor.appformwork.parsers;

import com.rentalor.appformwork.type.ClientVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClientVersionParser extends AbstractParser<ClientVersion>{

	@Override
	public ClientVersion parse(JSONObject json) throws JSONException {
		// A new instance is built on every call, so results from earlier parses are never shared
		// or merged.
		ClientVersion clientVersion = new ClientVersion();
		if (json.has("edition_id")) {
			clientVersion.setEditionId(json.getString("edition_id"));
		}
		if (json.has("app_id")) {
			clientVersion.setAppId(json.getString("app_id"));
		}
		// Both bef_client_build and version go to befClientBuild, and version is read second, so
		// when a payload carries both keys the version value is the one kept.
		if (json.has("bef_client_build")) {
			clientVersion.setBefClientBuild(json.getString("bef_client_build"));
		}
		if (json.has("version")) {
			clientVersion.setBefClientBuild(json.getString("version"));
		}
		if (json.has("bef_version_build")) {
			clientVersion.setBefVersionBuild(json.getString("bef_version_build"));
		}
		if (json.has("bef_version_build")) {
			clientVersion.setBefVersionBuild(json.getString("bef_version_build"));
		}
		if (json.has("inter_style")) {
			clientVersion.setInterStyle(json.getString("inter_style"));
		}
		if (json.has("button_number")) {
			clientVersion.setButtonNumber(json.getString("button_number"));
		}
		if (json.has("download_url")) {
			clientVersion.setDownloadUrl(json.getString("download_url"));
		}
		// This check runs after download_url, so when both keys are present the value under url
		// overwrites the earlier one.
		if (json.has("url")) {
			clientVersion.setDownloadUrl(json.getString("url"));
		}
		if (json.has("os")) {
			clientVersion.setOs(json.getString("os"));
		}
		if (json.has("update")) {
			clientVersion.setUpdate(json.getString("update"));
		}
		return clientVersion;
	}

}
