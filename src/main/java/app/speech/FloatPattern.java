/*
 * One shared Kotlin regex for decimal numbers; it also accepts a trailing point, as in "1.".
 */
package app.speech;

import kotlin.text.Regex;

/** Accepts a decimal float string such as "1", "1.5", ".5", "-2" or "1e0". */
public final class FloatPattern {
    public static final Regex DECIMAL = new Regex("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
}
