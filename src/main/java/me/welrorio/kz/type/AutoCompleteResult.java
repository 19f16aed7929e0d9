/*
 * Holds one autocomplete reply: an info code and text next to a list of SuggestionResult entries,
 * all filled through plain setters.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.util.List;

public class AutoCompleteResult implements BaseType {
    private String infocode;
    private String infotext;
    private List<SuggestionResult> result;

    public String getInfocode() {
        return infocode;
    }

    public void setInfocode(String infocode) {
        this.infocode = infocode;
    }

    public String getInfotext() {
        return infotext;
    }

    public void setInfotext(String infotext) {
        this.infotext = infotext;
    }

    /**
     * Returns the stored list itself, not a copy; null until setResult is called.
     */
    public List<SuggestionResult> getResult() {
        return result;
    }

    public void setResult(List<SuggestionResult> result) {
        this.result = result;
    }
}
