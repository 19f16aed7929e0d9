/*
 * Collects resume requirement text for each media type into a JobDetailsResumeRequire. For each of
 * the audio, img and video keys that is present, it reads the nested require_resume_desc string.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.JobDetailsResumeRequire;

import org.json.JSONException;
import org.json.JSONObject;

public class RequireResumeParser extends
		AbstractParser<JobDetailsResumeRequire> {

	@Override
	public JobDetailsResumeRequire parse(JSONObject json) throws JSONException {
		JobDetailsResumeRequire require = new JobDetailsResumeRequire();
		// getJSONObject throws JSONException when the value is not an object. optString yields an
		// empty string when the nested key is absent, so a media block that parses always sets its
		// description.
		if (json.has("audio")) {
			require.setmResumeAudioDesc(json.getJSONObject("audio").optString(
					"require_resume_desc"));
		}
		if (json.has("img")) {
			require.setmResumeImageDesc(json.getJSONObject("img").optString(
					"require_resume_desc"));
		}
		if (json.has("video")) {
			require.setmResumeVideoDesc(json.getJSONObject("video").optString(
					"require_resume_desc"));
		}
		return require;
	}

}
