package com.valletia.RVMS.CPR.interfaces;

/**
 * Date and time parts arrive as strings; requestCode tells the caller which picker fired.
 */
public interface OnDateSet {
	public void onDateSet(String date,String month,String year,String hour,String min,int requestCode);
}
