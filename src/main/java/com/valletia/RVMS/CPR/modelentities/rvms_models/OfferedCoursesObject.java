/*
 * Holds one course offering as a set of mutable strings that can be passed between Android
 * components, either as a Parcel or through Java serialization. Creating one through the Parcel
 * constructor, which CREATOR calls, rebuilds the values that writeToParcel wrote. The two sides
 * must read and write the same fields in the same order. Every field starts as null except
 * pre_requisite_c, which starts as an empty string.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OfferedCoursesObject implements Parcelable, Serializable
{
    /**
     * None of these fields has an initializer, so each getter returns null until its setter runs
     * or the object is rebuilt from a Parcel.
     */
    private String course_name,location,status,duration_from, duration_to,district_name,tehsil_name,course_id,result,id;
    /**
     * pre_requisite_c starts as "", so a default-constructed object returns "" rather than null
     * for it, while course_select still starts as null.
     */
    private String pre_requisite_c="",course_select;

    /**
     * Leaves every field at its declared default; values are then filled in through the setters.
     */
    public OfferedCoursesObject() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: course_name, pre_requisite_c,
     * course_select, location, status, duration_from, duration_to, district_name, tehsil_name,
     * course_id, result, id. If either list is reordered, values land in the wrong fields without
     * any error. A null written for pre_requisite_c comes back as null here and replaces the ""
     * default.
     */
    public OfferedCoursesObject(Parcel in) {
        course_name = in.readString();
        pre_requisite_c = in.readString();
        course_select = in.readString();
        location = in.readString();
        status = in.readString();
        duration_from = in.readString();
        duration_to = in.readString();
        district_name = in.readString();
        tehsil_name = in.readString();
        course_id = in.readString();
        result = in.readString();
        id = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this public static field, named CREATOR, to rebuild
     * objects of this class from a Parcel.
     */
    public static final Creator<OfferedCoursesObject> CREATOR = new Creator<OfferedCoursesObject>() {
        @Override
        public OfferedCoursesObject createFromParcel(Parcel in) {
            return new OfferedCoursesObject(in);
        }

        @Override
        public OfferedCoursesObject[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the framework
            // fills them afterwards.
            return new OfferedCoursesObject[size];
        }
    };

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    /**
     * Returns "" for a new object unless a setter or the Parcel constructor supplied another
     * value, which may be null.
     */
    public String getPre_requisite_c() {
        return pre_requisite_c;
    }

    public void setPre_requisite_c(String pre_requisite_c) {
        this.pre_requisite_c = pre_requisite_c;
    }

    public String getCourse_select() {
        return course_select;
    }

    public void setCourse_select(String course_select) {
        this.course_select = course_select;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDuration_from() {
        return duration_from;
    }

    public void setDuration_from(String duration_from) {
        this.duration_from = duration_from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDuration_to() {
        return duration_to;
    }

    public void setDuration_to(String duration_to) {
        this.duration_to = duration_to;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getTehsil_name() {
        return tehsil_name;
    }

    public void setTehsil_name(String tehsil_name) {
        this.tehsil_name = tehsil_name;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The write order must stay in step with the Parcel constructor. Adding a field means adding
     * it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_name);
        dest.writeString(pre_requisite_c);
        dest.writeString(course_select);
        dest.writeString(location);
        dest.writeString(status);
        dest.writeString(duration_from);
        dest.writeString(duration_to);
        dest.writeString(district_name);
        dest.writeString(tehsil_name);
        dest.writeString(course_id);
        dest.writeString(result);
        dest.writeString(id);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
