/*
 * A spinner item holding Title, TitleAr and an int ID; toString returns the title, so an
 * ArrayAdapter shows it as the row text.
 */
package com.valletia.RVMS.CPR.modelentities;

public class SpinnerObject {

    String Title;
    String TitleAr;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTitleAr() {
        return TitleAr;
    }

    public void setTitleAr(String titleAr) {
        this.TitleAr = titleAr;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    int ID;

    public SpinnerObject() {

    }

    @Override
    public String toString() {
        // Returns null when no title has been set.
        return getTitle();
    }


}
