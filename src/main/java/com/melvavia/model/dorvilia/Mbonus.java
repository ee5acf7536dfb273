/*
 * Carries three values, toBonus, message and hoursThisWeek, which can be set through the public
 * fields directly, through the three-argument constructor or through setters.
 */
package com.melvavia.model.dorvilia;

public class Mbonus {
    /**
     * Leaves all three fields null, so unboxing either Integer getter's result into an int throws
     * NullPointerException.
     */
    public Mbonus(){
        
    }
    public Integer toBonus ;
    public String message;
    public Integer hoursThisWeek;

    public Mbonus( Integer toBonus, String message, Integer hoursThisWeek){
        this.toBonus = toBonus;
        this.message = message;
        this.hoursThisWeek= hoursThisWeek ;
    }

    public Integer getToBonus() {
        return toBonus;
    }

    public String getMessage() {
        return message;
    }

    public Integer getHoursThisWeek() {
        return hoursThisWeek;
    }

    public void setToBonus(Integer toBonus) {
        this.toBonus = toBonus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHoursThisWeek(Integer hoursThisWeek) {
        this.hoursThisWeek = hoursThisWeek;
    }
}
