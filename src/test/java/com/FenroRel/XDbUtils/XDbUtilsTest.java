/*
 * Exercises XDbUtils on the database Robolectric provides: making a table from a class's fields,
 * inserting with generated or linked ids, querying whole rows or chosen columns, updating,
 * deleting, clearing and dropping. Person holds one field of each kind the round trip must keep,
 * such as boolean, double, Date and byte[]. Note's key is _id, and Tag's is a boxed Integer, which
 * the linked insert reads. Each test opens its own database and closes it at the end.
 */
package com.FenroRel.XDbUtils;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XDbUtilsTest {

	public static class Person {
		static final long serialVersionUID = 1L;
		int id;
		String name;
		int age;
		boolean vip;
		double score;
		Date born;
		byte[] data;
		Byte[] boxed = { 1 };
	}

	public static class Note {
		int _id;
		String text;
	}

	public static class Tag {
		Integer id = 6;
	}

	static Person person(String name, int age) {
		Person p = new Person();
		p.name = name;
		p.age = age;
		p.vip = true;
		p.score = 1.5;
		p.born = new Date(1000L);
		p.data = new byte[] { 1, 2 };
		return p;
	}

	@Test
	public void tableJobs() throws Exception {
		XDbUtils db = new XDbUtils(RuntimeEnvironment.getApplication());
		db.createTable(Person.class);
		// insert is expected to return the new row's id, so the two rows get 1 and 2 in insert
		// order.
		assertEquals(1, db.insert(person("Ann", 30)));
		assertEquals(2, db.insert(person("Bob", 20)));

		List<Object> old = db.query(null, "age > 25", Person.class);
		assertEquals(1, old.size());
		Person ann = (Person) old.get(0);
		assertEquals(1, ann.id);
		assertEquals("Ann", ann.name);
		assertTrue(ann.vip);
		assertEquals(1.5, ann.score, 0);
		assertEquals(new Date(1000L), ann.born);
		assertArrayEquals(new byte[] { 1, 2 }, ann.data);

		// Only the name column is read, so age keeps Java's default 0 though Bob's row holds 20.
		Person bob = (Person) db.rowQuery(new String[] { "name" }, "id = 2", Person.class);
		assertEquals("Bob", bob.name);
		assertEquals(0, bob.age);
		assertNull(db.rowQuery(null, "id = 9", Person.class));

		// The ? in the where clause takes the one argument "Bob", one changed row is expected, and
		// the whole object is written, so age becomes 21.
		assertEquals(1, db.update("name = ?", "Bob", person("Bob", 21)));
		assertEquals(21, ((Person) db.rowQuery(null, "id = 2", Person.class)).age);

		db.delete("id = 1", Person.class);
		assertEquals(1, db.query(null, null, Person.class).size());
		db.clearTable(Person.class);
		// An empty where string, like null, matches every row.
		assertTrue(db.query(null, "", Person.class).isEmpty());
		db.deleteTable(Person.class);
		try {
			db.query(null, null, Person.class);
			fail();
		} catch (Exception e) {
			// the table is gone
		}
		db.close();
	}

	@Test
	public void insertWithLinkTakesItsId() throws Exception {
		XDbUtils db = new XDbUtils(RuntimeEnvironment.getApplication(), "linked");
		db.createTable(Note.class);
		Person link = person("Ann", 30);
		link.id = 5;
		Note note = new Note();
		note.text = "hi";
		// The link's id 5 replaces a generated one, both as the returned value and in note._id.
		assertEquals(5, db.insert(note, link));
		assertEquals(5, note._id);
		assertEquals("hi", ((Note) db.rowQuery(null, "_id = 5", Note.class)).text);
		// Tag's boxed Integer id of 6 serves as a link too.
		assertEquals(6, db.insert(new Note(), new Tag()));
		// a link without an id field
		assertEquals(-1, db.insert(new Note(), note));
		db.close();
	}

	@Test
	public void eachConstructorOpensADatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		XDbUtils[] dbs = { new XDbUtils(context), new XDbUtils(context, "named"),
				new XDbUtils(context, "pathed", context.getFilesDir().getPath()) };
		for (XDbUtils db : dbs) {
			db.createTable(Note.class);
			Note note = new Note();
			note.text = "x";
			db.insert(note);
			assertEquals("x", ((Note) db.rowQuery(null, null, Note.class)).text);
			db.close();
		}
	}
}
