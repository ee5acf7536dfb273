/*
 * Pairs a text item with a selection flag; the one-argument constructor starts the item
 * unselected.
 */
package com.dorvilia.pacifyrproviderapp.model;

public class MComments {

    public String item;
    public boolean isSelected = false;

    public MComments(String item){
        this.item = item;
        this.isSelected = false;
    }


    public MComments(String item,boolean isSelected){
        this.item = item;
        this.isSelected = isSelected;
    }

}
