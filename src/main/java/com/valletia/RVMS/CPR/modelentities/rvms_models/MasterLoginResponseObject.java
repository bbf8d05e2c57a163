/*
 * Represents the master login response on top of MessageMainObject. It holds a token, the
 * volunteer profile, lists of course types, languages, courses and exams, the volunteer id and a
 * version code. Some fields take renamed JSON keys through Gson annotations; the others are
 * matched by field name. Lists start empty, and each setter stores the given reference as is.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valletia.RVMS.CPR.modelentities.SISUserProfileModel;
import com.valletia.RVMS.CPR.modelentities.plsp.CourseTypeObject;
import com.valletia.RVMS.CPR.modelentities.plsp.CoursesObject;
import com.valletia.RVMS.CPR.modelentities.plsp.ExamPLSPObject;
import com.valletia.RVMS.CPR.modelentities.plsp.LanguagePostObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterLoginResponseObject extends MessageMainObject implements Serializable {

    /**
     * No annotation, so it is read from the key token.
     */
    private String token;
    /**
     * The key volounteer_profile, spelled as shown, fills the profile model.
     */
    @SerializedName("volounteer_profile")
    @Expose
    private SISUserProfileModel sisUserProfileModel;
    /**
     * The key course_type fills the course-type list.
     */
    @SerializedName("course_type")
    @Expose
    private ArrayList<CourseTypeObject> courseTypeObjects = new ArrayList<>();
    private ArrayList<LanguagePostObject> lang = new ArrayList<>();
    private ArrayList<CoursesObject> course = new ArrayList<>();
    private ArrayList<ExamPLSPObject> exams =new ArrayList<>();

    @SerializedName("volunteer_id")
    @Expose
    private String volunteerId;

    /**
     * Version code arrives as a string under the key versionCode; no comparison happens here.
     */
    @SerializedName("versionCode")
    @Expose
    private String versionCode;

    public SISUserProfileModel getSisUserProfileModel() {
        return sisUserProfileModel;
    }

    public void setSisUserProfileModel(SISUserProfileModel sisUserProfileModel) {
        this.sisUserProfileModel = sisUserProfileModel;
    }

    public ArrayList<CourseTypeObject> getCourseTypeObjects() {
        return courseTypeObjects;
    }

    public void setCourseTypeObjects(ArrayList<CourseTypeObject> courseTypeObjects) {
        this.courseTypeObjects = courseTypeObjects;
    }

    public ArrayList<ExamPLSPObject> getExams() {
        return exams;
    }

    public void setExams(ArrayList<ExamPLSPObject> exams) {
        this.exams = exams;
    }

    public ArrayList<CoursesObject> getCourse() {
        return course;
    }

    public void setCourse(ArrayList<CoursesObject> course) {
        this.course = course;
    }

    public ArrayList<LanguagePostObject> getLang() {
        return lang;
    }

    public void setLang(ArrayList<LanguagePostObject> lang) {
        this.lang = lang;
    }

    public String getVolunteerId() {
        return volunteerId;
    }

    public void setVolunteerId(String volunteerId) {
        this.volunteerId = volunteerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
