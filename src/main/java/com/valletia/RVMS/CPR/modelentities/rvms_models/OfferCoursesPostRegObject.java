/*
 * Plain holder for a course registration post with no Parcel support. It holds course id,
 * course_annouc_id, meet_critaria, volunteer id, coordinates, version code and creation date, all
 * strings and null until set.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

public class OfferCoursesPostRegObject {

    public String getCourse_id() {
        return this.course_id;
    }

    public String getCourse_annouc_id() {
        return this.course_annouc_id;
    }

    public void setCourse_annouc_id(String course_annouc_id) {
        this.course_annouc_id = course_annouc_id;
    }

    /**
     * Sits apart from getCourse_id but writes the same course_id field.
     */
    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    private String course_id;

    public String getMeet_critaria() {
        return this.meet_critaria;
    }

    public void setMeet_critaria(String meet_critaria) {
        this.meet_critaria = meet_critaria;
    }

    private String meet_critaria;

    /**
     * The VolunteerId accessors read and write the Volunteer_id field declared below.
     */
    public String getVolunteerId() {
        return this.Volunteer_id;
    }

    public void setVolunteerId(String volunteerId) {
        this.Volunteer_id = volunteerId;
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

    public String getDate_created() {
        return this.Date_created;
    }

    public void setDate_created(String date_created) {
        this.Date_created = date_created;
    }

    /**
     * Most fields are declared here, after their accessors. Coordinates, version code and date are
     * free text with no parsing or checks.
     */
    private String Latitude;
    private String Longitude;
    private String Volunteer_id;
    private String Version_code;
    private String Date_created;
    private String course_annouc_id;
}
