package com.brabetix.core.data.entity.extended;

/**
 * Plain record tying cjenikId and grupaProizvodaId to a rabat value and its display string, with
 * aktivan and generacija fields.
 */
public class CjenikGrupaRabat {
	public Integer id;
	public int aktivan;
	public String cjenikId;
	public String grupaProizvodaId;
	public Long generacija;
	public double rabat;
	public String rabatPrikaz;
	
}
