package com.jaltarex.xinqiv2.bean;

import com.jaltarex.xinqiv2.base.BaseBean;

/**
 * A region (country, province or city) as the portal names it. Field names are the JSON keys;
 * LocationBean.DataBean reuses them.
 */
public class CountryBean implements BaseBean {

    /**
     * ID : 166
     * CnName : 波兰
     * EnName : Poland
     */

    private String ID;
    private String CnName;
    private String EnName;

    public CountryBean() {
    }

    public CountryBean(String cnName, String enName, String id) {
        CnName = cnName;
        EnName = enName;
        ID = id;
    }

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        ID = id;
    }

    public String getCnName() {
        return CnName;
    }

    public void setCnName(String cnName) {
        CnName = cnName;
    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        EnName = enName;
    }
}
