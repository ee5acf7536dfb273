package com.melvavia.model.dorvilia;

/**
 * A selectable week of the earnings list: ModelRatingDateDetail's dates and selection plus the
 * week's earnings URL (data).
 */
public class ModelWeekDetail extends ModelRatingDateDetail {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
