package com.brabetix.core.data.entity.extended;

/**
 * Enumerates event kinds, from anketa and posjeta to attachment, priceScan, feedComment,
 * billboard, schedule and three imageAI variants, as plain constants.
 */
public enum DogadjajTypeEnum {
	anketa, 
	posjeta, 
	foto, 
	dokument, 
	poruka, 
	porukaKlijent, 
	porukaOdgovor,
	radnoVrijemePocetak, 
	radnoVrijemeKraj, 
	attachment, 
	priceScan, 
	undefined,
	mobileConnected,
	noviKupac, 
	updateKupac,
	promjenaStatusa,
	internaNarudzba,
	post,
	showMore,
	feedComment,
	billboard,
	schedule,
	biljeskaKupac,
	imageAI,
	imageAINonRealTime,
	imageAITraining
}
