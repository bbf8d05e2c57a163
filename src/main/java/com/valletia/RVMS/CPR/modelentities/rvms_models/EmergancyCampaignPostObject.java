/*
 * Plain holder for a campaign post: campaign id, coordinates, volunteer id, version code and
 * creation date, all as strings, with no Parcel support.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

public class EmergancyCampaignPostObject {
    private String CampaignId;
    private String Latitude;

    /**
     * The accessor pair is named VolunteerId but reads and writes the Volunteer_id field. Tools
     * that map by field name therefore see the underscored name.
     */
    public String getVolunteerId() {
        return this.Volunteer_id;
    }

    public void setVolunteerId(String volunteerId) {
        this.Volunteer_id = volunteerId;
    }

    private String Longitude;
    private String Volunteer_id;

    public String getCampaignId() {
        return this.CampaignId;
    }

    public void setCampaignId(String campaignId) {
        this.CampaignId = campaignId;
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
     * Version code and creation date are free text; nothing here checks their format.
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
