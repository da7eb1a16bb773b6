/*
 * Holds one shared response for a list of subjects. getSubjectsInstance creates the single
 * instance on first call, and its constructor presets code 1 and a message; callers then overwrite
 * the code, message and list through the setters. getSubjects never returns null.
 */
package com.neu.lenovomobileshop.epp.model.response;

import com.neu.lenovomobileshop.epp.model.Subject;

import java.util.ArrayList;

public class SubjectResponse extends Response {

	private static SubjectResponse mSubjectResponse;

	/**
	 * Every call after the first returns the same object, so values set by one caller are seen by
	 * the next.
	 */
	public static SubjectResponse getSubjectsInstance() {
		if (mSubjectResponse == null) {
			mSubjectResponse = new SubjectResponse();
		}
			
		return mSubjectResponse;
	}
	
	/**
     * Constructor class.
     */
	private SubjectResponse() {
		
		this.mCode = 1;
		this.mResponseMsg = "专题的response假数据";
	}
    
    /**
     * @param aCode int The set return Code value.
     */
    public void setCode(int aCode) {
		this.mCode = aCode;
	}
    
    /**
     * @param aMessage String The set error message.
     */
    public void setResponseMsg(String aMessage) {
		this.mResponseMsg = aMessage;
	}


    
    /**
     * 专题列表
     */
    public ArrayList<Subject> mSubjects;


    public void setSubject(ArrayList<Subject> aSubjects) {
		this.mSubjects = aSubjects;
	}
    
    public ArrayList<Subject> getSubjects() {
    	if (mSubjects == null) {
    		// The fresh empty list is not stored, so adding to it leaves mSubjects null and has no
    		// lasting effect.
    		return new ArrayList<Subject>();
    	}
		return mSubjects;
	}
}
