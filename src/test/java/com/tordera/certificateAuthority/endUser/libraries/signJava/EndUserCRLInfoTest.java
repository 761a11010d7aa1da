/*
 * Checks that EndUserCRLInfo turns its six-part short arrays into dates: years since 1900, a
 * zero-based month, then day, hour, minute and second, so 118, 2, 5 is 2018-03-05.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class EndUserCRLInfoTest {
    @Test
    public void timeArraysBecomeLocalDates() {
        EndUserCRLInfo info = new EndUserCRLInfo("issuer", "CN", 7,
                new short[] {118, 2, 5, 10, 30, 0}, new short[] {118, 3, 4, 0, 0, 59});
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("2018-03-05 10:30:00", format.format(info.GetThisUpdate()));
        assertEquals("2018-04-04 00:00:59", format.format(info.GetNextUpdate()));
    }
}
