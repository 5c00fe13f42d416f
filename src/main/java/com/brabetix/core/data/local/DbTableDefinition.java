/*
 * Describes one table by its name, column definitions and optional unique constraints, and renders
 * it as a create-table-if-not-exists statement used by onCreate, the migration steps and the
 * rebuild.
 */
package com.brabetix.core.data.local;

import com.brabetix.core.util.ArrayUtil;
import com.brabetix.core.util.StringHelper;

class DbTableDefinition {
	
	private final String tableName;
	private boolean isAutoincrement;
	private final String[] columns;
	private final String mUniqueConstraints;
	/**
	 * Defaults to true, so only the third constructor can omit the generated id key.
	 */
	private boolean createTableWithAutoincrementPrimaryKey = true;
	
	DbTableDefinition(String tableName, boolean isAutoincrement, String[] columns)
	{
		this.tableName = tableName;
		this.isAutoincrement = isAutoincrement;
		this.columns = columns;
		
		mUniqueConstraints = "";
	}

	DbTableDefinition(String tableName, boolean isAutoincrement, String[] columns, String uniqueConstraints, boolean createTableWithAutoincrementPrimaryKey)
	{
		this.tableName = tableName;
		this.isAutoincrement = isAutoincrement;
		this.columns = columns;

		// Stored with a leading comma so it can follow the column list directly; null or empty
		// adds nothing.
		if(StringHelper.isNullOrEmpty(uniqueConstraints))
			mUniqueConstraints = "";
		else
			mUniqueConstraints = ", " + uniqueConstraints;

		this.createTableWithAutoincrementPrimaryKey = createTableWithAutoincrementPrimaryKey;
	}

	DbTableDefinition(String tableName, String[] columns, boolean createTableWithAutoincrementPrimaryKey)
	{
		this.tableName = tableName;
		this.columns = columns;

		mUniqueConstraints = "";

		this.createTableWithAutoincrementPrimaryKey = createTableWithAutoincrementPrimaryKey;
	}
	
	String toCreateSql()
	{
		if(createTableWithAutoincrementPrimaryKey) {
			// Example: name T, autoincrement, columns a and b gives "create table if not exists T
			// (id integer primary key autoincrement, a, b);".
			String pkStr = isAutoincrement ? "id integer primary key autoincrement" : "id text primary key";

			return "create table if not exists " + tableName + " (" + pkStr + ", " + ArrayUtil.join(columns, ", ") + mUniqueConstraints + ");";
		}

		return  "create table if not exists " + tableName + " ("  + ArrayUtil.join(columns, ", ") + mUniqueConstraints + ");";
	}
}
