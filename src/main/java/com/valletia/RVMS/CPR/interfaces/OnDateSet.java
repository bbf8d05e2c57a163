package com.valletia.RVMS.CPR.interfaces;

/**
 * The picked date's parts and the age it gives arrive as strings; requestCode tells the caller
 * which picker fired.
 */
public interface OnDateSet {
	public void onDateSet(String day,String age,String month,String year,String date,int requestCode);
}
