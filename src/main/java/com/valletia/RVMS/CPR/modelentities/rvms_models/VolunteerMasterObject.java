/*
 * Carries the lookup lists that a registration screen can offer as choices: education, occupation,
 * province, division, district, tehsil, relation, blood group, course type and school type. Every
 * list starts out empty, so a getter returns a usable list until a setter replaces it. Getters
 * hand out the stored list itself, so changes a caller makes to it change this object. Course and
 * school types each have two getters that return the same list.
 */
package com.valletia.RVMS.CPR.modelentities.rvms_models;

import com.valletia.RVMS.CPR.modelentities.SchoolTypeModel;
import com.valletia.RVMS.CPR.modelentities.plsp.CourseTypeObject;

import java.util.ArrayList;

public class VolunteerMasterObject extends MessageMainObject
{
    /**
     * Each list is created empty when the object is built, so a getter that runs before any setter
     * returns an empty list rather than null.
     */
    private ArrayList<EducationObject> education=new ArrayList<>();
    private ArrayList<OccupationObject> occupation=new ArrayList<>();
    private ArrayList<ProvinceObject> province=new ArrayList<>();
    private ArrayList<DivisionObject> division=new ArrayList<>();
    private ArrayList<DistrictObject> district=new ArrayList<>();
    private ArrayList<TehsilObject> tehsil=new ArrayList<>();
    private ArrayList<RelationObject> relation=new ArrayList<>();
    private ArrayList<BloodGroupObject> blood_group=new ArrayList<>();
    private ArrayList<CourseTypeObject> course_type=new ArrayList<>();
    private ArrayList<SchoolTypeModel> school_type=new ArrayList<>();
    /**
     * province_name and division_name are separate lists from province and division. Filling or
     * replacing one leaves the other untouched, even though they hold the same element types.
     */
    private ArrayList<ProvinceObject> province_name=new ArrayList<>();
    private ArrayList<DivisionObject> division_name=new ArrayList<>();

    /**
     * Returns the same list object as getCourseTypeObjects, so a change made through either getter
     * shows in both.
     */
    public ArrayList<CourseTypeObject> getCourse_type()
{
    return course_type;
}

    /**
     * Returns the same list as getSchoolType; the two getters differ only in name.
     */
    public ArrayList<SchoolTypeModel> getSchool_type()
    {
        return school_type;
    }

    public ArrayList<ProvinceObject> getProvince_name() {
        return province_name;
    }

    public void setProvince_name(ArrayList<ProvinceObject> province_name) {
        this.province_name = province_name;
    }

    public ArrayList<DivisionObject> getDivision_name() {
        return division_name;
    }

    public void setDivision_name(ArrayList<DivisionObject> division_name) {
        this.division_name = division_name;
    }

    public ArrayList<SchoolTypeModel> getSchoolType()
    {
        return school_type;
    }

    /**
     * Replaces the stored reference. Lists handed out earlier by either school-type getter keep
     * pointing at the old list.
     */
    public void setSchool_type(ArrayList<SchoolTypeModel> school_type) {

        this.school_type = school_type;
    }

    public ArrayList<CourseTypeObject> getCourseTypeObjects()
    {
        return course_type;
    }

    /**
     * After this call, both getCourse_type and getCourseTypeObjects return the new list.
     */
    public void setCourse_type(ArrayList<CourseTypeObject> course_type)
    {
        this.course_type = course_type;
    }

    /**
     * Returns the live list rather than a copy, so a caller adding or removing entries changes
     * this object.
     */
    public ArrayList<EducationObject> getEducation()
    {
        return education;
    }

    public void setEducation(ArrayList<EducationObject> education) {
        this.education = education;
    }

    public ArrayList<OccupationObject> getOccupation() {
        return occupation;
    }

    public void setOccupation(ArrayList<OccupationObject> occupation) {
        this.occupation = occupation;
    }

    public ArrayList<ProvinceObject> getProvince() {
        return province;
    }

    /**
     * If null is passed, getProvince returns null from then on.
     */
    public void setProvince(ArrayList<ProvinceObject> province) {
        this.province = province;
    }

    public ArrayList<DivisionObject> getDivision() {
        return division;
    }

    public void setDivision(ArrayList<DivisionObject> division) {
        this.division = division;
    }

    public ArrayList<DistrictObject> getDistrict() {
        return district;
    }

    public void setDistrict(ArrayList<DistrictObject> district) {
        this.district = district;
    }

    public ArrayList<TehsilObject> getTehsil() {
        return tehsil;
    }

    public void setTehsil(ArrayList<TehsilObject> tehsil) {
        this.tehsil = tehsil;
    }

    public ArrayList<RelationObject> getRelation() {
        return relation;
    }

    public void setRelation(ArrayList<RelationObject> relation) {
        this.relation = relation;
    }

    /**
     * Returns the stored blood-group list, which is empty unless setBlood_group replaced it.
     */
    public ArrayList<BloodGroupObject> getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(ArrayList<BloodGroupObject> blood_group) {
        this.blood_group = blood_group;
    }
}
