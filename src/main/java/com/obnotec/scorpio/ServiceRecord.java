/*
 * Plain holder for one service record: an int id, then km, date, type of service, cost and notes
 * as strings. notes is set here but has no getter.
 */
package com.obnotec.scorpio;

/**
 * One row of tblServiceRecords as the service screens pass it around.
 */
public class ServiceRecord {

	private int id;
	private String kms;
	private String date;
	private String typeofservice;
	private String cost;
	private String notes;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getKms() { return kms; }
	public void setKms(String kms) { this.kms = kms; }

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }

	public String getTypeofservice() { return typeofservice; }
	public void setTypeofservice(String typeofservice) { this.typeofservice = typeofservice; }

	public String getCost() { return cost; }
	public void setCost(String cost) { this.cost = cost; }

	public void setNotes(String notes) { this.notes = notes; }
}
