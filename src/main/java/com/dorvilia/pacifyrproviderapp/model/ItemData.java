package com.dorvilia.pacifyrproviderapp.model;

/**
 * One country of the phone-country spinners: dialling code, country name, flag drawable and the
 * text shown in the drop-down.
 */
public class ItemData {

    private String code;
    private String country;
    private int imageId;
    private String dropdownTitle;

    public ItemData(String code, String country, int imageId) {
        this.code = code;
        this.country = country;
        this.imageId = imageId;
    }

    public ItemData(String code, String country, int imageId, String dropdownTitle) {
        this(code, country, imageId);
        this.dropdownTitle = dropdownTitle;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public int getImageId() {
        return imageId;
    }

    public String getDropdownTitle() {
        return dropdownTitle;
    }
}
