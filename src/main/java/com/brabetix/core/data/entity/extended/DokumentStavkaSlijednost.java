/*
 * Records one slijednost entry for a document item with akcija, kolicina, dates, LOT and opis;
 * toString joins kolicina and akcija, so 3 and "a" give "3 a".
 */
package com.brabetix.core.data.entity.extended;

import java.util.Date;

public class DokumentStavkaSlijednost {

	public String id;
	
	public String dokumentId;
	public String dokumentStavkaId;
	public String akcija;
	public int kolicina;
	
	public Date datumProizvodnje;
	public Date datumIsteka;
	public String LOT;
	
	public String opis;
	
	@Override
	public String toString(){
		return this.kolicina + " " + this.akcija;
	}
	
}
