/*
 * Holds the game id that CoreManager.init copies from the config file.
 */
package com.s.core.model;

public class CoreConfig {

	public String gameId;
}
