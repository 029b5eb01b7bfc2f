/*
 * Checks dd/mm/yyyy date strings and rearranges dates between fixed text layouts. validate first
 * needs the whole string to fit DATE_PATTERN, then reads the day, month and year groups to reject
 * days a month cannot have. ChangeDateFormat picks a rewrite by the pair of layout names it is
 * given and moves characters by fixed positions. It returns the input unchanged for any pair it
 * does not handle, and also when an exception is thrown. getTodayDate produces today's date in the
 * same dd/mm/yyyy layout that validate accepts.
 */
package com.obnotec.scorpio;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateValidator{

	/**
	 * Day 1 to 31 and month 1 to 12, each with an optional leading zero, and a year from 1900 to
	 * 2099. For example, "5/3/2014" fits but "5/3/14" does not.
	 */
	private static final String DATE_PATTERN =
	        "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";
	 
	    /**
	     * Only the compiled pattern is kept between calls; matcher is replaced on every validate
	     * call.
	     */
	    private Pattern pattern;
	    private Matcher matcher;
	 
	    public DateValidator(){
	        pattern = Pattern.compile(DATE_PATTERN);
	    }
	 
	    /**
	     * Validate a dd/mm/yyyy date with regular expression
	     * @param date date for validation
	     * @return true valid date, false invalid date
	     */
	    public boolean validate(final String date){
	         
	    	
	    	boolean bFlag = false;
	    	matcher = pattern.matcher(date);
	        if(matcher.matches())
	          {
	        	// reset clears the state left by matches() so that find() scans again from the
	        	// start, and the groups are then read from that find.
	        	matcher.reset();
	        	
	        	if (matcher.find())
	        	{

	        		String day = matcher.group(1);
	        		String month = matcher.group(2);
	        		// Group 3 is the whole four-digit year, since (19|20) is group 4. The pattern
	        		// allows only digits here, so parseInt gets a number.
	        		int year = Integer.parseInt(matcher.group(3));
	        		
	        		// Day 31 can only appear as "31", so only month spellings need listing. For
	        		// example, "31/4/2015" gives false, while "31/05/2015" falls through to the
	        		// final else and gives true.
	        		if (day.equals("31") &&
	        			(month.equals("4") || month .equals("6") || month.equals("9") ||
	        			month.equals("11") || month.equals("04") || month .equals("06") ||
	        			month.equals("09"))) {
	        			bFlag = false; // only 1,3,5,7,8,10,12 has 31 days
	        		} else if (month.equals("2") || month.equals("02")) {
	        			//leap year
	        			if(year % 4==0){
	        				// A leap year here is any year divisible by four. For example,
	        				// 29/02/2016 gives true and 29/02/2015 gives false.
	        				if(day.equals("30") || day.equals("31")){
	        					bFlag = false;
	        				}else{
	        					bFlag = true;
	        				}
	        			}else{
	        				if(day.equals("29")||day.equals("30")|| day.equals("31")){
	        					bFlag = false;
	        				}else{
	        					bFlag = true;
	        				}
	        			}
	        		}else{
	        			bFlag = true;
	        		}
	        	}else {
	             return false;
	        	}
	        }else{
	        	 return false;
	        }

	        return bFlag;
	    }
	    
	    /**
	     * All three arguments are trimmed and both layout names are upper-cased, so the names are
	     * not case-sensitive. A null argument throws inside the try, and the current txtValue is
	     * returned.
	     */
	    public static String ChangeDateFormat(String txtValue,String strOldFormat,String strNewformat)
	    {
	    	try {
	    	txtValue = txtValue.trim();
	    	strOldFormat  = strOldFormat.trim();
	    	strNewformat = strNewformat.trim();
	    	
	    	if(strOldFormat.length()==0 || strNewformat.length()==0)
	    		return txtValue;
	    	
	    	if(strOldFormat .equals(strNewformat) ) {
	    		return txtValue;
	    	}
	    	// to validate date structure
	    	boolean contains = true;
	    	// contains means a '/' is present and containshyphen means a '-' is present. Neither
	    	// flag set means the compact digit-only layout.
	    	if (txtValue.indexOf('/') == -1) {
	    		contains = false; 
	    	}
	    	boolean containshyphen = true;
	    	if (txtValue.indexOf('-') == -1) {
	    		containshyphen = false; 
	    	}
	    	// A value holding both separators fits none of the layouts below, so it is returned as
	    	// is.
	    	if (contains && containshyphen) {
	    		return txtValue;
	    	}
	    	// The value and both layout names must each be 8 or 10 characters long. For example,
	    	// "5/3/2014" (8 chars) passes this gate even though the fixed offsets below assume
	    	// two-digit parts.
	    	if (txtValue.length()==8 || txtValue.length()==10) {
	    		if (strOldFormat.length()== 8 || strOldFormat.length()== 10) {
	    			if (strNewformat.length()== 8 || strNewformat.length()== 10) {
	    				
	    			}else {
	    				return txtValue;
	    			}
	    			
	    		}else {
	    			return txtValue;
	    		}
	    		
	    	}else {
	    		return txtValue;
	    	}
	    	strOldFormat = strOldFormat.toUpperCase();
	    	strNewformat = strNewformat.toUpperCase();
	    	// Every old/new pair below appears only once, so at most one rewrite applies. The
	    	// separator flags only decide which group of pairs is tried; the layout names decide
	    	// which rewrite runs.
	    	if(containshyphen)
	    	{
	    	if(strOldFormat.equals("YYYY-MM-DD") &&  strNewformat.equals("YYYYMMDD"))
	    	txtValue = txtValue.substring(0,4)+txtValue.substring(5,7)+txtValue.substring(8,10);
	    	}
	    	if(contains){
	    	if(strOldFormat.equals("YYYY/MM/DD") &&  strNewformat.equals("YYYYMMDD"))
	    	txtValue = txtValue.substring(0,4)+txtValue.substring(5,7)+txtValue.substring(8,10);
	    	// For example, "25/12/2014" becomes substring(6,10)="2014", then "12", then "25",
	    	// giving "2014/12/25".
	    	if(strOldFormat.equals("DD/MM/YYYY") && strNewformat.equals("YYYY/MM/DD"))
	    	txtValue = txtValue.substring(6,10)+"/"+txtValue.substring(3,5)+"/"+txtValue.substring(0,2);
	    	
	    	if(strOldFormat.equals("YYYY/MM/DD") && strNewformat.equals("DD/MM/YYYY"))
	    		txtValue = txtValue.substring(8,10)+"/"+txtValue.substring(5,7)+"/"+txtValue.substring(0,4);
	    	if(strOldFormat.equals("DD/MM/YYYY") && strNewformat.equals("YYYYMMDD"))
	    		txtValue = txtValue.substring(6,10)+txtValue.substring(3,5)+txtValue.substring(0,2);
	    	if(strOldFormat.equals("YYYY/MM/DD") && strNewformat.equals("DDMMYYYY"))
	    		txtValue = txtValue.substring(8,10)+txtValue.substring(5,7)+txtValue.substring(0,4);
	    	
	    	}
	    	if(containshyphen)
	    	{
	    	if(strOldFormat.equals("DD-MM-YYYY") && strNewformat.equals("YYYYMMDD"))
	    		txtValue = txtValue.substring(6,10)+txtValue.substring(3,5)+txtValue.substring(0,2);
	    	if(strOldFormat.equals("YYYY-MM-DD") && strNewformat.equals("DDMMYYYY"))
	    		txtValue = txtValue.substring(8,10)+txtValue.substring(5,7)+txtValue.substring(0,4);
	    	if(strOldFormat.equals("DD-MM-YYYY") &&  strNewformat.equals("YYYY/MM/DD"))
	        	txtValue = txtValue.substring(6,10)+"/"+txtValue.substring(3,5)+"/"+txtValue.substring(0,2);
	    	if(strOldFormat.equals("YYYY-MM-DD")&& strNewformat.equals("DD/MM/YYYY"))
	    		txtValue = txtValue.substring(8,10)+"/"+txtValue.substring(5,7)+"/"+txtValue.substring(0,4);
	    	}
	        if(contains)
	        {
	        if(strOldFormat.equals("DD/MM/YYYY") && strNewformat.equals("YYYY-MM-DD"))
	        	txtValue =txtValue.substring(6,10)+"-"+txtValue.substring(3,5)+"-"+txtValue.substring(0,2);
	        }
	    	if(!contains && !containshyphen)
	    	{
	    		// For example, "20141225" from YYYYMMDD to DDMMYYYY takes (6,8)="25", (4,6)="12"
	    		// and (0,4)="2014", giving "25122014".
	    		if(strOldFormat.equals("YYYYMMDD") && strNewformat.equals("DDMMYYYY"))
	    		txtValue = txtValue.substring(6,8)+txtValue.substring(4,6)+txtValue.substring(0,4);
	    		if(strOldFormat.equals("YYYYMMDD") && strNewformat.equals("DD/MM/YYYY"))
	    		txtValue = txtValue.substring(6,8)+"/"+txtValue.substring(4,6)+"/"+txtValue.substring(0,4);
	    		if(strOldFormat.equals("YYYYMMDD") && strNewformat.equals("DD-MM-YYYY"))
	    		txtValue = txtValue.substring(6,8)+"-"+txtValue.substring(4,6)+"-"+txtValue.substring(0,4);
	    		if(strOldFormat.equals("DDMMYYYY") && strNewformat.equals("YYYYMMDD"))
	    		txtValue = txtValue.substring(4,8)+txtValue.substring(2,4)+txtValue.substring(0,2);
	    		if(strOldFormat.equals("DDMMYYYY") && strNewformat.equals("YYYY/MM/DD"))
	    		txtValue = txtValue.substring(4,8)+"/"+txtValue.substring(2,4)+"/"+txtValue.substring(0,2);
	    		if(strOldFormat.equals("DDMMYYYY") && strNewformat.equals("YYYY-MM-DD"))
	    		txtValue = txtValue.substring(4,8)+"-"+txtValue.substring(2,4)+"-"+txtValue.substring(0,2);
	    	}
	        } catch (Exception e) {
	        }
	    	return txtValue;
	    }
	    
	    /**
	     * Calendar.MONTH is zero-based, hence the +1. Day and month are zero-padded, so day 5 of
	     * month index 2 gives "05/03/" followed by the year.
	     */
	    public static String getTodayDate()
		{
			Calendar calCurDate = Calendar.getInstance();
			int Year = calCurDate.get(Calendar.YEAR);
			int Day = calCurDate.get(Calendar.DAY_OF_MONTH);
			int Month = calCurDate.get(Calendar.MONTH) + 1;
			
			String strMonth = "";

			if (Month < 10)
				strMonth = "0" +String.valueOf(Month);
			else
				strMonth = String.valueOf(Month);

			String strDay = "";

			if (Day < 10)
				strDay = "0" + String.valueOf(Day);
			else
				strDay = String.valueOf(Day);
			
			String strDate="";
			strDate ="" + strDay + "/" + strMonth + "/"+ String.valueOf(Year);

			return strDate;
			
		}
}
