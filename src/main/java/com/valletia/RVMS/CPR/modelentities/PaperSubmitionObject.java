/*
 * The submission body for a finished exam: who sent it, where and when, which course and exam,
 * start and end times, language, a flag, and the list of answers. Several camel-case setters write
 * into fields named differently, such as setCourseId into course_id and setVersionCode into
 * Version_code, and the getters return the stored values.
 */
package com.valletia.RVMS.CPR.modelentities;

import com.valletia.RVMS.CPR.modelentities.rvms_models.AnswerSubmissionObject;

import java.util.ArrayList;

public class PaperSubmitionObject {

    /**
     * If the object is serialised by field, as Gson does, the keys follow these exact field names,
     * such as Volunteer_id, not the accessor names.
     */
    private String Volunteer_id;
    private String Latitude;
    private String Longitude;
    private String Version_code;
    private String Date_created;
    private String course_id;
    private String exam_id;
    /**
     * Both times are plain strings; nothing here checks their format or that the end comes after
     * the start.
     */
    private String start_time, end_time;
    private String lang;
    private String exam_flag;

    public String getExam_flag() {
        return exam_flag;
    }

    public void setExam_flag(String exam_flag) {
        this.exam_flag = exam_flag;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Starts empty, so getAnswerSubmissionObjects returns a list before any setter call; the
     * setter replaces the list itself rather than copying into it.
     */
    ArrayList<AnswerSubmissionObject> Answers = new ArrayList<AnswerSubmissionObject>();

    public String getCourse_id() {
        return course_id;
    }

    public void setCourseId(String course_id) {
        this.course_id = course_id;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExamId(String exam_id) {
        this.exam_id = exam_id;
    }

    public ArrayList<AnswerSubmissionObject> getAnswerSubmissionObjects() {
        return Answers;
    }

    public void setAnswerSubmissionObjects(ArrayList<AnswerSubmissionObject> answerSubmissionObjects) {
        Answers = answerSubmissionObjects;
    }

    public String getVolunteerId() {
        return Volunteer_id;
    }

    public void setVolunteerId(String volunteerId) {
        Volunteer_id = volunteerId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getVersion_code() {
        return Version_code;
    }

    public void setVersionCode(String versionCode) {
        Version_code = versionCode;
    }

    public String getDate_created() {
        return Date_created;
    }

    public void setDateCreated(String dateCreated) {
        Date_created = dateCreated;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEndTime(String end_time) {
        this.end_time = end_time;
    }
}
