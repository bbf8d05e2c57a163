/*
 * Plain holder for a feedback post: category, details, coordinates, volunteer id, version code and
 * creation date, all strings, with no Parcel support.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

public class FeedBackPostObject {
    private String Catagory;
    private String Details;

    /**
     * Named VolunteerId, yet it reads and writes the Volunteer_id field, so field-name based
     * mapping sees Volunteer_id.
     */
    public String getVolunteerId() {
        return this.Volunteer_id;
    }

    public void setVolunteerId(String volunteerId) {
        this.Volunteer_id = volunteerId;
    }

    /**
     * Coordinates are stored as the given text, with no parsing or range check.
     */
    private String Latitude;
    private String Longitude;
    private String Volunteer_id;

    public String getCatagory() {
        return this.Catagory;
    }

    public void setCatagory(String catagory) {
        this.Catagory = catagory;
    }

    public String getDetails() {
        return this.Details;
    }

    public void setDetails(String details) {
        this.Details = details;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getVersion_code() {
        return this.Version_code;
    }

    public void setVersion_code(String version_code) {
        this.Version_code = version_code;
    }

    /**
     * Free-text fields; nothing here validates their format, and all fields start null.
     */
    private String Version_code;
    private String Date_created;

    public String getDate_created() {
        return this.Date_created;
    }

    public void setDate_created(String date_created) {
        this.Date_created = date_created;
    }
}
