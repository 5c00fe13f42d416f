/*
 * Describes one form question: its AnketaQuestionEnum type, text, answer and type-specific data
 * such as options, product fields, photos, files and a condition parent. Questions sort by their
 * sort string, which compareTo left-pads with zeros so numeric strings order by value.
 */
package com.brabetix.core.data.entity.extended;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnketaQuestion implements Comparable<AnketaQuestion>, Serializable {

	// common
	public AnketaQuestionEnum type;
	public String id;
	public String pitanje;
	public String sort;
	public String instructions;
	public int isRequired; // default 0
	public int isImageRecognition;
	public String odgovor;

	// select, multiselect, yesno
	public AnketaOptions options;
	public List<String> answerMultiple = new ArrayList<>();

	// product
	public String productCode;
	public String productName;
	
	// multiphoto
	public List<MultiPhotoAnswer> multiPhotoAnswers = new ArrayList<>();
	
	public List<AnketaFileIds> fileIds = new ArrayList<>();
	
	public List<ProductCategory> productCategories = new ArrayList<>();

	public List<AnketaFile> anketaFiles = new ArrayList<>();

	public String conditionParentId;
	public String conditionTerm;

	public AnketaQuestion() {

		isRequired = 0;
		anketaFiles = new ArrayList<>();
		options = new AnketaOptions();

	}

	// sort values are zero-padded so numeric strings order numerically, e.g.
	// 1
	// 2
	// 21
	// 28
	@Override
	public int compareTo(AnketaQuestion anketaQuestion) {

		// A null sort puts this question first, even when the other sort is also null; a null sort
		// on the other side only throws inside addPadding.
		if (sort == null) {
			return -1;
		} else {
			return (addPadding(sort).compareTo(addPadding(anketaQuestion.sort)));
		}
	}

	/**
	 * Pads to exactly 20 characters: for "21" the format is "%18s", whose 18 spaces become zeros
	 * before "21". Strings of 20 or more characters pass unchanged.
	 */
	private String addPadding(String number) {

		if (number.length() < 20) {
			String format = "%" + Integer.toString(20 - number.length())
					+ "s";
			String padding = String.format(format, "");
			return padding.replace(" ", "0") + number;
		} else {
			return number;
		}
	}

}
