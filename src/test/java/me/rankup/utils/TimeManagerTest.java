/*
 * Checks TimeManager's conversion of milliseconds to text and of duration text to a time ahead of
 * now.
 */
package me.rankup.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeManagerTest {

    @Test
    void durationsAsText() {
        assertEquals("1d 2h 3m 4s", TimeManager.getLongToTime(93784000L));
        // 3605000 ms is 1h and 5s, and the zero minutes are left out.
        assertEquals("1h 5s", TimeManager.getLongToTime(3605000L));
        assertEquals("0s", TimeManager.getLongToTime(999L));
    }

    @Test
    void durationTextAsTimeFromNow() {
        long now = System.currentTimeMillis();
        long then = TimeManager.parseDateDiff("1h30m");
        // 1h30m is 5400000 ms; the one-second window allows for the clock moving between reading
        // now and parsing.
        assertTrue(then - now >= 5400000L && then - now < 5401000L);
        assertThrows(IllegalArgumentException.class, () -> TimeManager.parseDateDiff("1 hour"));
    }
}
