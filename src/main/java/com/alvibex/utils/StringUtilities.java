package com.alvibex.utils;

public class StringUtilities {

    /**
     * True only for a string of digits. A null or empty string is not a number.
     */
    public static boolean isNumber(String cadena) {
        return cadena != null && cadena.matches("[0-9]+");
    }

    /**
     * True when the string fits in the width, so that padding takes it to exactly that width.
     * A null string or a longer one does not fit.
     */
    public static boolean correctLength(String cadena, int largo) {
        return cadena != null && cadena.length() <= largo;
    }

    public static String leftPad(String cadena, int largo, char relleno) {
        return String.valueOf(relleno).repeat(Math.max(0, largo - cadena.length())) + cadena;
    }

    public static String rightPad(String cadena, int largo, char relleno) {
        return cadena + String.valueOf(relleno).repeat(Math.max(0, largo - cadena.length()));
    }
}
