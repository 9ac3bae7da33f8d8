/*
 * Runs VersionDao and MessageDbService against the SQLite database that DbHelper opens under
 * Robolectric. Each test clears the shared DbHelper.instance first, so the helper is rebuilt for
 * the current application context instead of being reused from an earlier test. Both services are
 * constructed from that same context and share the helper.
 */
package app.data2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rendatro.BootApp;
import com.rendatro.bean.MessageBean;
import com.rendatro.bean.VersionInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite services of app.data2 on the database DbHelper creates.
 */
@RunWith(RobolectricTestRunner.class)
public class DbServicesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BootApp.sAppContext = context;
        // Clearing the singleton makes the next service build a new helper bound to this test's
        // context.
        DbHelper.instance = null;
    }

    private static VersionInfoBean version(String name, String num) {
        VersionInfoBean bean = new VersionInfoBean();
        bean.setVersionName(name);
        bean.setVersionNum(num);
        return bean;
    }

    @Test
    public void versionsAnswerTheNewestRowUntilDeleted() {
        VersionDao dao = new VersionDao(context);
        // When no row exists for the name, query answers with an empty string rather than null.
        assertFalse(dao.hasVersion(VersionDao.URL_VERSION));
        assertEquals("", dao.query(VersionDao.URL_VERSION));
        dao.insert(version(VersionDao.URL_VERSION, "1.2"));
        // After two inserts under the same name, query answers with the later value, 1.5. delete
        // removes that name, so hasVersion turns false again.
        dao.insert(version(VersionDao.URL_VERSION, "1.5"));
        assertTrue(dao.hasVersion(VersionDao.URL_VERSION));
        assertEquals("1.5", dao.query(VersionDao.URL_VERSION));
        dao.delete(VersionDao.URL_VERSION);
        assertFalse(dao.hasVersion(VersionDao.URL_VERSION));
    }

    private static MessageBean message(long id, long receiver, String title) {
        MessageBean bean = new MessageBean();
        bean.setId(id);
        bean.setReceiveUserId(receiver);
        bean.setTitle(title);
        bean.setContent("内容" + id);
        return bean;
    }

    @Test
    public void messagesAreKeptPerTypeAndReceiverAndReplacedById() {
        MessageDbService service = new MessageDbService(context);
        ArrayList<MessageBean> batch = new ArrayList<>();
        batch.add(message(3, 7, "c"));
        batch.add(message(2, 7, "b"));
        batch.add(message(1, 8, "a"));
        // Type one gets three messages, two for receiver 7 and one for receiver 8. Type two gets a
        // single message.
        service.insert(MessageDbService.typeOne, batch);
        service.insert(MessageDbService.typeTwo, message(9, 7, "other type"));
        // the same id again replaces the stored row instead of adding one
        ArrayList<MessageBean> again = new ArrayList<>();
        again.add(message(2, 7, "b2"));
        // Re-inserting id 2 replaces its row, so the type-one count stays at 3 rather than 4.
        service.insert(MessageDbService.typeOne, again);

        assertEquals(3, service.countByType(MessageDbService.typeOne));
        // The receiver is passed as a string here but as a number to deleteByReceiverAndType.
        assertEquals(2, service.countByTypeAndReceiver(MessageDbService.typeOne, "7"));
        List<MessageBean> forSeven = service.queryByTypeAndReceiver(MessageDbService.typeOne, "7");
        // Receiver 7's rows come back with id 2's replaced title first and id 3's second, even
        // though id 3 was inserted first.
        assertEquals("b2", forSeven.get(0).getTitle());
        assertEquals("c", forSeven.get(1).getTitle());
        // Returns the number of rows deleted: only id 1 matches receiver 8, so type one drops from
        // 3 to 2.
        assertEquals(1, service.deleteByReceiverAndType(8, MessageDbService.typeOne));
        assertEquals(2, service.countByType(MessageDbService.typeOne));
        // the oldest row of the table has type one, yet trimming type two removes its own oldest row
        service.deleteOldestByType(MessageDbService.typeTwo);
        // Type two held only id 9, so removing its oldest row leaves it empty while type one is
        // untouched.
        assertEquals(0, service.countByType(MessageDbService.typeTwo));
    }
}
