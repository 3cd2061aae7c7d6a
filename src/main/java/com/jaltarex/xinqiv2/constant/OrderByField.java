/*
 * Sort-order strings: each column name has a plain form and a form with " DESC" appended, so
 * ETODAY_DESC is "ETODAY DESC".
 */
package com.jaltarex.xinqiv2.constant;

public class OrderByField {

    /**
     * Empty, so choosing it supplies no column name at all.
     */
    public static final String DEFAULT = "";

    public static final String POWERSTATIONNAME = "POWERSTATIONNAME";

    public static final String POWERSTATIONNAME_DESC = POWERSTATIONNAME + " DESC";

    public static final String ETODAY = "ETODAY";

    public static final String ETODAY_DESC = ETODAY + " DESC";

    public static final String ETOTAL = "ETOTAL";

    public static final String ETOTAL_DESC = ETOTAL + " DESC";

    public static final String KWENERGY = "KWENERGY";

    public static final String KWENERGY_DESC = KWENERGY + " DESC";

    public static final String CREATETIME = "CREATETIME";

    public static final String CREATETIME_DESC = CREATETIME + " DESC";

}
