/*
 * Holds one campaign record as eight strings, including coordinates and an update time, and moves
 * it between components as a Parcel or by Java serialization. writeToParcel and the Parcel
 * constructor walk the fields in one shared order, which differs from the declaration order.
 * CREATOR rebuilds objects through that constructor.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EmergancyCampaignObject implements Parcelable, Serializable {
    private String CampaignId;
    private String EmergencyName;
    private String NatureOfEmergency;

    public String getCampaignId() {
        return this.CampaignId;
    }

    public void setCampaignId(String campaignId) {
        this.CampaignId = campaignId;
    }

    public String getEmergencyName() {
        return this.EmergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        this.EmergencyName = emergencyName;
    }

    public String getNatureOfEmergency() {
        return this.NatureOfEmergency;
    }

    public void setNatureOfEmergency(String natureOfEmergency) {
        this.NatureOfEmergency = natureOfEmergency;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Coordinates are kept as text exactly as set, with no parsing or range check here.
     */
    private String lat;
    private String lng;
    private String Details;
    private String Location;
    private String DateUpdated;

    public String getDetails() {
        return this.Details;
    }

    public void setDetails(String details) {
        this.Details = details;
    }

    public String getLocation() {
        return this.Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getDateUpdated() {
        return this.DateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.DateUpdated = dateUpdated;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is CampaignId, EmergencyName, NatureOfEmergency, Details, Location, lat, lng,
     * DateUpdated. lat and lng travel after Location even though they are declared earlier. The
     * flags argument is unused.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CampaignId);
        dest.writeString(this.EmergencyName);
        dest.writeString(this.NatureOfEmergency);
        dest.writeString(this.Details);
        dest.writeString(this.Location);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.DateUpdated);
    }

    /**
     * Leaves every field null until set.
     */
    public EmergancyCampaignObject() {
    }

    /**
     * Public, unlike the Parcel constructors of AppliedCoursesObject and CspObject. It reads back
     * in the exact order writeToParcel used, so a new field must be added at the same position in
     * both.
     */
    public EmergancyCampaignObject(Parcel in) {
        this.CampaignId = in.readString();
        this.EmergencyName = in.readString();
        this.NatureOfEmergency = in.readString();
        this.Details = in.readString();
        this.Location = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.DateUpdated = in.readString();
    }

    /**
     * Used by the Parcel framework to rebuild objects and to make typed arrays whose slots start
     * null.
     */
    public static final Creator<EmergancyCampaignObject> CREATOR = new Creator<EmergancyCampaignObject>() {
            public EmergancyCampaignObject createFromParcel(Parcel source) {
                return new EmergancyCampaignObject(source);
            }

            public EmergancyCampaignObject[] newArray(int size) {
                return new EmergancyCampaignObject[size];
            }
        };
}
