/*
 * Lists the question kinds an AnketaQuestion's type can take, from text inputs to photos, products
 * and headers.
 */
package com.brabetix.core.data.entity.extended;

public enum AnketaQuestionEnum {
	text,
	textarea,
	integer,
	decimal,
	phone,
	select,
	photo,
	yesNo,
	checkbox,
	product,
	date,
	email,
	uri,
	header,
	barcode,
	signature,
	multiselect,
	multiphoto,
	custom,
	description
}
