/*
 * Pins the pure helpers that the UI tests rely on: the MD5 string form, the pattern-cell codec and
 * duration formatting, each with hand-worked expected values.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;

import com.elterio.clock.util.HashUtils;
import com.elterio.clock.util.StringCodec;
import com.elterio.clock.util.TimeUtils;
import com.elterio.clock.view.PatternCell;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class UtilsTest extends AppTest {

    @Test
    public void md5IsUpperCaseHexOfTheDigest() {
        // This is the standard MD5 test vector for "abc", in uppercase hex with no separators.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", HashUtils.md5("abc"));
    }

    @Test
    public void patternCellsEncodeAndDecodeAsRowTimesThreePlusColumn() {
        // 'A' is char code 65, and as row × 3 + column that is row 21, column 2, so cells are not
        // limited to a 3×3 grid here.
        List<PatternCell> cells = StringCodec.encode("A");
        assertEquals(21, cells.get(0).getRow());
        assertEquals(2, cells.get(0).getColumn());
        assertEquals("65", StringCodec.decode(cells));
        // decode writes row × 3 + column for each cell, so (0,0), (1,1) and (2,2) become 0, 4 and
        // 8.
        assertEquals("048", StringCodec.decode(Arrays.asList(
                PatternCell.of(0, 0), PatternCell.of(1, 1), PatternCell.of(2, 2))));
        // A null list decodes to an empty string instead of throwing.
        assertEquals("", StringCodec.decode(null));
    }

    @Test
    public void durationsSplitOffWholeDays() {
        // 3,661,000 ms is 1 h 1 min 1 s, under one day, so only the hh:mm:ss form is shown.
        assertEquals("01:01:01", TimeUtils.formatDuration(app, 3_661_000L));
        // 90,000,000 ms is 25 hours: one whole day goes into time_format as 1, and the remaining
        // hour becomes 01:00:00.
        assertEquals(String.format(app.getString(R.string.time_format), 1L, "01:00:00"),
                TimeUtils.formatDuration(app, 90_000_000L));
    }
}
