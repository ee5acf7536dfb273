/*
 * Carries usage and money figures for one account. earnings is a Double, and every other count,
 * duration and amount is a String passed through unchanged. Only getRoundedEarnings does any work,
 * turning earnings into a two-decimal string; the rest are plain accessors, and toString lists all
 * seven fields.
 */
package com.melvavia.model.dorvilia;

import java.text.DecimalFormat;

public class ModelStatistics {

        /**
         * The one numeric field. Because it is boxed, it stays null until setEarnings is called.
         */
        private Double earnings;

        private String totalSessions;

        private String duration;

        private String numberOfDeclinedCalls;

        private String spendings;

        private String numberOfMissedCalls;

        private String availableMins;

        public Double getEarnings ()
        {
            return earnings;
        }
        /**
         * Formats with the pattern 0.00, giving exactly two decimals, at least one integer digit
         * and no grouping, so in an English locale 3.5 gives "3.50", 0.126 gives "0.13" and 1234.0
         * gives "1234.00". The decimal separator follows the default locale, and a null earnings
         * makes the call throw instead of returning text. A new DecimalFormat is built on each
         * call.
         */
        public String getRoundedEarnings(){
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(earnings);
        }
        public void setEarnings (Double earnings)
        {
            this.earnings = earnings;
        }

        public String getTotalSessions ()
        {
            return totalSessions;
        }

        public void setTotalSessions (String totalSessions)
        {
            this.totalSessions = totalSessions;
        }

        public String getDuration ()
        {
            return duration;
        }

        public void setDuration (String duration)
        {
            this.duration = duration;
        }

        public String getNumberOfDeclinedCalls ()
        {
            return numberOfDeclinedCalls;
        }

        public void setNumberOfDeclinedCalls (String numberOfDeclinedCalls)
        {
            this.numberOfDeclinedCalls = numberOfDeclinedCalls;
        }

        public String getSpendings ()
        {
            return spendings;
        }

        public void setSpendings (String spendings)
        {
            this.spendings = spendings;
        }

        public String getNumberOfMissedCalls ()
        {
            return numberOfMissedCalls;
        }

        public void setNumberOfMissedCalls (String numberOfMissedCalls)
        {
            this.numberOfMissedCalls = numberOfMissedCalls;
        }

        public String getAvailableMins ()
        {
            return availableMins;
        }

        public void setAvailableMins (String availableMins)
        {
            this.availableMins = availableMins;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [earnings = "+earnings+", totalSessions = "+totalSessions+", duration = "+duration+", numberOfDeclinedCalls = "+numberOfDeclinedCalls+", spendings = "+spendings+", numberOfMissedCalls = "+numberOfMissedCalls+", availableMins = "+availableMins+"]";
        }
    }
