/*
 * Reduces a company JSON object to its code and name in a Company; any other keys are ignored.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.Company;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyParser extends AbstractParser<Company> {

    public CompanyParser() {
        super();
    }

    @Override
    public Company parse(JSONObject json) throws JSONException {
        Company com = new Company();
        // Both keys are optional, so an object lacking them yields a Company with neither set.
        if (json.has("company_code")) {
            com.setComCode(json.getString("company_code"));
        }
        if (json.has("company_name")) {
            com.setComName(json.getString("company_name"));
        }
        return com;
    }

}
