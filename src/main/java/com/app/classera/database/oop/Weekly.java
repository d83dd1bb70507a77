/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.app.classera.database.oop;

public class Weekly {
}
