/*
 * Declares an empty public class with no fields or methods.
 */
package com.drabeto.fontforu.arabickeyboard;

public class ArabicAsyncTask {
}
