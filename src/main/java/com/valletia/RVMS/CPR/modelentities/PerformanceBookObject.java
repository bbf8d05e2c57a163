/*
 * One performance-book record: the nature and place of an emergency, the victim count, the
 * outcome, ecNo, a numeric id and the victim record. The SerializedName annotations map each field
 * to a snake_case JSON key, and Parcelable lets the record travel in a Bundle or Intent. CREATOR
 * builds instances from a Parcel through the protected constructor, which reads the fields in the
 * order writeToParcel writes them.
 */
package com.valletia.RVMS.CPR.modelentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PerformanceBookObject implements Parcelable {

    @SerializedName("nature_of_emergency")
    private String natureOfEmergency;
    /**
     * The victim count is kept as text, so it is stored as received, with no numeric parsing or
     * range check.
     */
    @SerializedName("no_of_victim")
    private String noOFVictim;
    @SerializedName("place_of_emergency")
    private String placeOfEmergency;
    @SerializedName("outcome_action")
    private String outcome;
    @SerializedName("ec_no")
    private String ecNo;
    /**
     * The only int field; it is parcelled with writeInt and readInt between the strings, and it
     * stays 0 when the JSON has no id key.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("victim_record")
    private String victim_record;
    /**
     * The read order must match writeToParcel exactly: five strings, the int id, then
     * victim_record. A new parcelled field must go in the same position in both.
     */
    protected PerformanceBookObject(Parcel in) {
        natureOfEmergency = in.readString();
        noOFVictim = in.readString();
        placeOfEmergency = in.readString();
        outcome = in.readString();
        ecNo = in.readString();
        id = in.readInt();
        victim_record = in.readString();
    }

    /**
     * The no-argument constructor, for Gson and for code that fills the record through setters.
     */
    public PerformanceBookObject() {
    }

    /**
     * Parcelable needs a public static field with this name; newArray lets the platform create
     * typed arrays of records.
     */
    public static final Creator<PerformanceBookObject> CREATOR = new Creator<PerformanceBookObject>() {
        @Override
        public PerformanceBookObject createFromParcel(Parcel in) {
            return new PerformanceBookObject(in);
        }

        @Override
        public PerformanceBookObject[] newArray(int size) {
            return new PerformanceBookObject[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(natureOfEmergency);
        dest.writeString(noOFVictim);
        dest.writeString(placeOfEmergency);
        dest.writeString(outcome);
        dest.writeString(ecNo);
        dest.writeInt(id);
        dest.writeString(victim_record);
    }

    public String getNatureOfEmergency() {
        return natureOfEmergency;
    }

    public void setNatureOfEmergency(String natureOfEmergency) {
        this.natureOfEmergency = natureOfEmergency;
    }

    public String getNoOFVictim() {
        return noOFVictim;
    }

    public void setNoOFVictim(String noOFVictim) {
        this.noOFVictim = noOFVictim;
    }

    public String getPlaceOfEmergency() {
        return placeOfEmergency;
    }

    public void setPlaceOfEmergency(String placeOfEmergency) {
        this.placeOfEmergency = placeOfEmergency;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getEcNo() {
        return ecNo;
    }

    public void setEcNo(String ecNo) {
        this.ecNo = ecNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor names say VictimInfo but read and write victim_record, which is serialised
     * under the victim_record key.
     */
    public String getVictimInfo() {
        return victim_record;
    }

    public void setVictimInfo(String victim_record) {
        this.victim_record = victim_record;
    }
}
