/*
 * Represents the login response on top of whatever MessageMainObject carries. It holds certificate
 * strings, the volunteer id, and lists of offered and applied courses, campaigns, attended
 * emergencies, exams and two kinds of course entries. Gson annotations rename some JSON keys; the
 * rest are matched by field name. Lists start empty, so after construction a getter returns an
 * empty list rather than null until a setter replaces it.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valletia.RVMS.CPR.modelentities.plsp.ExamPLSPObject;
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Login payload holding courses, campaigns, exams and certificates. Getters return the live lists,
 * so changes made through them alter this object. Every list element type is Serializable too,
 * so Java serialization covers the lists.
 */
public class LoginResponseObject extends MessageMainObject implements Serializable {
    @SerializedName("certificatecpr")
    @Expose
    private String certificateCpr;
    /**
     * Starts as an empty string, while certificateCpr and certificatePLSP start null.
     */
    private String certificate = "";
    /**
     * No annotation, so Gson matches the key OfferedCourses exactly as the field is spelled;
     * AppliedCourses below works the same way.
     */
    private ArrayList<OfferedCoursesObject> OfferedCourses = new ArrayList<>();
    private ArrayList<AppliedCoursesObject> AppliedCourses = new ArrayList<>();
    /**
     * Maps the JSON key EmergancyCampaign, spelled as shown, onto emergencyCampaign.
     */
    @SerializedName("EmergancyCampaign")
    @Expose
    private ArrayList<EmergancyCampaignObject> emergencyCampaign =new ArrayList<>();
    public ArrayList<EmergencyAttendentObject> getEmergencyAttendant() {
        return emergencyAttendant;
    }

    public void setEmergencyAttendant(ArrayList<EmergencyAttendentObject> emergencyAttendant) {
        this.emergencyAttendant = emergencyAttendant;
    }

    /**
     * Maps the key EmergencyAttendent onto emergencyAttendant.
     */
    @SerializedName("EmergencyAttendent")
    @Expose
    private ArrayList<EmergencyAttendentObject> emergencyAttendant =new ArrayList<>();

    @SerializedName("volunteer_id")
    @Expose
    private String volunteerId;

    public String getVolunteerId() {
        return volunteerId;
    }

    public void setVolunteerId(String volunteerId) {
        this.volunteerId = volunteerId;
    }

    /**
     * Matched by the field names exams and csp_cpr.
     */
    private ArrayList<ExamPLSPObject> exams =new ArrayList<>();
    private ArrayList<CspObject> csp_cpr = new ArrayList<>();

    @SerializedName("certificateplsp")
    @Expose
    private String certificatePLSP;

    public String getCertificatePLSP() {
        return certificatePLSP;
    }

    public void setCertificatePLSP(String certificatePLSP) {
        this.certificatePLSP = certificatePLSP;
    }

    /**
     * The key csp_plsp fills a list of PLSP entries, separate from csp_cpr.
     */
    @SerializedName("csp_plsp")
    @Expose
    private ArrayList<PLSPCspObject> PLSPCspObjects = new ArrayList<>();

    public ArrayList<PLSPCspObject> getPLSPCspObjects() {
        return PLSPCspObjects;
    }

    /**
     * Like every setter here, it stores the given reference itself, so a null argument makes the
     * getter return null.
     */
    public void setPLSPCspObjects(ArrayList<PLSPCspObject> PLSPCspObjects) {
        this.PLSPCspObjects = PLSPCspObjects;
    }

    public ArrayList<EmergancyCampaignObject> getEmergencyCampaign() {
        return emergencyCampaign;
    }

    public void setEmergencyCampaign(ArrayList<EmergancyCampaignObject> emergencyCampaign) {
        this.emergencyCampaign = emergencyCampaign;
    }


    public ArrayList<ExamPLSPObject> getExams() {
        return exams;
    }

    public void setExams(ArrayList<ExamPLSPObject> exams) {
        this.exams = exams;
    }

    public ArrayList<OfferedCoursesObject> getOfferedCourses() {
        return OfferedCourses;
    }

    public void setOfferedCourses(ArrayList<OfferedCoursesObject> offeredCourses) {
        OfferedCourses = offeredCourses;
    }

    public ArrayList<AppliedCoursesObject> getAppliedCourses() {
        return AppliedCourses;
    }

    public void setAppliedCourses(ArrayList<AppliedCoursesObject> appliedCourses) {
        AppliedCourses = appliedCourses;
    }


    public ArrayList<CspObject> getCsp_cpr() {
        return csp_cpr;
    }

    public void setCsp_cpr(ArrayList<CspObject> csp_cpr) {
        this.csp_cpr = csp_cpr;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificateCpr() {
        return certificateCpr;
    }

    public void setCertificateCpr(String certificateCpr) {
        this.certificateCpr = certificateCpr;
    }
}
