/*
 * Describes one course entry with its id, name, status, enabled flag and course type id, all kept
 * as strings. It implements Parcelable, so it can be passed between Android components, and
 * Serializable. writeToParcel writes the five strings and the Parcel constructor reads them back
 * in the same order through CREATOR. Adding or reordering a field means changing both methods
 * together, or values would land in the wrong fields.
 */
package com.valletia.RVMS.CPR.modelentities.plsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PLSPCspObject implements Parcelable, Serializable {
    private String course_id;
    private String course_name;
    private String status;
    private String is_enabled;
    private String course_type_id;

    public String getCourse_type_id() {
        return course_type_id;
    }

    public void setCourse_type_id(String course_type_id) {
        this.course_type_id = course_type_id;
    }

    public String getIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(String is_enabled) {
        this.is_enabled = is_enabled;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, since a Parcel keeps no
     * field names.
     */
    protected PLSPCspObject(Parcel in) {
        course_id = in.readString();
        course_name = in.readString();
        status = in.readString();
        is_enabled = in.readString();
        course_type_id =  in.readString();
    }

    /**
     * The no-argument constructor leaves every field null until a setter or deserializer fills it.
     */
    public PLSPCspObject() {
    }


    /**
     * Android requires this public static CREATOR field to rebuild the object from a Parcel and to
     * allocate typed arrays of it.
     */
    public static final Creator<PLSPCspObject> CREATOR = new Creator<PLSPCspObject>() {
        @Override
        public PLSPCspObject createFromParcel(Parcel in) {
            return new PLSPCspObject(in);
        }


        @Override
        public PLSPCspObject[] newArray(int size) {
            return new PLSPCspObject[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_id);
        dest.writeString(course_name);
        dest.writeString(status);
        dest.writeString(is_enabled);
        dest.writeString(course_type_id);
    }
}
