/*
 * The (Integer) null casts select setters that take a boxed Integer; each stores null as 0, so the
 * four getters sum to 0.
 */
package com.branero.tv.model;

import static org.junit.Assert.*;

import org.junit.Test;

public class DloadReadyInfoTest {

    @Test
    public void absentServerNumbersAreStoredAsZero() {
        DloadReadyInfo info = new DloadReadyInfo();
        info.setAdvType((Integer) null);
        info.setFileSize((Integer) null);
        info.setModule_seats((Integer) null);
        info.setFiletype((Integer) null);
        assertEquals(0, info.getAdvType() + info.getFileSize() + info.getModule_seats() + info.getFiletype());
    }
}
