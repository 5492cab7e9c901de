/*
 * Checks day and year arithmetic across month ends, year ends and leap days, plus parsing and
 * formatting with the default dd-MM-yyyy mask and with explicit masks.
 */
package com.alvibex.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class DateUtilitiesTest {

    @Test
    void sumaDiasYAniosPasandoFinDeMesYDeAnio() throws Exception {
        Date fin = DateUtilities.getSqlDate("31-12-2025");
        assertEquals("01-01-2026", DateUtilities.getString(DateUtilities.sumarFechasDias(fin, 1)));
        // 2024 has 29 February, so adding two days to 28 February gives 1 March.
        assertEquals("01-03-2024", DateUtilities.getString(DateUtilities.sumarFechasDias(DateUtilities.getSqlDate("28-02-2024"), 2)));
        assertEquals("31-12-2028", DateUtilities.getString(DateUtilities.sumarFechasAnios(fin, 3)));
        // 2025 has no 29 February, so one year after 29-02-2024 is clamped to 28-02-2025.
        assertEquals("28-02-2025", DateUtilities.getString(DateUtilities.sumarFechasAnios(DateUtilities.getSqlDate("29-02-2024"), 1)));
    }

    @Test
    void fechasComoTextoYConMascara() throws Exception {
        assertTrue(DateUtilities.isDate("20261216123000", "yyyyMMddHHmmss"));
        assertFalse(DateUtilities.isDate("hoy", "yyyyMMddHHmmss"));
        assertFalse(DateUtilities.isDate(null));
        Date fecha = DateUtilities.getSqlDate("20261216", "yyyyMMdd");
        assertEquals("16/12/2026", DateUtilities.getString(fecha, "dd/MM/yyyy"));
        // The parsed date has no time part, so hours and minutes print as 00:00.
        assertEquals("2026-12-16 00:00", DateUtilities.getDate(fecha, "yyyy-MM-dd HH:mm"));
        // A null date formats to an empty string rather than throwing.
        assertEquals("", DateUtilities.getDate(null, "yyyy"));
        assertTrue(DateUtilities.getTimeForFileName().matches("[0-9]{14}"));
    }
}
