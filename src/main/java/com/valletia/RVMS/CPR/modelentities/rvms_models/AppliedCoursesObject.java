/*
 * Carries one course record as thirteen strings and moves it between Android components either as
 * a Parcel or through Java serialization. writeToParcel and the Parcel constructor must stay in
 * step, because both walk the fields in the same fixed order. CREATOR calls that constructor to
 * rebuild each object. The only declared constructor takes a Parcel, so code outside this package
 * and its subclasses gets instances through CREATOR.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppliedCoursesObject implements Parcelable, Serializable {

    private String course_name;
    /**
     * The only field given a default. It starts as an empty string, but the Parcel constructor
     * overwrites it with whatever was written, so a null sent across stays null on the other side.
     */
    private String pre_requisite_c = "";
    private String course_select;
    private String location;
    private String status;
    private String approval_status;
    private String duration_from;
    private String duration_to;
    private String district_name;
    private String tehsil_name;
    private String course_id;
    private String attended_status;
    private String attended_remarks;

    public String getCourse_name() {
        return this.course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getPre_requisite_c() {
        return this.pre_requisite_c;
    }

    public void setPre_requisite_c(String pre_requisite_c) {
        this.pre_requisite_c = pre_requisite_c;
    }

    public String getCourse_select() {
        return this.course_select;
    }

    public void setCourse_select(String course_select) {
        this.course_select = course_select;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApproval_status() {
        return this.approval_status;
    }

    public void setApproval_status(String approval_status) {
        this.approval_status = approval_status;
    }

    public String getDuration_from() {
        return this.duration_from;
    }

    public void setDuration_from(String duration_from) {
        this.duration_from = duration_from;
    }

    public String getDuration_to() {
        return this.duration_to;
    }

    public void setDuration_to(String duration_to) {
        this.duration_to = duration_to;
    }

    public String getDistrict_name() {
        return this.district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getTehsil_name() {
        return this.tehsil_name;
    }

    public void setTehsil_name(String tehsil_name) {
        this.tehsil_name = tehsil_name;
    }

    public String getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getAttended_status() {
        return this.attended_status;
    }

    public void setAttended_status(String attended_status) {
        this.attended_status = attended_status;
    }

    public String getAttended_remarks() {
        return this.attended_remarks;
    }

    public void setAttended_remarks(String attended_remarks) {
        this.attended_remarks = attended_remarks;
    }

    /**
     * Returns 0 because no field holds a file descriptor; every field is written as a plain
     * string.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen fields in declaration order, course_name first and attended_remarks
     * last, and ignores the flags argument. Adding, removing or moving a write without the same
     * change in the Parcel constructor shifts every later field. For example, dropping the
     * course_id write would make the constructor read attended_status into course_id.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.course_name);
        dest.writeString(this.pre_requisite_c);
        dest.writeString(this.course_select);
        dest.writeString(this.location);
        dest.writeString(this.status);
        dest.writeString(this.approval_status);
        dest.writeString(this.duration_from);
        dest.writeString(this.duration_to);
        dest.writeString(this.district_name);
        dest.writeString(this.tehsil_name);
        dest.writeString(this.course_id);
        dest.writeString(this.attended_status);
        dest.writeString(this.attended_remarks);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Parcel strings carry no names, so position
     * alone ties each value to its field.
     */
    protected AppliedCoursesObject(Parcel in) {
        this.course_name = in.readString();
        this.pre_requisite_c = in.readString();
        this.course_select = in.readString();
        this.location = in.readString();
        this.status = in.readString();
        this.approval_status = in.readString();
        this.duration_from = in.readString();
        this.duration_to = in.readString();
        this.district_name = in.readString();
        this.tehsil_name = in.readString();
        this.course_id = in.readString();
        this.attended_status = in.readString();
        this.attended_remarks = in.readString();
    }

    /**
     * Lets the Parcel framework rebuild single objects through the Parcel constructor and allocate
     * typed arrays. For instance, newArray(3) gives an array with three null slots.
     */
    public static final Creator<AppliedCoursesObject> CREATOR = new Creator<AppliedCoursesObject>() {
            public AppliedCoursesObject createFromParcel(Parcel source) {
                return new AppliedCoursesObject(source);
            }

            public AppliedCoursesObject[] newArray(int size) {
                return new AppliedCoursesObject[size];
            }
        };
}
