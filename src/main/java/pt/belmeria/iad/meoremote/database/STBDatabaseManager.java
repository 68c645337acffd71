/*
 * Declares a class whose only member is a debug flag read from the controller configuration.
 */
package pt.belmeria.iad.meoremote.database;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class STBDatabaseManager 
{
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
}
