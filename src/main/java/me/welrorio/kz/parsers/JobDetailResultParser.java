/*
 * Assembles a job-detail page: the info object is parsed by JobInfoParser, and the recommend and
 * relation arrays are each handed to a GroupParser built on RecommendJobItemParser. Each part is
 * optional and set only when its key exists.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.JobDetailResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailResultParser extends AbstractParser<JobDetailResult> {

    @Override
    public JobDetailResult parse(JSONObject json) throws JSONException {
        JobDetailResult result = new JobDetailResult();
        if (json.has("info")) {
            result.setInfo(new JobInfoParser().parse(json.getJSONObject("info")));
        }
        if (json.has("recommend")) {
            // A new GroupParser is built for each array; a non-array value makes getJSONArray
            // throw and ends the parse.
            result.setRecommend(new GroupParser(new RecommendJobItemParser()).parse(json.getJSONArray("recommend")));
        }
        if (json.has("relation")) {
            result.setRelation(new GroupParser(new RecommendJobItemParser()).parse(json.getJSONArray("relation")));
        }
        return result;
    }

}
