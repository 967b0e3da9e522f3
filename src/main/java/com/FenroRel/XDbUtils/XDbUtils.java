/*
 * Maps plain Java objects onto SQLite tables by reflection: each class becomes a table named by
 * its simple name, and each non-static declared field becomes a column named like the field. The
 * table must exist, as createTable makes it, before insert or query use that class. classToValues
 * turns an object into ContentValues for insert and update, and query fills new instances from
 * cursor columns. XFieldType gives each field a kind, which picks its column type, how it is
 * written and how it is read back. All methods share the one database opened in the constructor
 * until close is called.
 */
package com.FenroRel.XDbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FenroRel.XField.XFieldType;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XDbUtils {

	private SQLiteDatabase db;
	private String dbname;

	public XDbUtils(Context context) {
		db = context.openOrCreateDatabase("xdb", Context.MODE_PRIVATE, null);
		dbname = "xdb";
	}

	/*
	 * 位于当前应用目录里 数据磁盘位置 /data/data/packetName/databases/XXXX 文件名
	 */
	public XDbUtils(Context context, String dbname) {
		db = context.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
		this.dbname = dbname;
	}

	public XDbUtils(Context context, String dbname, String path) {

		File file = new File(path, dbname);
		// Opens the file path/dbname directly instead of through the context, so the database can
		// sit outside the app's database directory.
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		
		this.dbname = dbname;
	}

	public final void close() {
		db.close();
	}

	public final void clearTable(Class<?> dest) throws Exception {
		// The table name is the class's simple name, so two classes with the same simple name in
		// different packages share one table.
		String tablename = dest.getSimpleName();
		String useSql = "DELETE FROM " + tablename;
		db.execSQL(useSql);
	}

	public final void deleteTable(Class<?> dest) throws Exception {
		// DROP TABLE has no IF EXISTS here, so dropping a table that was never created throws.
		String tablename = dest.getSimpleName();
		String useSql = "DROP TABLE " + tablename;
		db.execSQL(useSql);
	}

	/**
	 * Builds column values from the object's own non-static declared fields; fields that are null,
	 * named "id", arrays other than byte[], nested classes, lists or chars are left out, so those
	 * columns keep their default or current value.
	 */
	private final ContentValues classToValues(Object dest) throws Exception {

		ContentValues ret = new ContentValues();
		Field[] fields = dest.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			XFieldType fType = XFieldType.getType(field);
			String fName = field.getName();
			
			// Skipped so SQLite assigns the id on insert and update never overwrites it.
			if (fName.equals("id")) { // create时name="id"列默认自增长
				continue;

			}

			Object fValue = field.get(dest);
			
			// A null field is omitted rather than written as NULL, so an update cannot clear a
			// column this way.
			if (fValue == null) {
				continue;
			}
			
			switch (fType.type) {
			case XFieldType.jString: {
				if (fType.isArray) // can't
					break;
				String v = (String) fValue;
				ret.put(fName, v);
				break;
			}
			case XFieldType.jInt: {
				if (fType.isArray) // can't
					break;
				int v = (Integer) fValue;
				ret.put(fName, v);
				break;
			}
			case XFieldType.jBoolean: {
				if (fType.isArray) // can't
					break;
				boolean v = (Boolean) fValue;
				// Booleans are stored as 0 or 1 to fit the INTEGER column made by createTable.
				if (v == false)
					ret.put(fName, 0);
				else
					ret.put(fName, 1);
				break;
			}
			case XFieldType.jShort: {
				if (fType.isArray) // can't
					break;
				short v = (Short) fValue;
				ret.put(fName, v);
				break;
			}
			case XFieldType.jFloat: {
				if (fType.isArray) // can't
					break;
				float v = (Float) fValue;
				ret.put(fName, v);
				break;
			}
			case XFieldType.jByte: {
				if (fType.isArray) { // can
					ret.put(fName, (byte[]) fValue);
					break;
				}
				ret.put(fName, (byte) fValue);
				break;
			}
			case XFieldType.jLong: {
				if (fType.isArray) // can't
					break;
				long v = (Long) fValue;
				ret.put(fName, v);
				break;
			}
			case XFieldType.jDate: {
				if (fType.isArray) // can't
					break;
				// Dates are stored as milliseconds since the epoch, for example new Date(1000)
				// becomes 1000, and query rebuilds them with new Date(long).
				long v = ((Date) fValue).getTime();
				ret.put(fName, v);
				break;
			}
			case XFieldType.jDouble: {
				if (fType.isArray) // can't
					break;
				double v = (Double) fValue;
				ret.put(fName, v);
				break;
			}
			case XFieldType.jClass: { // can't
				break;
			}
			case XFieldType.jList: {
				break;
			}
			}

		} // end for

		return ret;

	}

	/**
	 * Builds one CREATE TABLE IF NOT EXISTS statement from the class's non-static fields; an
	 * existing table is left as it is, so fields added later get no column.
	 */
	public final void createTable(Class<?> dest) throws Exception {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		String tablename = dest.getSimpleName();
		sql.append(tablename);
		sql.append(" ( ");

		int counter = 0;
		Field[] fields = dest.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			XFieldType type = XFieldType.getType(field);
			String fName = field.getName();
			// Nested-class and char fields get no column.
			if (type.type == XFieldType.jClass || type.type == XFieldType.jChar) {
				continue;
			}
			
			// Among arrays only byte[] becomes a column, stored as a BLOB.
			if(type.isArray && type.type != XFieldType.jByte)
				continue;
			
			// Counting only fields that passed the checks above puts a comma before every column
			// but the first.
			if (counter++ != 0)
				sql.append(",");

			// Only an int or Integer field named "id" becomes the autoincrement key.
			if (type.type == XFieldType.jInt && fName.equals("id")) {
				sql.append(fName + " INTEGER PRIMARY KEY AUTOINCREMENT");

			} else {
				sql.append(fName);

				// The field kind picks the column type, for example an int count becomes "count
				// INTEGER DEFAULT 0" and a byte[] photo becomes "photo BLOB"; after the switch a
				// name starting with "_id" adds PRIMARY KEY and any other name starting with "_"
				// adds UNIQUE.
				switch (type.type) {
				case XFieldType.jString: {
					sql.append(" TEXT");
					break;
				}
				case XFieldType.jInt: {
					sql.append(" INTEGER DEFAULT 0");
					break;
				}
				case XFieldType.jByte: {
					if (type.isArray) {
						sql.append(" BLOB");
						break;
					}
					sql.append(" INTEGER DEFAULT 0");
					break;
				}
				case XFieldType.jBoolean: {
					sql.append(" INTEGER DEFAULT 0");
					break;
				}
				case XFieldType.jShort: {
					sql.append(" SHORT");
					break;
				}
				case XFieldType.jFloat: {
					sql.append(" FLOAT");
					break;
				}
				case XFieldType.jDouble: {
					sql.append(" DOUBLE DEFAULT 0");
					break;
				}
				case XFieldType.jDate: {
					sql.append(" LONG DEFAULT 0");
					break;
				}
				case XFieldType.jLong: {
					sql.append(" LONG DEFAULT 0");
					break;
				}

				} // end switch

				// 不为空，不可重复
				if (fName.startsWith("_id"))
					sql.append(" PRIMARY KEY");
				else if (fName.startsWith("_"))
					sql.append(" UNIQUE");

			} // end else

		} // end for

		sql.append(" ) ");
		// If getDeclaredFields returns int id then String title for a class Note, this runs
		// "CREATE TABLE IF NOT EXISTS Note ( id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT ) ".
		db.execSQL(sql.toString());

	}

	public final long insert(Object dest) throws Exception {
		String tablename = dest.getClass().getSimpleName();
		// Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
		return db.insert(tablename, null, classToValues(dest));
	}

	/**
	 * Reads the declared field named "id" as an int, or returns -1 when there is no such field; a
	 * null id value throws.
	 */
	private final int getID(Object dest) throws Exception {
		Field[] fields = dest.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (field.getName().equals("id")) {
				return ((Number) field.get(dest)).intValue();
			}
		}

		return -1;
	}

	/**
	 * Stores id in the declared field named "_id" and reports whether that field exists; the
	 * field's type must accept an int value.
	 */
	private final boolean setLinkID(Object dest, int id) throws Exception {
		Field[] fields = dest.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (field.getName().equals("_id")) {
				field.set(dest, id);
				return true;
			}
		}

		return false;

	}

	/**
	 * Copies link's id into dest's _id field before inserting dest, tying the new row to link's
	 * row; returns -1 without inserting when link has no id field, and inserts dest unlinked when
	 * dest has no _id field.
	 */
	public final long insert(Object dest, Object link) throws Exception {
		int id = getID(link);
		if (id == -1)
			return -1;

		setLinkID(dest, id);

		String tablename = dest.getClass().getSimpleName();

		return db.insert(tablename, null, classToValues(dest));
	}

	/**
	 * ifstr is the WHERE clause with ? placeholders and vstr holds their values separated by
	 * commas, so ifstr "name=? AND age=?" with vstr "abc,3" binds abc and 3; vstr cannot be null,
	 * and a value that contains a comma is split in two.
	 */
	public final int update(String ifstr, String vstr, Object dest)
			throws Exception {

		String tablename = dest.getClass().getSimpleName();
		String[] where = vstr.split(",");
		
		return db.update(tablename, classToValues(dest), ifstr, where);
	}

	public Object rowQuery(String[] fieldsQuery, String argsWhere,
			Class<?> destClass, Class<?>... linksClass) throws Exception {
		// Runs the full query and keeps only the first object, or null when no row matches.
		List<Object> objs = query(fieldsQuery, argsWhere, destClass, linksClass);
		if (objs.size() < 1)
			return null;

		return objs.get(0);
	}

	/**
	 * Builds a raw SELECT from the given columns (all columns when fieldsQuery is null), the
	 * linksClass tables or else the destClass table, and an optional WHERE text, then makes one
	 * destClass instance per row; destClass needs a no-argument constructor for newInstance.
	 */
	public List<Object> query(String[] fieldsQuery, String argsWhere,
			Class<?> destClass, Class<?>... linksClass) throws Exception {

		StringBuffer sql = new StringBuffer();

		if (fieldsQuery != null) {
			sql.append("select ");
			for (int i = 0; i < fieldsQuery.length; i++) {
				if (i != 0)
					sql.append(",");
				sql.append(fieldsQuery[i]);
			}
			sql.append(" from ");
		} else
			sql.append("select * from ");

		// linked tables if given, otherwise the destination table
		if (linksClass != null && linksClass.length > 0) {
			for (int i = 0; i < linksClass.length; i++) {
				if (i != 0)
					sql.append(",");
				// Several link classes give a comma join such as "A,B"; unless argsWhere holds a
				// join condition, every pairing of rows comes back.
				sql.append(linksClass[i].getSimpleName());
			}
		} else
			sql.append(destClass.getSimpleName());

		if (argsWhere != null && !argsWhere.trim().equals(""))
			sql.append(" where " + argsWhere);

		List<Object> ret = new ArrayList<Object>();

		Cursor cursor = db.rawQuery(sql.toString(), null);

		// The finally block closes the cursor even when reflection or a column read throws.
		try {
		// On an empty result moveToFirst leaves isAfterLast true, so the loop runs zero times and
		// an empty list is returned.
		cursor.moveToFirst();
		Field[] fs = destClass.getDeclaredFields();
		while (!cursor.isAfterLast()) {
			Object object = destClass.newInstance();
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				XFieldType type = XFieldType.getType(f);
				String fName = f.getName();
				// A field with no column of the same name in the result, such as one left out of
				// fieldsQuery, keeps the value its constructor gave it.
				int index = cursor.getColumnIndex(fName);
				if (index < 0) {
					System.out.println(fName + " not found!");
					continue;
				}
				switch (type.type) {
				case XFieldType.jString: {
					String v = cursor.getString(index);
					f.set(object, v);
					break;
				}
				case XFieldType.jByte: {
					if (type.isArray) {
						byte[] v = cursor.getBlob(index);
						f.set(object, v);
						break;
					}
					int v = cursor.getInt(index);
					f.set(object, (byte) v);
					break;
				}
				case XFieldType.jInt: {
					int v = cursor.getInt(index);
					f.set(object, v);
					break;
				}
				case XFieldType.jBoolean: {
					// Any nonzero integer reads back as true.
					int v = cursor.getInt(index);
					if (v == 0)
						f.set(object, false);
					else
						f.set(object, true);
					break;
				}
				case XFieldType.jFloat: {
					float v = cursor.getFloat(index);
					f.set(object, v);
					break;
				}
				case XFieldType.jShort: {
					short v = cursor.getShort(index);
					f.set(object, v);
					break;
				}
				case XFieldType.jDouble: {
					double v = cursor.getDouble(index);
					f.set(object, v);
					break;
				}
				case XFieldType.jLong: {
					long v = cursor.getLong(index);
					f.set(object, v);
					break;
				}
				case XFieldType.jDate: {
					long jd = cursor.getLong(index);
					Date d = new Date(jd);
					f.set(object, d);
					break;
				}
				}// end switch

			} // end for

			ret.add(object);
			cursor.moveToNext();
		} // end while
		} finally {
			cursor.close();
		}

		return ret;
	}

	/**
	 * The statement is always "delete from Table where " followed by whereStr, so an empty
	 * whereStr gives invalid SQL; clearTable removes all rows.
	 */
	public final void delete(String whereStr, Class<?> destClass)
			throws Exception {

		String tablename = destClass.getSimpleName();
		String sql = "delete from ";

		sql += tablename;
		sql += " where ";

		sql += whereStr;
		db.execSQL(sql);
	}

}
