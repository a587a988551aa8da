/*
 * Lists the app categories a request can target, starting with a default one.
 */
package com.pridefen.ads.core;

public enum AppCategory {
	/**
	 * Default.
	 */
	TYPE_DEFAULT, TYPE_GAME, TYPE_TOOL;
}
