/*
 * Declares an empty class with no fields or methods.
 */
package com.alvario.dragon;

public class Time {

}
