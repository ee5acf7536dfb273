/*
 * Holds one date-range entry for a list: a label, a type, a rating address and a statistics
 * address, raw from and to dates with their display forms, and a selection flag. The five-argument
 * constructor fills the label, the raw dates, the type and the rating address. The display dates
 * and statistics address stay null until their setters run, and the flag starts false under either
 * constructor.
 */
package com.melvavia.model.dorvilia;

public class ModelRatingDateDetail {

    /**
     * Reached only through getMonth and setMonth; no accessor uses the name week.
     */
    private String  week;
    private String  type;
    private String  ratingUrl;
    private String  fromDate;
    private String  toDate;
    private String  fromDateDisplay;
    private String  toDateDisplay;
    private boolean isSelect=false;
    private String statUrl;

    public ModelRatingDateDetail(){}

    /**
     * Takes arguments in the order week, fromDate, toDate, type, ratingUrl, which differs from the
     * field declaration order. All five are strings, so two swapped arguments still compile.
     */
    public ModelRatingDateDetail( String week,String fromDate,String toDate,String type, String ratingUrl){
        this.week = week;
        this.type = type;
        this.ratingUrl= ratingUrl ;
        this.fromDate = fromDate;
        this.toDate = toDate;

    }

    public String getMonth() {
        return week;
    }

    public void setMonth(String week) {
        this.week = week;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRatingUrl() {
        return ratingUrl;
    }

    public void setRatingUrl(String ratingUrl) {
        this.ratingUrl = ratingUrl;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromDateDisplay() {
        return fromDateDisplay;
    }

    public void setFromDateDisplay(String fromDateDisplay) {
        this.fromDateDisplay = fromDateDisplay;
    }

    public String getToDateDisplay() {
        return toDateDisplay;
    }

    public void setToDateDisplay(String toDateDisplay) {
        this.toDateDisplay = toDateDisplay;
    }

    /**
     * Starts false under both constructors and changes only through setSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStatUrl() {
        return statUrl;
    }

    public void setStatUrl(String statUrl) {
        this.statUrl = statUrl;
    }
}
