/*
 * Builds a BaseActivity and checks that its db field is an open database stored as freight.db. The
 * test also checks that the database holds the favorite, history and table-update-info tables, and
 * that DBUtil.getDB returns a database equal to the activity's.
 */
package com.garteto.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.garteto.app.common.utils.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	@Test
	public void baseActivityOpensTheDatabaseWithTheThreeTables() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		assertTrue(activity.db.isOpen());
		assertTrue(activity.getDatabasePath("freight.db").exists());
		// The count of table rows in sqlite_master matching the three names reaches 3 only if each
		// one exists as a table.
		assertEquals(3, DatabaseUtils.longForQuery(activity.db,
				"SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN (?, ?, ?)",
				new String[] { DBConstants.TableFavorite.TABLE_NAME, DBConstants.TableHistory.TABLE_NAME,
						DBConstants.TableTableUpdateInfo.TABLE_NAME }));
		assertEquals(activity.db, DBUtil.getDB(activity));
	}
}
