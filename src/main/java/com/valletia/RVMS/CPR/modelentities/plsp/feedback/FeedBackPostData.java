/*
 * Pairs a list of feedback entries with a volunteer id; unlike the other list holders here, the
 * list starts null until setData is called.
 */
package com.valletia.RVMS.CPR.modelentities.plsp.feedback;

import java.util.ArrayList;

public class FeedBackPostData {

    ArrayList <FeedBackPostDataObject> data;
    private String Volunteer_id;

    public ArrayList<FeedBackPostDataObject> getData() {
        return data;
    }

    public void setData(ArrayList<FeedBackPostDataObject> data) {
        this.data = data;
    }

    public String getVolunteerId() {
        return Volunteer_id;
    }

    /**
     * The accessor names use VolunteerId, while the field itself is named Volunteer_id.
     */
    public void setVolunteerId(String volunteerId) {
        Volunteer_id = volunteerId;
    }
}
