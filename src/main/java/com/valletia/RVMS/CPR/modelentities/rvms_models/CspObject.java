/*
 * Holds five course fields as strings and passes them between components as a Parcel or via Java
 * serialization. writeToParcel and the Parcel constructor share one field order, and CREATOR
 * rebuilds objects through that constructor.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CspObject implements Parcelable, Serializable {
    private String course_id;
    private String course_name;
    private String status;

    public String getCourse_type_id() {
        return this.course_type_id;
    }

    public void setCourse_type_id(String course_type_id) {
        this.course_type_id = course_type_id;
    }

    private String course_type_id;
    private String is_enabled;

    public String getIs_enabled() {
        return this.is_enabled;
    }

    public void setIs_enabled(String is_enabled) {
        this.is_enabled = is_enabled;
    }

    public String getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return this.course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0; no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write order differs from declaration order: is_enabled and course_type_id come last, after
     * status. The Parcel constructor reads in this same order, so any change here needs the
     * matching change there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.course_id);
        dest.writeString(this.course_name);
        dest.writeString(this.status);
        dest.writeString(this.is_enabled);
        dest.writeString(this.course_type_id);
    }

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public CspObject() {
    }

    /**
     * Must mirror writeToParcel position by position, since the values carry no field names.
     */
    protected CspObject(Parcel in) {
        this.course_id = in.readString();
        this.course_name = in.readString();
        this.status = in.readString();
        this.is_enabled = in.readString();
        this.course_type_id = in.readString();
    }

    public static final Creator<CspObject> CREATOR = new Creator<CspObject>() {
        public CspObject createFromParcel(Parcel source) {
            return new CspObject(source);
        }

        public CspObject[] newArray(int size) {
            return new CspObject[size];
        }
    };
}
