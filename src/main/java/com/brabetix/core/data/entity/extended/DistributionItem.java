package com.brabetix.core.data.entity.extended;

/**
 * Holds anketaTemplateId, kupacPodjelaGrupaTag and putnikRowid; its compareTo against a
 * PriceScanStavka returns 0 for every argument.
 */
public class DistributionItem implements Comparable<PriceScanStavka> {
	
	public DistributionItem(){
		
	}
	
	public String anketaTemplateId; 
	
	public String kupacPodjelaGrupaTag;
	public String putnikRowid;
	
	@Override
	public int compareTo(PriceScanStavka o) {
		
		return 0;

	}
	
}
