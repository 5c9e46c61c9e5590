/*
 * Tests CBDatabase against Robolectric's SQLite on a plain Application, so the app's own
 * application class does not start. Voice rows round-trip and are deleted by title, the user row
 * keeps no plain password, and the post and home search histories stay apart, newest first, each
 * cleared on its own. Each test starts from an empty database, which the exact counts rely on.
 */
package com.cb.target.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CBDatabaseTest {

	private final CBDatabase db = new CBDatabase(RuntimeEnvironment.getApplication());

	@Test
	public void voiceRowsAreSavedReadBackAndDeleted() {
		HashMap<String, Object> voice = new HashMap<>();
		voice.put("voiceId", "v7");
		voice.put("title", "晨读");
		voice.put("img", "http://img/1.png");
		voice.put("timeLength", "03:10");
		// Counts go in as doubles and are read back as Integers, so 12.0 becomes 12.
		voice.put("useNum", 12.0);
		voice.put("commentNum", 3.0);
		voice.put("isCollect", 1.0);
		voice.put("iecturerName", "王老师");
		voice.put("iecturerRemarks", "讲师");
		voice.put("headportrait", "http://img/h.png");
		voice.put("posteraUrl", "http://img/p.png");
		db.addVoice(voice);

		List<HashMap> all = db.getAllVoice();
		assertEquals(1, all.size());
		HashMap row = all.get(0);
		assertEquals("v7", row.get("voiceId"));
		assertEquals("晨读", row.get("title"));
		assertEquals(12, row.get("useNum"));
		assertEquals(3, row.get("commentNum"));
		assertEquals(1, row.get("isCollect"));
		assertEquals("王老师", row.get("iecturerName"));
		// broadcastAddress is never put in the map; the stored row derives it from the title,
		// ending in /download/CbDownload/ followed by the title and .mp3.
		assertTrue(row.get("broadcastAddress").toString().endsWith("/download/CbDownload/晨读.mp3"));
		assertTrue(db.isContainsVoice("晨读"));

		db.delete("晨读");
		assertFalse(db.isContainsVoice("晨读"));
		assertTrue(db.getAllVoice().isEmpty());
	}

	@Test
	public void theUserRowKeepsNoPlainPassword() {
		db.addUser("13800000001", "123456");
		// The password column is read with raw SQL, bypassing CBDatabase's own readers.
		try (Cursor row = db.getReadableDatabase().rawQuery("SELECT userpwd FROM user_table", null)) {
			assertTrue(row.moveToFirst());
			assertNotEquals("123456", row.getString(0));
		}
	}

	@Test
	public void searchHistoriesAreKeptApartNewestFirstAndCleared() {
		db.addSearchHistory("旧帖", 1);
		db.addSearchHistory("新帖", 2);
		db.addHomeSearchHistoy("新闻", 5);
		// An empty term is not stored, and the call returns 0.
		assertEquals(0, db.addSearchHistory("", 3));

		// 新帖, added with 2 after 旧帖 with 1, comes first.
		assertEquals(Arrays.asList("新帖", "旧帖"), db.getAllSearch());
		assertEquals(Arrays.asList("新闻"), db.getHomeAllSearch());
		assertTrue(db.isContains("新闻"));
		// isContains looks only at the home history.
		assertFalse(db.isContains("新帖"));

		db.deleteAllSearch();
		assertTrue(db.getAllSearch().isEmpty());
		// Clearing the post history leaves the home history untouched.
		assertEquals(1, db.getHomeAllSearch().size());
		db.deleteHomeAllSearch();
		assertTrue(db.getHomeAllSearch().isEmpty());
	}
}
