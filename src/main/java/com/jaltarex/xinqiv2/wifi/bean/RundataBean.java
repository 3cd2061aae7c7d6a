/*
 * Mutable bean holding seventeen int readings, each with a getter and setter; nothing is computed
 * or range-checked, so values come back exactly as stored.
 */
package com.jaltarex.xinqiv2.wifi.bean;

public class RundataBean {
    /**
     * All fields are primitive ints, so a bean from the no-argument constructor reads 0 everywhere
     * rather than null.
     */
    private int dayE;
    private int totalE;
    private int totalTime;
    private int tAir;
    private int transformer;
    private int radiator;
    private int uDC;
    private int iDC;
    private int pDC;
    private int ua;
    private int ub;
    private int uc;
    private int ia;
    private int ib;
    private int ic;
    private int pa;
    private int pb;

    /**
     * Leaves every reading at 0 until a setter runs.
     */
    public RundataBean() {
    }

    /**
     * Takes all seventeen values positionally in declaration order; because every parameter is an
     * int, swapped arguments still compile, so callers must keep this order.
     */
    public RundataBean(int dayE, int totalE, int totalTime, int tAir, int transformer, int radiator,
                       int uDC, int iDC, int pDC, int ua, int ub, int uc, int ia, int ib, int ic, int pa, int pb) {
        this.dayE = dayE;
        this.totalE = totalE;
        this.totalTime = totalTime;
        this.tAir = tAir;
        this.transformer = transformer;
        this.radiator = radiator;
        this.uDC = uDC;
        this.iDC = iDC;
        this.pDC = pDC;
        this.ua = ua;
        this.ub = ub;
        this.uc = uc;
        this.ia = ia;
        this.ib = ib;
        this.ic = ic;
        this.pa = pa;
        this.pb = pb;
    }

    public int getDayE() {
        return dayE;
    }

    public void setDayE(int dayE) {
        this.dayE = dayE;
    }

    public int getTotalE() {
        return totalE;
    }

    public void setTotalE(int totalE) {
        this.totalE = totalE;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Accessors keep the field's lower-case first letter after the prefix (gettAir, getuDC,
     * getiDC, getpDC and their setters), so callers must use these exact spellings.
     */
    public int gettAir() {
        return tAir;
    }

    public void settAir(int tAir) {
        this.tAir = tAir;
    }

    public int getTransformer() {
        return transformer;
    }

    public void setTransformer(int transformer) {
        this.transformer = transformer;
    }

    public int getRadiator() {
        return radiator;
    }

    public void setRadiator(int radiator) {
        this.radiator = radiator;
    }

    public int getuDC() {
        return uDC;
    }

    public void setuDC(int uDC) {
        this.uDC = uDC;
    }

    public int getiDC() {
        return iDC;
    }

    public void setiDC(int iDC) {
        this.iDC = iDC;
    }

    public int getpDC() {
        return pDC;
    }

    public void setpDC(int pDC) {
        this.pDC = pDC;
    }

    public int getUa() {
        return ua;
    }

    public void setUa(int ua) {
        this.ua = ua;
    }

    public int getUb() {
        return ub;
    }

    public void setUb(int ub) {
        this.ub = ub;
    }

    public int getUc() {
        return uc;
    }

    public void setUc(int uc) {
        this.uc = uc;
    }

    /**
     * This getter alone returns float: the int field is widened on return, exact for magnitudes up
     * to 16777216, while setIa still takes an int.
     */
    public float getIa() {
        return ia;
    }

    public void setIa(int ia) {
        this.ia = ia;
    }

    public int getIb() {
        return ib;
    }

    public void setIb(int ib) {
        this.ib = ib;
    }

    public int getIc() {
        return ic;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public int getPa() {
        return pa;
    }

    public void setPa(int pa) {
        this.pa = pa;
    }

    public int getPb() {
        return pb;
    }

    /**
     * As with every setter here, any int is accepted, including negatives.
     */
    public void setPb(int pb) {
        this.pb = pb;
    }
}
