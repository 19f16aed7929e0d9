/*
 * Parses one home-page section: its name, more-link title and target, type, and a data array whose
 * elements each become a FirstPageData added to a list. The whole body sits in a try that catches
 * every Exception, so bad input never reaches the caller; parse returns the FirstPage with
 * whatever fields were set before the failure.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.type.FirstPage;
import me.welrorio.kz.type.FirstPageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageParser extends AbstractParser<FirstPage> {

    @Override
    public FirstPage parse(JSONObject json) throws JSONException {
        FirstPage result = new FirstPage();
        try {
            if (json.has("name")) {
                result.setName(json.getString("name"));
            }
            if (json.has("more_title")) {
                result.setMoreTitle(json.getString("more_title"));
            }
            if (json.has("more_link")) {
                result.setMoreLink(json.getString("more_link"));
            }
            if (json.has("type")) {
                result.setType(json.getString("type"));
            }
            if (json.has("data")) {
                // data is fetched as text and parsed again as a JSONArray, so a value that isn't
                // array text throws here and, through the catch, leaves data unset.
                JSONArray ja = new JSONArray(json.getString(("data")));
                List<FirstPageData> datas = new ArrayList<FirstPageData>();
                for (int i = 0; i < ja.length(); i++) {
                    FirstPageData data = new FirstPageData();
                    // getJSONObject throws when an element is not an object; the catch then drops
                    // the list built so far, because setData runs only after the loop ends.
                    JSONObject jo = ja.getJSONObject(i);
                    if (jo.has("title")) {
                        data.setTitle(jo.getString("title"));
                    }
                    if (jo.has("company_name")) {
                        data.setCompanyName(jo.getString("company_name"));
                    }
                    if (jo.has("salary")) {
                        data.setSalary(jo.getString("salary"));
                    }
                    if (jo.has("descriptions")) {
                        data.setDescriptions(jo.getString("descriptions"));
                    }
                    if (jo.has("url")) {
                        data.setUrl(jo.getString("url"));
                    }
                    if (jo.has("image1")) {
                        data.setImage1(jo.getString("image1"));
                    }
                    if (jo.has("company_code")) {
                        data.setCompanyCode(jo.getString("company_code"));
                    }
                    if (jo.has("job_code")) {
                        data.setJobCode(jo.getString("job_code"));
                    }
                    if (jo.has("image2")) {
                        data.setImage2(jo.getString("image2"));
                    }
                    datas.add(data);
                }
                // An empty array leaves data unset rather than set to an empty list, so readers
                // see the same state as when the key is missing.
                if (!datas.isEmpty()) {
                    result.setData(datas);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
