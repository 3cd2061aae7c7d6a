/*
 * Query for a paged station search, holding optional filters, a sort field and the page to fetch.
 */
package com.jaltarex.xinqiv2.bean.request;

import com.jaltarex.xinqiv2.base.BaseBean;

public class SearchStation implements BaseBean {

    /**
     * SN : 0310G623678200001517
     * StationName : aaa
     * Status : unActive
     * Page : 1
     * PerPage : 20
     * IsPub : Y
     */
    //排序字段
    private String OrderByField;
    private String SN;
    private String StationName;
    /**
     * The sample filters by unActive, one of the STATUS values seen in StationListResult.
     */
    private String Status;
    /**
     * Page and PerPage are ints, so an unset value is 0 rather than absent; the sample asks for
     * page 1 with 20 per page.
     */
    private int Page;
    private int PerPage;
    private String IsPub;

    /**
     * OrderByField has no entry in the sample and stays null unless set.
     */
    public String getOrderByField() {
        return OrderByField;
    }

    public void setOrderByField(String orderByField) {
        OrderByField = orderByField;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getSN() {
        return SN;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationName() {
        return StationName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public int getPerPage() {
        return PerPage;
    }

    public void setPerPage(int PerPage) {
        this.PerPage = PerPage;
    }

    public String getIsPub() {
        return IsPub;
    }

    public void setIsPub(String isPub) {
        IsPub = isPub;
    }
}
