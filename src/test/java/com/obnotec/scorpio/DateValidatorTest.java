/*
 * Checks ChangeDateFormat against a table of input, source layout, target layout and expected
 * output. The rows use slash, dash and no separator, and one uses lower-case letters. The message
 * names both layouts.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateValidatorTest {

	@Test
	public void changeDateFormatReordersDayMonthAndYearBetweenLayouts() {
		String[][] cases = {
				{ "2026/03/15", "YYYY/MM/DD", "DD/MM/YYYY", "15/03/2026" },
				{ "2026/03/15", "YYYY/MM/DD", "DDMMYYYY", "15032026" },
				{ "2026-03-15", "YYYY-MM-DD", "DDMMYYYY", "15032026" },
				{ "15-03-2026", "DD-MM-YYYY", "YYYY/MM/DD", "2026/03/15" },
				{ "15032026", "DDMMYYYY", "YYYYMMDD", "20260315" },
				{ "15032026", "DDMMYYYY", "YYYY/MM/DD", "2026/03/15" },
				{ "15032026", "ddmmyyyy", "yyyy-mm-dd", "2026-03-15" },
				{ "15/03/2026", "DD/MM/YYYY", "YYYYMMDD", "20260315" } };
		for (String[] c : cases)
			assertEquals(c[1] + " to " + c[2], c[3], DateValidator.ChangeDateFormat(c[0], c[1], c[2]));
	}
}
