/*
 * A Robolectric test of the paper cache through PaperCacheManager's DAO. store writes rows keyed
 * by app type, collection id and paper id, each with a version and a JSON body, and find looks one
 * row up by all three keys. The test removes one row by key and then every row of one app type,
 * checking what is left after each step.
 */
package data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvono.module_exam.database.PaperCacheEntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mock-paper cache as MainActivity.showExamConfig / showQuestions use it. */
@RunWith(RobolectricTestRunner.class)
public class PaperCacheTest {

    private static PaperCacheEntity find(PaperCacheEntityDao dao, String collectionId, String paperId, String appType) {
        // unique() returns null when no row matches, which the assertNull checks rely on; greenDAO
        // throws if more than one row matches.
        return dao.queryBuilder().where(PaperCacheEntityDao.Properties.paperCollectIdProperty.eq(collectionId),
                PaperCacheEntityDao.Properties.paperIdProperty.eq(paperId), PaperCacheEntityDao.Properties.appTypeProperty.eq(appType)).build().unique();
    }

    private static void store(PaperCacheEntityDao dao, String appType, String collectionId, String paperId, String version) {
        PaperCacheEntity paperCache = new PaperCacheEntity();
        paperCache.setPaperTitle(appType);
        paperCache.setPaperType(collectionId);
        paperCache.setPaperUrl(paperId);
        paperCache.setUserId(version);
        paperCache.setExamId("{\"questions\":[]}");
        dao.insertWithoutSettingPk(paperCache);
    }

    @Test
    public void storesFindsAndClears() {
        // Clearing the singleton makes getInstance build a new manager instead of one left over
        // from another test.
        PaperCacheManager.instance = null;
        PaperCacheEntityDao dao = PaperCacheManager.getInstance().getClearedSession().getPaperCacheEntityDao();
        store(dao, "west", "c1", "p1", "3");
        store(dao, "west", "c1", "p2", "1");
        // Same collection and paper as the first row but a different app type, so the key-based
        // delete must leave this row alone.
        store(dao, "east", "c1", "p1", "5");

        // The entity is loaded from the database, so it carries the row key that dao.delete needs;
        // insertWithoutSettingPk did not write a key back to the stored objects.
        PaperCacheEntity cached = find(dao, "c1", "p1", "west");
        assertEquals("3", cached.getUserId());
        assertEquals("{\"questions\":[]}", cached.getExamId());

        // version "-1": only this collection, paper and app type go
        dao.delete(cached);
        assertNull(find(dao, "c1", "p1", "west"));
        assertEquals("5", find(dao, "c1", "p1", "east").getUserId());

        // version "-2": every cached paper of the app type goes
        dao.deleteInTx(dao.queryBuilder().where(PaperCacheEntityDao.Properties.appTypeProperty.eq("west")).build().list());
        // Three rows were stored; one went by key and west's p2 went by app type, so only east's
        // row is left.
        assertEquals(1, PaperCacheManager.getInstance().getClearedSession().getPaperCacheEntityDao().loadAll().size());
    }
}
