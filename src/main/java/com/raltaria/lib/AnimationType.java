/*
 * Lists the animation kinds; DEFAULT is currently the only one.
 */
package com.raltaria.lib;

public enum AnimationType {
	DEFAULT;
}
