/*
 * Formats, parses and shifts dates with SimpleDateFormat and GregorianCalendar, building a new
 * formatter on every call so no formatter is shared between threads. The formatting methods turn a
 * null date or a bad pattern into an empty string, and the arithmetic methods return java.sql.Date
 * values built from epoch milliseconds. The one-argument overloads only supply a default pattern
 * and delegate.
 */
package com.alvibex.utils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtilities {

    /**
     * Timestamp.toString drops trailing zeros of the fraction, so the time is padded to three
     * fractional digits: a 21-character string has one digit and gets two zeros, and a
     * 22-character one gets one zero.
     */
    public static String getTimeForLog() {
        String time = new Timestamp(System.currentTimeMillis()).toString();
        if (time.length() == 21)
            return "[" + time + "00] ";
        else if (time.length() == 22)
            return "[" + time + "0] ";
        else
            return "[" + time + "] ";
    }

    /**
     * Removes the separators and cuts the fraction at the last dot, leaving fourteen digits from
     * year to second.
     */
    public static String getTimeForFileName() {
        String time = new java.sql.Timestamp(System.currentTimeMillis()).toString();
        time = time.replace(" ", "");
        time = time.replace("-", "");
        time = time.replace(":", "");
        time = time.substring(0, time.lastIndexOf('.'));
        time = time.replace(" ", "");
        time = time.replace("-", "");
        time = time.replace(":", "");
        return time;
    }

    public static long getTime() {
        return (new java.sql.Timestamp(System.currentTimeMillis())).getTime();
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
    /**
     * Calendar.add carries into month and year, so 5 days after the 30th of a 31-day month is the
     * 4th of the next; a negative count moves backwards.
     */
    public static Date sumarFechasDias(java.util.Date fch, int dias) {

        java.util.Calendar cal = new java.util.GregorianCalendar();
        cal.setTimeInMillis(fch.getTime());
        cal.add(java.util.Calendar.DATE, dias);
        return new Date(cal.getTimeInMillis());
    }

    /**
     * If the same day does not exist in the target year, Calendar.add keeps the month and uses its
     * last day.
     */
    public static Date sumarFechasAnios(java.util.Date fch, int anios) {

        java.util.Calendar cal = new java.util.GregorianCalendar();
        cal.setTimeInMillis(fch.getTime());
        cal.add(java.util.Calendar.YEAR, anios);
        return new Date(cal.getTimeInMillis());
    }

    public static Date sumarDiasAHoy(int dias) {

        java.util.Calendar cal = new java.util.GregorianCalendar();
        cal.setTimeInMillis(DateUtilities.now().getTime());
        cal.add(java.util.Calendar.DATE, dias);
        return new Date(cal.getTimeInMillis());
    }

    public static Date sumarAniosAHoy(int anios) {

        java.util.Calendar cal = new java.util.GregorianCalendar();
        cal.setTimeInMillis(DateUtilities.now().getTime());
        cal.add(java.util.Calendar.YEAR, anios);
        return new Date(cal.getTimeInMillis());
    }

    /**
     * A null date makes format throw NullPointerException and a bad pattern makes the constructor
     * throw IllegalArgumentException; both give an empty string.
     */
    public static String getDate(java.util.Date date, String mascara) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(mascara);
            return sdf.format(date);
        } catch (java.lang.NullPointerException e) {
            return "";
        } catch (java.lang.IllegalArgumentException e) {
            return "";
        }
    }

    public static String getString(Date date, String mascara) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(mascara);
            return sdf.format(date);
        } catch (java.lang.NullPointerException e) {
            return "";
        } catch (java.lang.IllegalArgumentException e) {
            return "";
        }
    }

    public static String getString(java.sql.Timestamp date, String mascara) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(mascara);
            return sdf.format(date);
        } catch (java.lang.NullPointerException e) {
            return "";
        } catch (java.lang.IllegalArgumentException e) {
            return "";
        }
    }

    public static String getDate(java.util.Date date) {
        return DateUtilities.getDate(date, "dd-MM-yyyy HH:mm:ss");
    }

    public static String getString(Date date) {
        return DateUtilities.getString(date, "dd-MM-yyyy");
    }

    public static String getString(java.sql.Time date) {
        return DateUtilities.getDate(date, "HH:mm:ss");
    }

    public static String getString(java.sql.Timestamp date) {
        return DateUtilities.getString(date, "dd-MM-yyyy");
    }

    /**
     * The formatter is lenient by default and parse may stop before the end of the text, so
     * out-of-range fields or trailing characters can still pass; a null or unparseable string
     * gives false.
     */
    public static boolean isDate(String strFecha, String strFormato) {
        SimpleDateFormat formatoFecha = new SimpleDateFormat(strFormato);
        try {
            formatoFecha.parse(strFecha);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isDate(String strFecha) {
        return isDate(strFecha, "dd-MM-yyyy");
    }

    /**
     * Unlike isDate, a parse failure surfaces as ParseException; a pattern without time fields
     * yields local midnight.
     */
    public static Date getSqlDate(String strFecha, String strFormato) throws ParseException {
        SimpleDateFormat formatoFecha = new SimpleDateFormat(strFormato);
        return new Date(formatoFecha.parse(strFecha).getTime());
    }

    public static Date getSqlDate(String strFecha) throws ParseException {
        return DateUtilities.getSqlDate(strFecha, "dd-MM-yyyy");
    }
}
