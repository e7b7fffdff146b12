/*
 * Robolectric tests of helpers in util. They cover calendar-day differences in the local zone,
 * parse helpers that return their fallback on bad text, and FindYouHttpPost.get against
 * TestServer, with null expected for an unreachable server or a body that is not JSON.
 */
package cn.com.jalrenia.ouo.util;

import static org.junit.Assert.*;

import cn.com.jalrenia.ouo.TestServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The rules under the screens: calendar days, parse fallbacks, the server fetch. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    static Date at(int day, int hour, int minute) {
        // Uses the default zone at call time, so dates built inside the zone switch are Shanghai
        // times. Seconds are zeroed, but milliseconds keep the current clock's.
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, day, hour, minute, 0);
        return c.getTime();
    }

    @Test
    public void dateDiffCountsLocalCalendarDays() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // local days differ from UTC ones
        try {
            // From 23:50 on the 1st to 00:10 on the 2nd is 20 minutes, yet one calendar day. From
            // 00:10 to 23:50 on the same day is nearly a day, yet zero.
            assertEquals(1, T.dateDiff(at(1, 23, 50), at(2, 0, 10), Calendar.DATE));
            assertEquals(0, T.dateDiff(at(2, 0, 10), at(2, 23, 50), Calendar.DATE));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void parsesFallBackOnBadText() {
        Date today = new Date();
        assertEquals(7, T.intValue("x", 7));
        assertEquals(1.5f, T.floatValue("x", 1.5f), 0);
        // assertSame requires the fallback object itself to come back.
        assertSame(today, T.dateValue("0", today));
    }

    static Object fetch(String body) throws Exception {
        HttpServer server = TestServer.start(body);
        try {
            // Each body gets its own server and port, stopped right after the call.
            return FindYouHttpPost.get(Constant.APP_SERVER_URL);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void getAnswersJsonOrNull() throws Exception {
        TestServer.down();
        // Neither a refused connection nor a non-JSON body throws; both give null.
        assertNull(FindYouHttpPost.get(Constant.APP_SERVER_URL));
        assertNull(fetch("not json"));
        assertEquals(3, ((org.json.JSONObject) fetch("{\"value\":3}")).getInt("value"));
    }
}
