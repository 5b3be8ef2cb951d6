package com.velbeto.bgtour.Model;

/**
 * The class Room.databaseBuilder looks up for ApiDatabase.
 */
public final class ApiDatabase_Impl extends ApiDatabase {
}
