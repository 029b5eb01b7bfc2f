/*
 * Plain holder for one fuel reading: an int id, then date, price, km and quantity as strings, plus
 * an efficiency string the caller sets. Nothing here is checked or computed.
 */
package com.obnotec.scorpio;

/**
 * One row of tmfuelentry as the fuel screens pass it around, with the efficiency worked out for it.
 */
public class FuelRecord {

	private int id;
	private String date;
	private String price;
	private String km;
	private String qty;
	private String fuelEff;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }

	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }

	public String getKm() { return km; }
	public void setKm(String km) { this.km = km; }

	public String getQty() { return qty; }
	public void setQty(String qty) { this.qty = qty; }

	public String getFuelEff() { return fuelEff; }
	public void setFuelEff(String fuelEff) { this.fuelEff = fuelEff; }
}
