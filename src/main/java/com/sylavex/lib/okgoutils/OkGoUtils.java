/*
 * Declares an empty class with no fields or methods.
 */
package com.sylavex.lib.okgoutils;

public class OkGoUtils {
}
