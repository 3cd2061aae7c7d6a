/*
 * Request body for one page of a station's alarms; fields are the JSON keys, set through setters
 * only.
 */
package com.jaltarex.xinqiv2.bean.request;

import com.jaltarex.xinqiv2.base.BaseBean;

/**
 * Alarm query of one station with paging.
 */
public class WarningBean implements BaseBean {

    private String StationID;
    private String QueryText;
    /**
     * Page and PerPage are ints, so an unset one goes out as 0, not null.
     */
    private int Page;
    private int PerPage;

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public void setQueryText(String QueryText) {
        this.QueryText = QueryText;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public void setPerPage(int PerPage) {
        this.PerPage = PerPage;
    }
}
