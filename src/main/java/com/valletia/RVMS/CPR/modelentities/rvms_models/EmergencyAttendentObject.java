/*
 * Holds one attended-emergency record as seven strings and passes it between components as a
 * Parcel or by Java serialization. Field declarations are scattered among the accessors. The
 * Parcel order is fixed by writeToParcel and mirrored by the Parcel constructor, which CREATOR
 * calls.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EmergencyAttendentObject implements Parcelable, Serializable {
    private String EmergencyName;
    private String NatureOfEmergency;
    private String Details;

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

    public String getEmergency_attended() {
        return this.emergency_attended;
    }

    public void setEmergency_attended(String emergency_attended) {
        this.emergency_attended = emergency_attended;
    }

    private String emergency_attended;

    public String getOther_remarks() {
        return this.other_remarks;
    }

    public void setOther_remarks(String other_remarks) {
        this.other_remarks = other_remarks;
    }

    private String other_remarks;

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

    private String Location;

    public String getDateUpdated() {
        return this.DateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.DateUpdated = dateUpdated;
    }

    private String DateUpdated;

    /**
     * Returns 0; all fields are plain strings.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes EmergencyName, NatureOfEmergency, Details, Location and DateUpdated, then
     * emergency_attended and other_remarks last. Any new field must be added at the same position
     * in both this method and the constructor. flags is ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EmergencyName);
        dest.writeString(this.NatureOfEmergency);
        dest.writeString(this.Details);
        dest.writeString(this.Location);
        dest.writeString(this.DateUpdated);
        dest.writeString(this.emergency_attended);
        dest.writeString(this.other_remarks);
    }

    /**
     * The only declared constructor, so every instance made in code comes from a Parcel, directly
     * or through CREATOR. The reads follow writeToParcel one for one, and swapping two of them
     * would silently exchange those fields' values.
     */
    public EmergencyAttendentObject(Parcel in) {
        this.EmergencyName = in.readString();
        this.NatureOfEmergency = in.readString();
        this.Details = in.readString();
        this.Location = in.readString();
        this.DateUpdated = in.readString();
        this.emergency_attended = in.readString();
        this.other_remarks = in.readString();
    }

    /**
     * Rebuilds objects through the Parcel constructor and allocates arrays whose slots start null.
     */
    public static final Creator<EmergencyAttendentObject> CREATOR = new Creator<EmergencyAttendentObject>() {
            public EmergencyAttendentObject createFromParcel(Parcel source) {
                return new EmergencyAttendentObject(source);
            }

            public EmergencyAttendentObject[] newArray(int size) {
                return new EmergencyAttendentObject[size];
            }
        };
}
