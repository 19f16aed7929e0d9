/*
 * Pairs a FirstPageData list, given at construction, with a separately set templete string.
 */
package me.welrorio.kz.type;

import java.util.List;

public class ContainerOfFirstPageData {
    private List<FirstPageData> data;
    private String templete;

    public String getTemplete() {
        return templete;
    }

    public void setTemplete(String templete) {
        this.templete = templete;
    }

    /**
     * This is the only constructor, so each instance needs a list argument; it stores the
     * reference as given, null included.
     */
    public ContainerOfFirstPageData(List<FirstPageData> thirdData) {
        this.data=thirdData;

    }

    public List<FirstPageData> getData() {
        return data;
    }

    public void setData(List<FirstPageData> datas) {
        this.data = datas;
    }
}
